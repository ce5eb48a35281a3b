/*
 * Shows a full-screen popup over MainActivity where a newly registered user picks a gender and an
 * age band, may set an avatar, and then registers the device profile with the server. The
 * constructor inflates the layout, selects male and 18 by default, and wires click handlers that
 * keep the gender and age fields in step with the highlighted buttons. updateHeadImage stores the
 * avatar URL that a later submission sends. Pressing done turns the age into a January-first
 * birthday and calls submitUserInfo. Its Retrofit callback saves the returned user, notifies
 * listeners through EventBus and closes the popup.
 */
package com.zenrafen.live.cam.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.api.LoginApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.login.LoginInputActivity;
import com.zenrafen.live.cam.presenter.CommonPresenter;
import com.zenrafen.live.cam.ui.OnMultiClickListener;
import com.zenrafen.live.cam.utils.ImageUtils;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.ParamUtil;
import com.zenrafen.live.cam.utils.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册用户信息完善pop
 */

public class UserInfoPop extends PopupWindow {

    public View rootView;//根布局
    public LinearLayout profileBox;//profile边框
    public ImageView backButton;//后退
    public TextView doneButton;//done
    public ImageView headImage;//头像
    public RelativeLayout chooseImageLayout;
    public LinearLayout femaleLayout;//女孩布局
    public LinearLayout maleLayout;//男孩布局
    public LinearLayout age18Layout;//18
    public LinearLayout age25Layout;//25
    public LinearLayout age35Layout;//35
    public ImageView maleIcon;//男孩icon
    public ImageView femaleIcon;//女孩icon
    public TextView femaleText;
    public TextView maleText;
    public TextView age18Text;
    public TextView age25Text;
    public TextView age35Text;
    public TextView signUpText;//创建
    public MainActivity activity;
    /**
     * Stays empty unless updateHeadImage has been called; submitUserInfo sends it as the avatar
     * whatever its value.
     */
    public String avatarUrl = "";
    /**
     * Gender code sent to the server: "1" for male and "2" for female, as written by the two
     * gender click handlers; the constructor starts it at "1".
     */
    public String gender = null;
    /**
     * Selected age band, one of 18, 25 or 35; it is turned into a birth year only when done is
     * pressed.
     */
    public int age = 0;

    public final CommonPresenter presenter;
    public final LoadingDialog loadingDialog;
    /**
     * Request body reused across submissions; each submitUserInfo call overwrites the same eight
     * keys, so no value from an earlier attempt survives.
     */
    public Map params = new HashMap();

    /**
     * Builds the view tree and applies defaults; every handler closes over the activity, which
     * also supplies colors, strings and the post-login calls.
     */
    public UserInfoPop(final MainActivity activity, View.OnClickListener doneListener, View.OnClickListener chooseImageListener) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.pop_logininput, null);

        presenter = new CommonPresenter(activity);
        profileBox = (LinearLayout) rootView.findViewById(R.id.login_profile_box);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        chooseImageLayout = (RelativeLayout) rootView.findViewById(R.id.chooseimagerel);
        femaleLayout = (LinearLayout) rootView.findViewById(R.id.ll_female);
        maleLayout = (LinearLayout) rootView.findViewById(R.id.ll_male);
        age18Layout = (LinearLayout) rootView.findViewById(R.id.ll_18);
        age25Layout = (LinearLayout) rootView.findViewById(R.id.ll_25);
        age35Layout = (LinearLayout) rootView.findViewById(R.id.ll_35);
        age18Text = (TextView) rootView.findViewById(R.id.tv_18);
        age25Text = (TextView) rootView.findViewById(R.id.tv_25);
        age35Text = (TextView) rootView.findViewById(R.id.tv_35);
        maleText = (TextView) rootView.findViewById(R.id.tv_male);
        signUpText = (TextView) rootView.findViewById(R.id.tv_sign_up);//创建
        doneButton = (TextView) rootView.findViewById(R.id.btnDone);
        femaleText = (TextView) rootView.findViewById(R.id.tv_female);
        maleIcon = (ImageView) rootView.findViewById(R.id.iv_male);//男孩icon
        femaleIcon = (ImageView) rootView.findViewById(R.id.iv_female);//女孩icon
        headImage = (ImageView) rootView.findViewById(R.id.headimage);//头像

        loadingDialog = new LoadingDialog(activity);
        // These resets are overwritten further down, where male and 18 become the defaults.
        gender = null;
        age = 0;

        //设置contentView
        setContentView(rootView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);//设置弹窗宽度
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);//设置弹窗高度
        setAnimationStyle(R.style.VolumeDialogAnimation);//设置动画
        // Semi-transparent black fill; with MATCH_PARENT width and height it dims the whole screen
        // behind the profile box.
        setBackgroundDrawable(new ColorDrawable(0x50000000));//设置背景色
        // Focusable so the popup takes input focus, including the back key, away from the activity
        // below.
        setFocusable(true);
        // The default values must match the male and 18 buttons highlighted next, since the done
        // check only rejects an empty gender or a non-positive age.
        gender = "1";
        maleLayout.setBackgroundResource(R.drawable.bg_btn_new_round_check_edit);
        maleText.setTextColor(activity.getResources().getColor(R.color.cDark_blue1));
        maleIcon.setBackgroundResource(R.mipmap.settings_icon_sex_male);
        age = 18;
        age18Layout.setBackgroundResource(R.drawable.bg_btn_new_round_check_edit_female);
        age18Text.setTextColor(activity.getResources().getColor(R.color.cDark_pink5));

        // Image picking is left to the caller's listener; the popup itself learns of a chosen
        // image only through updateHeadImage.
        chooseImageLayout.setOnClickListener(chooseImageListener);


        //女
        femaleLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View v) {
                gender = "2";//选择女孩
                maleLayout.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
                femaleLayout.setBackgroundResource(R.drawable.bg_btn_new_round_check_edit_female);
                maleText.setTextColor(activity.getResources().getColor(R.color.cDark_black40));
                femaleText.setTextColor(activity.getResources().getColor(R.color.cDark_pink5));
                maleIcon.setBackgroundResource(R.mipmap.settings_icon_sex_male_uncheck);
                femaleIcon.setBackgroundResource(R.mipmap.settings_icon_sex_female);
            }
        });
        //18
        age18Layout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View v) {
                age = 18;
                age18Layout.setBackgroundResource(R.drawable.bg_btn_new_round_check_edit_female);
                age25Layout.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
                age35Layout.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
                age18Text.setTextColor(activity.getResources().getColor(R.color.cDark_pink5));
                age25Text.setTextColor(activity.getResources().getColor(R.color.cDark_black40));
                age35Text.setTextColor(activity.getResources().getColor(R.color.cDark_black40));
            }
        });
        //25
        age25Layout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View v) {
                age = 25;
                age18Layout.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
                age25Layout.setBackgroundResource(R.drawable.bg_btn_new_round_check_edit_female);
                age35Layout.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
                age18Text.setTextColor(activity.getResources().getColor(R.color.cDark_black40));
                age25Text.setTextColor(activity.getResources().getColor(R.color.cDark_pink5));
                age35Text.setTextColor(activity.getResources().getColor(R.color.cDark_black40));
            }
        });
        //35
        age35Layout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View v) {
                age = 35;
                age18Layout.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
                age25Layout.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
                age35Layout.setBackgroundResource(R.drawable.bg_btn_new_round_check_edit_female);
                age18Text.setTextColor(activity.getResources().getColor(R.color.cDark_black40));
                age25Text.setTextColor(activity.getResources().getColor(R.color.cDark_black40));
                age35Text.setTextColor(activity.getResources().getColor(R.color.cDark_pink5));
            }
        });

        //男
        maleLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View v) {
                gender = "1";
                maleLayout.setBackgroundResource(R.drawable.bg_btn_new_round_check_edit);
                femaleLayout.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
                maleText.setTextColor(activity.getResources().getColor(R.color.cDark_blue1));
                femaleText.setTextColor(activity.getResources().getColor(R.color.cDark_black40));
                maleIcon.setBackgroundResource(R.mipmap.settings_icon_sex_male);//男孩icon
                femaleIcon.setBackgroundResource(R.mipmap.settings_icon_sex_female_uncheck);//女孩icon
            }
        });

        //设置整个根布局的触摸事件
        rootView.setOnTouchListener((view, motionEvent) -> {
            int top = profileBox.getTop();
            int y = (int) motionEvent.getY();
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && y < top) dismiss();
            return true;
        });

        //退出按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //提交
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the constructor defaults this check passes; the toast appears only if
                // gender or age were cleared through the public fields.
                if (TextUtils.isEmpty(gender) || (age <= 0)) {
                    ToastUtil.showToast(activity.getString(R.string.new_hippo_account_enter), 0);
                    return;
                }
                // realAge holds a birth year, not an age: in calendar year N, choosing 25 gives N
                // minus 25, and the birthday string is that year followed by -01-01.
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                int realAge = currentYear - age;
                String date = realAge + "-01-01";//生日
                submitUserInfo(avatarUrl, date, gender);
            }
        });
        // Leaves this flow for the login screen and closes the popup so it does not stay over the
        // activity.
        signUpText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View v) {
                activity.startActivity(new Intent(activity, LoginInputActivity.class));
                dismiss();
            }
        });
    }

    /**
     * Only delegates to PopupWindow; the back button, backdrop tap, sign-up link and server reply
     * all close the popup through here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Stores url for the next submission and shows the bitmap turned upright by the EXIF rotation
     * read from localPath; the shown image and the sent URL are set independently.
     */
    public void updateHeadImage(Bitmap bitmap, String localPath, String url) {
        avatarUrl = url;//头像路径
        int degree = ImageUtils.readExifRotation(localPath);
        Bitmap bitmapRotate = ImageUtils.rotateBitmap(bitmap, degree);
        headImage.setImageBitmap(bitmapRotate);//头像设置
    }

    /**
     * With the full-screen size set in the constructor, bottom gravity and zero offsets cover the
     * whole window that holds view.
     */
    public void showAtBottom(View view) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends the sign-up request asynchronously, and both callbacks close the loading dialog shown
     * here; the nickname comes from the stored local user rather than from this form.
     */
    public void submitUserInfo(String iconUrl, String birthday, String gender) {
        loadingDialog.show();
        final String uid = ParamUtil.getUid();
        String userName = LocalUserInfo.getUserInfo().getNickname();//获取名称
        params.put("nickname", userName);
        params.put("gender", gender);
        params.put("birthday", birthday);
        // Both device id keys receive the same uid.
        params.put("deviceIdfa", uid);
        params.put("deviceUuid", uid);
        params.put("version", ParamUtil.appId);
        params.put("avatar", iconUrl);
        params.put("platform", ParamUtil.platform);
        LoginApiService loginApiService = ServiceGenerator.createService(LoginApiService.class);
        Call<UserLoginBean> call = loginApiService.signUpDevice(params);
        call.enqueue(new Callback<UserLoginBean>() {
            @Override
            public void onResponse(Call<UserLoginBean> call, Response<UserLoginBean> response) {
                UserLoginBean body = response.body();
                // A null body, which Retrofit returns for a non-2xx status, is reported as a
                // generic login failure.
                if (body != null) {
                    Mlog.log("userbean-----------" + body.toString());
                    // Only success 1 logs the user in: the returned bean replaces the local user
                    // info before the event is posted and the activity's connection calls run, so
                    // listeners read the new data.
                    if (body.getSuccess() == 1) {
                        LocalUserInfo.saveUserInfo(body);//保存信息
                        LocalUserInfo.setLoginTypeOther();
                        EventBus.getDefault().post(new EventType.UpdateInfo());
                        activity.fetchRongToken();
                        activity.connectWebSocket();
                    } else if (body.getSuccess() == 0 && !TextUtils.isEmpty(body.getMessage())) {
                        AlertDialogUtil.showMessageWithListener(activity, body.getMessage(), null);
                    }
                } else {
                    AlertDialogUtil.showMessageWithListener(activity, activity.getString(R.string.loginfailed), null);
                }

                // Whatever the body, the loading dialog and the popup close once a response
                // arrives.
                if (loadingDialog != null) loadingDialog.dismiss();
                dismiss();
            }

            @Override
            public void onFailure(Call<UserLoginBean> call, Throwable t) {
                // On network failure the popup stays open with its selections, so the user can
                // press done again.
                t.printStackTrace();
                if (loadingDialog != null) loadingDialog.dismiss();
                AlertDialogUtil.showMessageWithListener(activity, activity.getString(R.string.loginfailed), null);
            }
        });
    }

}
