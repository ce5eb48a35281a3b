/*
 * Wires SignFinishActivity to its layout with ButterKnife helpers. The constructor finds each
 * required view by id, fills the activity's fields, and routes seven clicks to its methods through
 * debounced listeners. Clicked views are kept here so that unbind can detach their listeners.
 * unbind clears the activity's fields and the listeners once; a second call throws.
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

public class SignFinishActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity being wired. unbind nulls it, and a null value marks the bindings as
     * cleared.
     */
    public SignFinishActivity target;

    /**
     * Each of these fields holds a view with a click listener. rl_next, tv_skip and ivBack are
     * kept only here and have no activity field.
     */
    public View birthdayView;
    public View maleView;
    public View femaleView;
    public View photoView;
    public View nextView;
    public View skipView;
    public View backView;

    public SignFinishActivity_ViewBinding(SignFinishActivity target, View source) {
        this.target = target;

        View view;
        // etBirthday is both a field and a click target, so tapping the text field opens the date
        // picker through selectBirthday.
        view = Utils.findRequiredView(source, R.id.etBirthday, "field 'etBirthday' and method 'selectBirthday'");
        target.etBirthday = Utils.castView(view, R.id.etBirthday, "field 'etBirthday'", EditText.class);
        birthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectBirthday();
            }
        });
        // findRequiredViewAsType fails at bind time if the id is missing or the view is not of the
        // given class.
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
        target.ll_skip_1 = Utils.findRequiredViewAsType(source, R.id.ll_skip_1, "field 'll_skip_1'", LinearLayout.class);
        target.ll_skip_2 = Utils.findRequiredViewAsType(source, R.id.ll_skip_2, "field 'll_skip_2'", LinearLayout.class);
        target.ll_skip_3 = Utils.findRequiredViewAsType(source, R.id.ll_skip_3, "field 'll_skip_3'", LinearLayout.class);
        target.ll_skip_4 = Utils.findRequiredViewAsType(source, R.id.ll_skip_4, "field 'll_skip_4'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_male, "field 'll_male' and method 'llMale'");
        target.ll_male = Utils.castView(view, R.id.ll_male, "field 'll_male'", LinearLayout.class);
        maleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.llMale();
            }
        });
        target.tv_male = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tv_male'", TextView.class);
        target.tv_female = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'tv_female'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_female, "field 'll_female' and method 'llFemale'");
        target.ll_female = Utils.castView(view, R.id.ll_female, "field 'll_female'", LinearLayout.class);
        femaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.llFemale();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPhotoTxt, "field 'ivPhotoTxt' and method 'addPhoto'");
        target.ivPhotoTxt = Utils.castView(view, R.id.ivPhotoTxt, "field 'ivPhotoTxt'", ImageView.class);
        photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPhoto();
            }
        });
        // rl_next and tv_skip both call nextStep, with 1 and 2 respectively. Debouncing keeps a
        // quick double tap from advancing two steps.
        view = Utils.findRequiredView(source, R.id.rl_next, "method 'rlNext'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rlNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip, "method 'tvSkip'");
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvSkip();
            }
        });
        // ivBack leads to previousStep, the same path as the system back key.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        SignFinishActivity target = this.target;
        // A second call throws IllegalStateException because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etBirthday = null;
        target.etNickname = null;
        target.ll_skip_1 = null;
        target.ll_skip_2 = null;
        target.ll_skip_3 = null;
        target.ll_skip_4 = null;
        target.ll_male = null;
        target.tv_male = null;
        target.tv_female = null;
        target.ll_female = null;
        target.ivPhotoTxt = null;

        // Each listener captures target, so removing the listeners keeps the views from holding
        // the activity.
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        maleView.setOnClickListener(null);
        maleView = null;
        femaleView.setOnClickListener(null);
        femaleView = null;
        photoView.setOnClickListener(null);
        photoView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        skipView.setOnClickListener(null);
        skipView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
