/*
 * Shows App.appVersionName and three rows that each open a web page in WebActivity. onClick maps
 * the tapped row id to a url from the logged-in user and a fixed page name. openWeb then
 * substitutes LoginInputActivity.WEB_BASE plus that name when the url is empty, and starts
 * WebActivity with use_WeB set to false.
 */
package com.zenrafen.live.cam.module.settings.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.module.common.WebActivity;
import com.zenrafen.live.cam.module.login.LoginInputActivity;

/**
 * About screen: the installed version and the terms, privacy and help pages of the logged-in
 * user's settings.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initData() {
        // The back arrow only finishes this screen.
        setTitleAndBack(R.string.label_about_us, view -> finish());
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(getString(R.string.about_version, App.appVersionName));
        findViewById(R.id.itemTerms).setOnClickListener(this);
        findViewById(R.id.itemPrivacy).setOnClickListener(this);
        findViewById(R.id.itemFaq).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.itemTerms) {
            openWeb(getLoginUserSafe().getTermsUrl(), "terms");
        } else if (id == R.id.itemPrivacy) {
            openWeb(getLoginUserSafe().getPolicyUrl(), "privacy");
        } else if (id == R.id.itemFaq) {
            openWeb(getLoginUserSafe().getFaqUrl(), "faq");
        }
    }

    /**
     * For example, an empty or null policy url with page "privacy" opens WEB_BASE + "privacy".
     * TextUtils.isEmpty is true for both null and "".
     */
    public final void openWeb(String url, String page) {
        if (TextUtils.isEmpty(url)) {
            url = LoginInputActivity.WEB_BASE + page;
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("weB_Url", url);
        intent.putExtra("use_WeB", false);
        startActivity(intent);
    }

    @Override
    public void initImmersionBar() {
        // The base setup runs first, then this screen's ImmersionBar replaces it and init()
        // applies the title bar and dark status bar.
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this).titleBar(R.id.titleBar).statusBarColor(R.color.cDark_black);
        mImmersionBar.init();
    }
}
