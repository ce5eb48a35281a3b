package com.zenrafen.live.cam.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.utils.KeyboardUtils;
import com.zenrafen.live.cam.utils.ToastUtil;

/**
 * Lazy-loading base fragment. loadData and the status bar setup run once per created view, the
 * first time the fragment is visible with its view created (as a ViewPager page, when its page is
 * selected). Every later change of visibility calls onVisible or onInvisible.
 */
public abstract class BaseFragment extends Fragment {

    public ImmersionBar immersionBar;

    public boolean viewCreated;
    public boolean dataLoaded;

    public abstract int getLayoutResId();

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // A ViewPager sets the hint before the view exists, so the first visibility is handled
        // here.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * The first call for a created view loads the data and sets up the status bar.
     */
    public void onVisible() {
        if (viewCreated && !dataLoaded) {
            dataLoaded = true;
            loadData();
            if (isActivityImmersive()) {
                initImmersionBar();
            }
        }
    }

    /**
     * A hidden page keeps no soft keyboard open.
     */
    public void onInvisible() {
        if (getView() != null) {
            KeyboardUtils.hideKeyboardForView(getView());
        }
    }

    /**
     * Whether the host screen lets its fragments set the status bar.
     */
    public boolean isActivityImmersive() {
        return getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).isImmersiveEnabled();
    }

    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this).autoStatusBarDarkModeEnable(true, 0.5f);
        immersionBar.init();
    }

    public App getApp() {
        if (getActivity() != null) {
            return (App) getActivity().getApplication();
        }
        return null;
    }

    public App getAppInstance() {
        return getApp();
    }

    /**
     * The host's login user, or the stored one when the fragment is detached.
     */
    public UserLoginBean getLoginUser() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getLoginUserSafe();
        }
        return App.getUserInfo();
    }

    public void showDialog(String message) {
        AlertDialogUtil.showMessage(getActivity(), message);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(getString(resId), Toast.LENGTH_SHORT);
    }
}
