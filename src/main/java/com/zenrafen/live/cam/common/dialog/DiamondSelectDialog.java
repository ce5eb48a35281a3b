/*
 * Shows a non-cancelable picker at the bottom of the screen with up to six amounts as radio
 * buttons. When the save view is pressed, it reports the chosen button's caption through
 * DiamondSelectImpl. The constructor fills captions from a comma-separated list, hides the third
 * to sixth buttons when the list has no entry for them, then preselects one. The preselected
 * button is the one whose number equals defaultNumber, or, when defaultNumber is 0, the 1-based
 * position stored through LocalUserInfo. Clicks go to click, which records the caption in
 * selectedAmount and checks one button through selectOption.
 */
package com.zenrafen.live.cam.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;

public class DiamondSelectDialog {
    private Context context;
    private Dialog dialog;
    private View view;
    private DiamondSelectImpl listener;
    private String[] options = null;
    /**
     * Index 0 to 5 matches the order of the buttons rb_500 to rb_10000.
     */
    private int[] buttonIds = new int[6];//保存选项的空间id
    /**
     * Reported on save when no button was clicked or preselected, so the listener then gets "1000"
     * whatever the captions are.
     */
    private String selectedAmount = "1000";

    @BindView(R.id.rb_500)
    RadioButton rb_500;
    @BindView(R.id.rb_1000)
    RadioButton rb_1000;
    @BindView(R.id.rb_2000)
    RadioButton rb_2000;
    @BindView(R.id.rb_3500)
    RadioButton rb_3500;
    @BindView(R.id.rb_5000)
    RadioButton rb_5000;
    @BindView(R.id.rb_10000)
    RadioButton rb_10000;
    @BindView(R.id.dialog_title)
    TextView tv_title;

    public DiamondSelectDialog(Context context, String pickNumbers, int defaultNumber,String mTitle) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_diamond_select, null);

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        // Binding after setContentView fills the radio button fields and routes their clicks to
        // click; the caption and selection code below needs these fields set.
        ButterKnife.bind(this, view);

        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        buttonIds[0] =  R.id.rb_500;
        buttonIds[1] =  R.id.rb_1000;
        buttonIds[2] =  R.id.rb_2000;
        buttonIds[3] =  R.id.rb_3500;
        buttonIds[4] =  R.id.rb_5000;
        buttonIds[5] =  R.id.rb_10000;
        //动态显示选项文本
        if(!pickNumbers.isEmpty()) {
            // Example: "100,200,300" gives three entries. The first three buttons get captions,
            // and reading options[3] throws, which the catch turns into hiding rb_3500; rb_5000
            // and rb_10000 are hidden the same way. The first two entries are read with no catch,
            // so the list needs at least two.
            options = pickNumbers.split(",");
            rb_500.setText(options[0]);
            rb_1000.setText(options[1]);
            try {
                rb_2000.setText(options[2]);
            }catch (Exception e){
                rb_2000.setVisibility(View.GONE);
            }
            try {
                rb_3500.setText(options[3]);
            }catch (Exception e){
                rb_3500.setVisibility(View.GONE);
            }
            try {
                rb_5000.setText(options[4]);
            }catch (Exception e){
                rb_5000.setVisibility(View.GONE);
            }
            try {
                rb_10000.setText(options[5]);
            }catch (Exception e){
                rb_10000.setVisibility(View.GONE);
            }

        }

        //当前记忆选项的位置
        currentIndex = LocalUserInfo.getPpcallDiamonds();
        //若远端数据默认选项不为0，则设置用户的选项为该值
        if(defaultNumber != 0){
            // Each entry is parsed as an int, and a match checks button i + 1 and takes its
            // caption. The loop does not stop at a match, so with duplicates the last one wins.
            // For example, list "100,200,300" with defaultNumber 200 matches at i = 1, which
            // checks rb_1000 and sets selectedAmount to "200".
            if(options != null){
                for(int i = 0; i < options.length; i++){
                    if(defaultNumber == Integer.parseInt(options[i])){
                        RadioButton cur = view.findViewById(buttonIds[i]);
                        selectOption( i + 1);
                        selectedAmount = cur.getText().toString();
                    }
                }
            }
        }else if(currentIndex != 0 && (options == null || currentIndex <= options.length)) {
            //设置记忆的选项
            selectOption(currentIndex);

            // currentIndex is 1-based, hence the - 1 into buttonIds; when a list was given, the
            // guard above limits it to the number of entries.
            RadioButton rbTemp  = view.findViewById(buttonIds[currentIndex - 1]);
            selectedAmount = rbTemp.getText().toString();
        }
    }

    public void setListener(DiamondSelectImpl listener){
        this.listener = listener;
    }

    public void show(){
        if (!dialog.isShowing() && dialog != null) {
            dialog.show();
        }
    }

    public void dismiss(){
        if (dialog.isShowing() && dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Field initializers run before the constructor body, so this 0 does not overwrite the value
     * read there; 0 means nothing is selected.
     */
    private int currentIndex = 0;
    /**
     * Takes a 1-based position in buttonIds order, checks that button and unchecks the other five.
     * A value outside 1 to 6 leaves every button as it was but still updates currentIndex.
     */
    public void selectOption(int option){
        currentIndex = option;
        if (option == 1) {
            rb_500.setChecked(true);
            rb_1000.setChecked(false);
            rb_2000.setChecked(false);
            rb_3500.setChecked(false);
            rb_5000.setChecked(false);
            rb_10000.setChecked(false);
        } else if (option == 2) {
            rb_500.setChecked(false);
            rb_1000.setChecked(true);
            rb_2000.setChecked(false);
            rb_3500.setChecked(false);
            rb_5000.setChecked(false);
            rb_10000.setChecked(false);
        } else if (option == 3) {
            rb_500.setChecked(false);
            rb_1000.setChecked(false);
            rb_2000.setChecked(true);
            rb_3500.setChecked(false);
            rb_5000.setChecked(false);
            rb_10000.setChecked(false);
        } else if (option == 4) {
            rb_500.setChecked(false);
            rb_1000.setChecked(false);
            rb_2000.setChecked(false);
            rb_3500.setChecked(true);
            rb_5000.setChecked(false);
            rb_10000.setChecked(false);
        } else if (option == 5) {
            rb_500.setChecked(false);
            rb_1000.setChecked(false);
            rb_2000.setChecked(false);
            rb_3500.setChecked(false);
            rb_5000.setChecked(true);
            rb_10000.setChecked(false);
        } else if (option == 6) {
            rb_500.setChecked(false);
            rb_1000.setChecked(false);
            rb_2000.setChecked(false);
            rb_3500.setChecked(false);
            rb_5000.setChecked(false);
            rb_10000.setChecked(true);
        }
    }

    @OnClick({R.id.rb_500, R.id.rb_1000, R.id.rb_2000, R.id.rb_3500, R.id.rb_5000, R.id.rb_10000,R.id.dialog_save})
    public void click(View v) {
        // Save reports selectedAmount if a listener is set and stores currentIndex, so the next
        // dialog can preselect the same position; it does not dismiss the dialog. Each radio case
        // copies the button's caption, so the reported value follows the constructor's list, not
        // the view id.
        switch (v.getId()) {
            case R.id.dialog_save:
                if (listener != null) {
                    listener.onSelected(selectedAmount);
                }
                LocalUserInfo.savePpcallDiamonds(currentIndex);
                break;
            case R.id.rb_500:
                selectedAmount = rb_500.getText().toString();
                selectOption(1);
                break;
            case R.id.rb_1000:
                selectedAmount = rb_1000.getText().toString();
                selectOption(2);
                break;
            case R.id.rb_2000:
                selectedAmount = rb_2000.getText().toString();
                selectOption(3);
                break;
            case R.id.rb_3500:
                selectedAmount = rb_3500.getText().toString();
                selectOption(4);
                break;
            case R.id.rb_5000:
                selectedAmount = rb_5000.getText().toString();
                selectOption(5);
                break;
            case R.id.rb_10000:
                selectedAmount = rb_10000.getText().toString();
                selectOption(6);
                break;
        }

    }

    /**
     * Receives the chosen button's caption text, not its position.
     */
    public interface DiamondSelectImpl{
        void onSelected(String selectedOption);
    }
}
