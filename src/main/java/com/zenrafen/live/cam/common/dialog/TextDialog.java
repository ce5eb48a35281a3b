/*
 * Provides a chat input dialog anchored to the bottom of the screen. The constructor builds the
 * dialog with the caller's editor-action and dismiss listeners, caps the input at 120 characters,
 * and brings up the soft keyboard each time the dialog shows. A draft survives between openings
 * because dismiss saves the trimmed input into text, and show writes it back with the cursor at
 * the end. Callers read the message through getInputText, which normalises whitespace, checks the
 * text against the word filter and records the result in filtered.
 */
package com.zenrafen.live.cam.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.utils.MyDialog;
import com.zenrafen.live.cam.utils.TextMessageUtils;
import com.zenrafen.live.cam.utils.ToastUtil;

public class TextDialog {
    /**
     * text holds the last saved or read input, and filtered is set only by getInputText.
     */
    public String text = "";
    public boolean filtered = false;

    public View view;
    public MyDialog dialog;
    public EditText editText;
    public InputMethodManager inputMethodManager;
    public Context context;

    public TextDialog(Context cxt, TextView.OnEditorActionListener actionListener, DialogInterface.OnDismissListener dismissListener) {
        this.context = cxt;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_etchat, null);
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            editText = view.findViewById(R.id.etchat);
            editText.setOnEditorActionListener(actionListener);

            dialog = new MyDialog(context, R.style.dialog, view);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setOnDismissListener(dismissListener);
            final Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Full width, content height and bottom gravity make the dialog a strip along the
            // bottom of the screen, and SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the
            // window gains focus.
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
            window.setAttributes(lp);
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // The keyboard's action key then reports IME_ACTION_SEND to actionListener, which is where
        // sending is handled.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.addTextChangedListener(new TextWatcher() {
            private int editStart;
            private int editCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recording where the latest change began and how many characters it inserted lets
                // afterTextChanged trim that insertion rather than the end of the text.
                editStart = start;
                editCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // Past 120 characters, the end of the text just typed or pasted is removed in one
                // step, so the toast shows once.
                if (len > 120) {
                    // For example, a 7-character paste after 118 characters gives len 125 and end
                    // 125, so 120..125 is deleted; the same paste at position 0 deletes 2..7 and
                    // keeps the first two pasted characters. The deletion re-enters the watcher
                    // with len 120, which stops there.
                    int end = editStart + editCount;
                    s.delete(Math.max(0, end - (len - 120)), end);
                    ToastUtil.showToast("Beyond the maximum input range", 0);
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                focusAndShowKeyboard(editText);
            }
        });
    }

    public void saveText() {
        // The trimmed text is kept so that the next show can restore it.
        text = editText.getText().toString().trim();
    }

    public EditText getEditText() {
        return editText;
    }

    public String getInputText(boolean needTip) {
        if (editText != null) {
            // Each carriage return and each newline becomes one space, and any other run of three
            // or more whitespace characters collapses to one space, so "a    b" becomes "a b"
            // while "a  b" keeps both spaces.
            text = editText.getText().toString().trim().replaceAll("\\r|\\n|\\s{3,}", " ");
            // The filter checks the trimmed text before that replacement. When it rejects the text
            // and needTip is false, the normalised text is still returned, so callers must check
            // filtered themselves.
            filtered = TextMessageUtils.isAllowed(editText.getText().toString().trim());
            if(!filtered && needTip){
                AlertDialogUtil.showPositiveDialog(context, LocalUserInfo.getUserInfo().getFilterwords_alert(),
                        context.getResources().getString(R.string.dialog_ok),
                        new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                // With the tip shown, an empty string signals rejection; a null editText also
                // yields an empty string.
                return "";
            }
        } else {
            return "";
        }
        return text;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (view != null) {
            // A saved draft is restored with the cursor placed after it, and otherwise the field
            // is cleared.
            if (!TextUtils.isEmpty(text)) {
                editText.setText(text);
                editText.setSelection(text.length());
            } else {
                editText.setText("");
            }
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            // Saving before dismissing keeps what was typed for the next show.
            saveText();
            dialog.dismiss();
        }
    }

    public void focusAndShowKeyboard(final EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // The keyboard request waits 200 ms after onShow, so the dialog window has focus
            // before showSoftInput runs.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(editText, 0);
                }
            }, 200L);
        }
    }
}
