/*
 * Base activity that fixes the creation order for its subclasses: inflate the layout from
 * getLayoutId, bind views with ButterKnife, run initViews, then make the status bar translucent
 * and tint the status and navigation bars with the title colour. It also opens a Flurry session in
 * onStart and ends it in onStop, so each visible span of the activity is one session.
 */
package com.zenrafen.live.cam.common;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenrafen.live.cam.R;

public abstract class NoWindowBaseActivity extends AppCompatActivity {

    public void setupSystemBar() {
        //透明状态栏
        setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        //顶部状态栏颜色
        tintManager.setTintColor(getResources().getColor(R.color.cBgTitle));
    }

    public final void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets the flag and AND-NOT clears it, leaving the other window flags as they were;
            // nothing changes until setAttributes runs.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    public abstract int getLayoutId();


    public abstract void initViews();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
        setupSystemBar();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }
}
