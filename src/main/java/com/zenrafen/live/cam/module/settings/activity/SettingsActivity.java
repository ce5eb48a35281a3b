/*
 * Offers the settings screen's three actions: open AboutUsActivity, show the delete-account
 * dialog, or log out. SettingsActivity_ViewBinding routes taps on the three views to click, which
 * dispatches on the view id.
 */
package com.zenrafen.live.cam.module.settings.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.presenter.CommonPresenter;
import com.zenrafen.live.cam.utils.ActivityCollection;
import com.zenrafen.live.cam.utils.ShowDialogUtil;

public class SettingsActivity extends BaseActivity {

    public CommonPresenter presenter;
    public Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initData() {
        // The presenter is built with this activity and later handed to the delete-account dialog,
        // so initData must have run before that item is tapped.
        presenter = new CommonPresenter(this);
        setTitleAndBack(R.string.tab_settings, view -> finish());
    }

    public int tapCount = 0;

    @OnClick({
            R.id.itemAboutUs
            , R.id.itemDeleteAccount
            , R.id.tv_logout
    })
    public void click(View view) {
        switch (view.getId()) {
            case R.id.itemAboutUs: {
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            }
            case R.id.itemDeleteAccount: {
                ShowDialogUtil.showDeleteAccountDialog(this, presenter);
                break;
            }
            case R.id.tv_logout: {
                // Logging out here only asks ActivityCollection to finish all but its last
                // activity; this class makes no presenter request for it.
                ActivityCollection.getInstance().finishAllButLast();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this).statusBarColor(R.color.cDark_black).autoStatusBarDarkModeEnable(true);
        mImmersionBar.init();
    }
}
