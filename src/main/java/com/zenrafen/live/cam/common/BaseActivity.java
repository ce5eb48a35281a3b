package com.zenrafen.live.cam.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.common.dialog.CustomDialog;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.ui.TitleBar;
import com.zenrafen.live.cam.utils.KeyboardUtils;
import com.zenrafen.live.cam.utils.LocaleUtils;
import com.zenrafen.live.cam.utils.ToastUtil;

/**
 * Base of the app's screens. onCreate sets the layout, binds the views, applies the window flags
 * and the status bar, then runs initData. The saved language is applied to each screen's context.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Subclasses use either name for their status bar; both point at the same bar after
     * initImmersionBar.
     */
    public ImmersionBar immersionBar;
    public ImmersionBar mImmersionBar;

    /**
     * When false, fragments of this screen leave the status bar alone.
     */
    public boolean immersiveEnabled = true;

    public abstract int getLayoutId();

    public abstract void initData();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before ButterKnife binds views, and binding must happen before
        // setFullscreenFlag and initData use them.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setFullscreenFlag();
        if (isImmersiveEnabled()) {
            initImmersionBar();
        }
        initData();
    }

    /**
     * Lets the content draw behind the status bar; the status bar setup pads the title bar.
     */
    public void setFullscreenFlag() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this).autoStatusBarDarkModeEnable(true, 0.5f);
        mImmersionBar = immersionBar;
        immersionBar.init();
    }

    public boolean isImmersiveEnabled() {
        return immersiveEnabled;
    }

    public void setImmersiveEnabled(boolean enabled) {
        immersiveEnabled = enabled;
    }

    public App getAppInstance() {
        return (App) getApplication();
    }

    /**
     * The stored login user; an empty user when nothing can be read, never null.
     */
    public UserLoginBean getLoginUserSafe() {
        UserLoginBean bean = LocalUserInfo.getUserInfo();
        return bean != null ? bean : new UserLoginBean();
    }

    public void saveLoginUser(UserLoginBean bean) {
        App.saveUserLogin(bean);
    }

    /**
     * Shows the title and a back text in the layout's TitleBar (id titleBar).
     */
    public void setTitleAndBack(int titleRes, View.OnClickListener backListener) {
        View bar = findViewById(R.id.titleBar);
        if (bar instanceof TitleBar) {
            ((TitleBar) bar).setTitleText(getString(titleRes))
                    .setLeftTextWithListener(getString(R.string.txt_back), backListener);
        }
    }

    /**
     * Shows the TitleBar's right-hand text button (id tvDone).
     */
    public void setDoneButton(int textRes, View.OnClickListener listener) {
        TextView done = findViewById(R.id.tvDone);
        if (done != null) {
            done.setVisibility(View.VISIBLE);
            done.setText(textRes);
            done.setOnClickListener(listener);
        }
    }

    /**
     * Closes the soft keyboard before the screen goes away.
     */
    public void beforeFinish() {
        KeyboardUtils.hideKeyboard(this);
    }

    public void showAlert(String message) {
        if (isFinishing()) {
            return;
        }
        AlertDialogUtil.showMessage(this, message);
    }

    public void showAlertDialog(String message, CustomDialog.Builder.CustomDialogInterface.OnClickListener listener) {
        if (isFinishing()) {
            return;
        }
        AlertDialogUtil.showMessageWithListener(this, message, listener);
    }

    public void showToast(String message) {
        ToastUtil.showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToastResId(int resId) {
        showToast(getString(resId));
    }
}
