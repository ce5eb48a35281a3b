/*
 * Drives the account and settings screen: it shows the logged-in user's avatar, nickname, ID,
 * gender icon and token count, and routes taps to the settings, profile, blocked-list, token,
 * games, about and language screens or to login. onResume calls loadData, which draws the header
 * and wires the work switch and rate item. loadData also calls refreshSettings, which calls
 * updateUserInfo to redraw the same fields and post refresh events to other subscribers. EventBus
 * events, registered in initImmersionBar and unregistered in onDestroy, re-run these refreshes,
 * update the token text, and close the loading dialog when a ChangeWork event arrives. Guests
 * (user type 3) see a login prompt instead of profile details, and most navigation taps send them
 * to goToLogin. The support item opens a dialog that hands an email and device details to the
 * Zendesk request screen.
 */
package com.zenrafen.live.cam.module.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.BaseFragment;
import com.zenrafen.live.cam.common.LiveKit;
import com.zenrafen.live.cam.common.dialog.LoadingDialog;
import com.zenrafen.live.cam.common.dialog.RateDialog;
import com.zenrafen.live.cam.model.bean.ChangeTokenBean;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.settings.activity.AboutUsActivity;
import com.zenrafen.live.cam.module.settings.activity.BlockedActivity;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;
import com.zenrafen.live.cam.module.settings.activity.EditProfileActivity;
import com.zenrafen.live.cam.module.settings.activity.GamesActivity;
import com.zenrafen.live.cam.module.settings.activity.LanguageChoiceActivity;
import com.zenrafen.live.cam.module.settings.activity.SettingsActivity;
import com.zenrafen.live.cam.ui.CircleImageView;
import com.zenrafen.live.cam.ui.OnMultiClickListener;
import com.zenrafen.live.cam.ui.switchbutton.FSwitchButton;
import com.zenrafen.live.cam.ui.switchbutton.SwitchButton;
import com.zenrafen.live.cam.utils.GlideApp;
import com.zenrafen.live.cam.utils.ParamUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.support.request.RequestActivity;

public class SettingsFragment extends BaseFragment {
    @BindView(R.id.civHead)
    CircleImageView civHead;
    @BindView(R.id.itemGame)
    LinearLayout itemGame;
    @BindView(R.id.switch_work)
    FSwitchButton switch_work;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.settings_ll)
    LinearLayout settings_ll;
    @BindView(R.id.iv_gender)
    ImageView iv_gender;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvId)
    TextView tvId;
    @BindView(R.id.tvTokensSetting)
    TextView tvTokenSetting;
    @BindView(R.id.itemBlocked)
    LinearLayout itemBlocked;
    /**
     * Host activity, cast from getActivity in loadData; onVisible, goToLogin, the Glide loads and
     * the click routes all read it, so they expect loadData to have run first.
     */
    public MainActivity activity;
    /**
     * Replaced with a new RateDialog on each loadData; the rate item's lambda reads this field at
     * click time, so it always shows the latest one.
     */
    public RateDialog rateDialog;

    /**
     * URL last handed to Glide for the avatar; it is null until the first load and is compared
     * with the login user's image URL, so the avatar is reloaded only when that URL changes.
     */
    public String avatarUrl;
    public int defaultHeadRes;
    /**
     * Created once in loadData, shown when the work switch is toggled, and dismissed by the
     * ChangeWork handler.
     */
    public LoadingDialog loadingDialog;
    /**
     * Built when the support dialog is confirmed and passed to the Zendesk request as its tags.
     */
    public String supportMessage;

    /**
     * Most recent support dialog; each showNeedHelpDialog call overwrites it, and the button
     * listeners dismiss whichever dialog the field holds at click time.
     */
    public Dialog needHelpDialog;

    @Override
    public void loadData() {
        // loadData runs on every onResume, so the rate dialog and listeners below are rebuilt
        // each time the fragment resumes; the loading dialog is created once and reused.
        activity = (MainActivity) getActivity();

        defaultHeadRes = getLoginUser().getDefaultHead();
        int heeadRes = getLoginUser().getDefaultHead();
        String url2 = getLoginUser().getImageUrl();
        // Example: on the first pass avatarUrl is null, so any URL differs and is loaded; a later
        // pass with the same URL skips Glide, while a new URL replaces the cached one and reloads.
        if (!url2.equals(avatarUrl)) {
            avatarUrl = url2;
            if (!TextUtils.isEmpty(avatarUrl)) {
                // Placeholder and error both use the default head, so a slow or failed download
                // still shows a head.
                GlideApp.with(activity).load(avatarUrl).placeholder(heeadRes).error(heeadRes).into(civHead);
            } else {

                // With no image URL, the default head resource itself is loaded through Glide into
                // the same view.
                GlideApp.with(activity).load(heeadRes).into(civHead);
            }
        }
        // The null check keeps one LoadingDialog across resumes, so the dialog the switch shows is
        // the same one changeWork dismisses.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }


        // user type 3 is a guest who has not logged in
        if (getAppInstance().getUserType() == 3) {
            tvNickName.setVisibility(View.GONE);
            tvId.setVisibility(View.GONE);
            iv_gender.setVisibility(View.GONE);
            tv_login.setVisibility(View.VISIBLE);
        } else {
            tvNickName.setVisibility(View.VISIBLE);
            tvId.setVisibility(View.VISIBLE);
            iv_gender.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.GONE);
        }

        // refreshSettings runs first and, through updateUserInfo, has already set the name, ID,
        // tokens and gender icon; the lines below set several of them again.
        refreshSettings();
        // tv_login is visible only to guests, so only they can reach goToLogin through this
        // listener.
        tv_login.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View view) {
                goToLogin();
            }
        });

        // Gender 1 sets the male icon and 2 the female icon; any other value leaves the previous
        // background as it was. Unlike updateUserInfo, this also runs for guests, whose icon is
        // hidden.
        if (getLoginUser().getGender() == 1) {
            iv_gender.setBackgroundResource(R.mipmap.settings_icon_sex_male);
        } else if (getLoginUser().getGender() == 2) {
            iv_gender.setBackgroundResource(R.mipmap.settings_icon_sex_female);
        }

        // Each toggle shows the loading dialog and sends a socket command with an empty JSON body:
        // workStartCmd when switched on, workEndCmd when switched off. The switch's settled state
        // comes later from changeWork.
        switch_work.setOnCheckedChangeCallback(new SwitchButton.OnCheckedChangeCallback() {

            @Override
            public void onCheckedChanged(boolean isChecked, SwitchButton button) {
                loadingDialog.show();
                if (isChecked) {
                    JSONObject jsonObject = new JSONObject();

                    LiveKit.sendSocketCommand(LiveKit.workStartCmd, jsonObject);
                } else {
                    JSONObject jsonObject = new JSONObject();

                    LiveKit.sendSocketCommand(LiveKit.workEndCmd, jsonObject);
                }
            }
        });
        tvId.setText("ID: " + getLoginUser().getUserId());

        rateDialog = new RateDialog(activity);
        // itemRate is not among the ids bound in SettingsFragment_ViewBinding, so its listener is
        // attached here through a lookup under settings_ll.
        settings_ll.findViewById(R.id.itemRate).setOnClickListener(v -> rateDialog.show());
        tvNickName.setText(getLoginUser().getNickname());
        // The token count is passed as the format argument of the txt_empty_int string resource.
        tvTokenSetting.setText(getString(R.string.txt_empty_int, getLoginUser().getTokens()));
    }

    /**
     * Every guest-only route ends here; it delegates to the host activity's showPhotoPickerPop, so
     * activity must already be set.
     */
    public void goToLogin() {
        activity.showPhotoPickerPop();
    }

    /**
     * Redraws the header from the login user, repeating loadData's avatar cache check and guest
     * visibility, then posts RefreshUserName and ReFreshList. It is called from refreshSettings
     * and from the UpdateInfo event, so each call broadcasts both events.
     */
    public void updateUserInfo() {
        int head = getLoginUser().getDefaultHead();
        String url2 = getLoginUser().getImageUrl();
        if (!url2.equals(avatarUrl)) {
            avatarUrl = url2;
            if (!TextUtils.isEmpty(avatarUrl)) {
                GlideApp.with(activity).load(avatarUrl).placeholder(head).error(head).into(civHead);
            } else {
                GlideApp.with(activity).load(head).into(civHead);
            }
        }
        // Here the gender icon is set only for non-guests.
        if (getAppInstance().getUserType() == 3) {
            tvNickName.setVisibility(View.GONE);
            tvId.setVisibility(View.GONE);
            iv_gender.setVisibility(View.GONE);
            tv_login.setVisibility(View.VISIBLE);
        } else {
            tvNickName.setVisibility(View.VISIBLE);
            tvId.setVisibility(View.VISIBLE);
            iv_gender.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.GONE);
            if (getLoginUser().getGender() == 1) {
                iv_gender.setBackgroundResource(R.mipmap.settings_icon_sex_male);
            } else if (getLoginUser().getGender() == 2) {
                iv_gender.setBackgroundResource(R.mipmap.settings_icon_sex_female);

            }
        }
        tvNickName.setText(getLoginUser().getNickname());
        tvTokenSetting.setText(getString(R.string.txt_empty_int, getLoginUser().getTokens()));
        tvId.setText("ID: " + getLoginUser().getUserId());

        // These posts happen on every call, including on each resume through refreshSettings, so
        // subscribers receive repeated refreshes.
        EventBus.getDefault().post(new EventType.RefreshUserName());
        EventBus.getDefault().post(new EventType.ReFreshList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateInfo(EventType.SetUpdateInfo setUpdateInfo) {
    }

    /**
     * Runs on the main thread, which the view updates need, and re-reads everything from the login
     * user rather than from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInfo(EventType.UpdateInfo event) {
        updateUserInfo();
    }

    //重新刷tokenUI
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshtoken(ChangeTokenBean event) {
        // The balance is read from the login user, not from the ChangeTokenBean, so the user's
        // tokens must be updated before this event is posted.
        tvTokenSetting.setText(getString(R.string.txt_empty_int, getLoginUser().getTokens()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeWork(EventType.ChangeWork event) {
        // Closes the loading dialog opened by the switch toggle. Example: event type 0 checks the
        // switch, and type 1 or any other value unchecks it.
        loadingDialog.dismiss();
        switch_work.setChecked(event.type == 0, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSettingUI(EventType.updateSettingUI event) {
        // Lets other code refresh the game item and header without waiting for a resume.
        refreshSettings();
    }

    /**
     * Hides the game item unless game_flag is 1, then redraws the header. This class only ever
     * sets the item GONE, so once hidden it stays hidden for this view.
     */
    public final void refreshSettings() {
        if (getLoginUser().getGame_flag() != 1) {
            itemGame.setVisibility(View.GONE);
        }
        updateUserInfo();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Colors the status bar dark black and lets ImmersionBar pick dark status icons
        // automatically when the bar color is light.
        immersionBar = ImmersionBar.with(this)
                .statusBarColor(R.color.cDark_black)
                .autoStatusBarDarkModeEnable(true);
        immersionBar.init();
        // Subscriber methods receive events only after initImmersionBar has run; onDestroy undoes
        // this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Refreshes user info on every visibility change; activity is set in loadData, so this
        // expects loadData to have run earlier.
        activity.refreshUserInfo();
    }

    /**
     * Builds a new support dialog from needhelpdialog on each call, sized to 80% of the screen
     * width. Confirm hands the typed email and the nickname to Zendesk and opens a request screen;
     * the title field is only made focusable.
     */
    public void showNeedHelpDialog(final Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.needhelpdialog, null);
        final EditText titleEdit = dialogView.findViewById(R.id.ettitle);
        final EditText emailEdit = dialogView.findViewById(R.id.etEmail);
        Button cancel = dialogView.findViewById(R.id.cancel_button);
        Button confirm = dialogView.findViewById(R.id.confirm_button);

        needHelpDialog = new Dialog(context, R.style.dialog);
        needHelpDialog.setContentView(dialogView);
        // Not cancelable, so the back key and outside taps do nothing; only the two buttons
        // dismiss it.
        needHelpDialog.setCancelable(false);
        needHelpDialog.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Focus is enabled once the dialog is showing, so the title field can take
                        // input.
                        titleEdit.setFocusable(true);
                        titleEdit.setFocusableInTouchMode(true);
                    }
                });
        needHelpDialog.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                    }
                });
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hiding the keyboard uses the dialog view's window token; any exception
                        // is swallowed so the dismiss below still runs.
                        try {
                            InputMethodManager imm = (InputMethodManager) context
                                    .getSystemService(context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(dialogView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception ignored) {
                        }
                        needHelpDialog.dismiss();

                    }
                });

        confirm.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        // The anonymous identity carries the nickname and the email exactly as
                        // typed in the dialog.
                        Zendesk.INSTANCE.setIdentity(new AnonymousIdentity.Builder()
                                .withNameIdentifier(getLoginUser().getNickname())
                                .withEmailIdentifier(emailEdit.getText().toString())
                                .build());

                        // Labeled lines: a source tag, the email, ParamUtil.getUid,
                        // ParamUtil.appId, the device model and the session ID, each separated by
                        // a newline.
                        supportMessage = "From " + "HIPPO" + "\n" + "email:"
                                + emailEdit.getText().toString() + "\n" + "idfa:"
                                + ParamUtil.getUid() + "\n" + "Android_VERSION"
                                + ParamUtil.appId + "\n" + "Modle:" + Build.MODEL + "\n" + "UUID:" + ParamUtil.getSessionId();

                        // The request has a fixed subject, carries the assembled text as its tags,
                        // and opens on the host activity rather than the dialog's context.
                        RequestActivity.builder()
                            .withRequestSubject("Missing Tokens After Purchase")
                            .withTags(supportMessage)
                            .show(activity);
                        needHelpDialog.dismiss();

                    }
                });
        /*
         * 将对话框的大小按屏幕大小的百分比设置
         */
        Window dialogWindow = needHelpDialog.getWindow();
        WindowManager m = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Example: a 1080-pixel-wide default display gives 1080 × 0.8 = 864; the int cast
        // truncates, so 1079 gives 863. The height wraps the content.
        p.width = (int) (m.getDefaultDisplay().getWidth() * 0.8);
        dialogWindow.setAttributes(p);
        // The attributes are applied before show, so the dialog first appears at this size.
        needHelpDialog.show();
    }

    @OnClick({R.id.itemGame, R.id.civHead, R.id.itemBlocked, R.id.toProfile, R.id.itemBuyTokens, R.id.itemSupport, R.id.iv_profile, R.id.iv_setting, R.id.itemAboutUs, R.id.itemLanguage})
    public void click(View view) {
        // Guests (type 3) are sent to goToLogin for settings, profile, blocked list, token
        // purchase and games, while about, language and support open for everyone; iv_profile and
        // civHead share the profile route.
        switch (view.getId()) {
            case R.id.iv_setting:
                if (getAppInstance().getUserType() != 3) {
                    startActivity(new Intent(activity, SettingsActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.iv_profile:
            case R.id.civHead:
                if (getAppInstance().getUserType() != 3) {
                    startActivity(new Intent(activity, EditProfileActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.itemAboutUs:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.itemLanguage:
                startActivity(new Intent(activity, LanguageChoiceActivity.class));
                break;
            case R.id.itemBlocked:
                if (getAppInstance().getUserType() != 3) {
                    startActivity(new Intent(activity, BlockedActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.itemBuyTokens:
                if (getAppInstance().getUserType() != 3) {
                    startActivity(new Intent(activity, BuyTokenActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.itemSupport:
                // Passes activity as the context, so the dialog and its system services come from
                // the host activity.
                showNeedHelpDialog(activity);
                break;
            case R.id.itemGame:
                if (getAppInstance().getUserType() != 3) {
                    startActivity(new Intent(activity, GamesActivity.class));
                } else {
                    goToLogin();

                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy means events still reach this fragment while it is
        // paused or stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
}
