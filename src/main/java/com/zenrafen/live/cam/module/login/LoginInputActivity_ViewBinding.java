/*
 * Wires LoginInputActivity to its layout with ButterKnife helpers. The constructor looks up each
 * required view by id, stores it in the matching activity field, and attaches a debounced click
 * listener that calls one activity method. It also keeps every clicked view in its own field so
 * that unbind can detach those listeners. unbind reverses all of this once, and it may only run
 * after the constructor has completed.
 */
package com.zenrafen.live.cam.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrafen.live.cam.R;

public class LoginInputActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields and click methods are wired here. unbind sets it to null,
     * which is how a second unbind call is detected.
     */
    public LoginInputActivity target;

    /**
     * Each of these fields holds a view that has a click listener, so that unbind can remove the
     * listener later. facebookView has no matching field in the activity.
     */
    public View deleteView;
    public View eyeView;
    public View loginView;
    public View termView;
    public View privacyView;
    public View agreeView;
    public View signUpView;
    public View forgetView;
    public View googleView;
    public View facebookView;

    public LoginInputActivity_ViewBinding(LoginInputActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at bind time if the id is missing or the view is not an
        // EditText, so the layout and the field types must agree.
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUserName'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
        // A view that is both a field and a click target is looked up once. It is cast for the
        // field and then kept for the listener, so both share one instance.
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'delete'");
        target.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
        deleteView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap calls delete only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method 'eye'");
        target.iv_eye = Utils.castView(view, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
        eyeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.eye();
            }
        });
        // The view with id btnLogin is stored in tvLogin as a TextView. The cast succeeds for any
        // TextView subtype.
        view = Utils.findRequiredView(source, R.id.btnLogin, "field 'tvLogin' and method 'btnLogin'");
        target.tvLogin = Utils.castView(view, R.id.btnLogin, "field 'tvLogin'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_term, "field 'tv_term' and method 'tv_term'");
        target.tv_term = Utils.castView(view, R.id.tv_term, "field 'tv_term'", TextView.class);
        termView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_term();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_priv, "field 'tv_priv' and method 'tv_priv'");
        target.tv_priv = Utils.castView(view, R.id.tv_priv, "field 'tv_priv'", TextView.class);
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_priv();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_agree, "field 'll_agree' and method 'll_agree'");
        target.ll_agree = Utils.castView(view, R.id.ll_agree, "field 'll_agree'", LinearLayout.class);
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_agree();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'tv_sign_up' and method 'btnTvSignUp'");
        target.tv_sign_up = Utils.castView(view, R.id.tv_sign_up, "field 'tv_sign_up'", TextView.class);
        signUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnTvSignUp();
            }
        });
        // tv_exist, tv_agree and iv_agree are bound without listeners. Taps on the agreement row
        // reach the activity only through ll_agree.
        target.tv_exist = Utils.findRequiredViewAsType(source, R.id.tv_exist, "field 'tv_exist'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvforget, "field 'tvforget' and method 'toWebForgetPwd'");
        target.tvforget = Utils.castView(view, R.id.tvforget, "field 'tvforget'", TextView.class);
        forgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toWebForgetPwd();
            }
        });
        target.tv_agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tv_agree'", TextView.class);
        target.iv_agree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'iv_agree'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivConnectGoogle, "field 'ivConnectGoogle' and method 'GoogleLogin'");
        target.ivConnectGoogle = Utils.castView(view, R.id.ivConnectGoogle, "field 'ivConnectGoogle'", ImageView.class);
        googleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.GoogleLogin();
            }
        });
        // Only the click is bound for the Facebook icon. That is why unbind clears facebookView
        // but no activity field for it.
        view = Utils.findRequiredView(source, R.id.ivConnectFace, "method 'facebookLogin'");
        facebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.facebookLogin();
            }
        });
    }

    @Override
    public void unbind() {
        LoginInputActivity target = this.target;
        // A repeated call throws here, before it could reach the listener fields that were already
        // nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields drops the activity's references to the layout's views.
        target.etUserName = null;
        target.etPwd = null;
        target.iv_delete = null;
        target.iv_eye = null;
        target.tvLogin = null;
        target.tv_term = null;
        target.tv_priv = null;
        target.ll_agree = null;
        target.tv_sign_up = null;
        target.tv_exist = null;
        target.tvforget = null;
        target.tv_agree = null;
        target.iv_agree = null;
        target.ivConnectGoogle = null;

        // Each anonymous listener captures target, so a listener left on its view would keep the
        // activity reachable.
        deleteView.setOnClickListener(null);
        deleteView = null;
        eyeView.setOnClickListener(null);
        eyeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        termView.setOnClickListener(null);
        termView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
        signUpView.setOnClickListener(null);
        signUpView = null;
        forgetView.setOnClickListener(null);
        forgetView = null;
        googleView.setOnClickListener(null);
        googleView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
    }
}
