/*
 * Supplies a tag cloud with one round avatar image per user held in plantUser, and fades each
 * image by its current scale so that smaller tags look dimmer. getCount and getView both read the
 * same user list, so every position the cloud passes in indexes that list. getPopularity gives all
 * tags equal weight, and onThemeColorChanged maps scale to alpha through a fixed table of
 * thresholds.
 */
package com.zenrafen.live.cam.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.moxun.tagcloudlib.view.TagsAdapter;
import com.zenrafen.live.cam.model.bean.PlantUserBean;
import com.zenrafen.live.cam.ui.CircleImageView;
import com.zenrafen.live.cam.utils.ScreenUtil;

public class PlanetAdapter extends TagsAdapter {
    public PlantUserBean plantUser;

    public PlanetAdapter(PlantUserBean plantUser) {
        this.plantUser = plantUser;
    }

    @Override
    public int getCount() {
        // The tag count is the size of the user list, so the cloud shows one avatar per user.
        return plantUser.getUsers().size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        CircleImageView mImageView = new CircleImageView(context);
        mImageView.setBeCirle(true);
        // Integer division gives a square side of one twelfth of the screen width, e.g. 1080 px
        // wide gives 90 px.
        int widthAndHeight = ScreenUtil.getScreenWidth() / 12;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthAndHeight, widthAndHeight);
        params.gravity = Gravity.CENTER;
        mImageView.setLayoutParams(params);
        // Glide loads the avatar into the view, so getView returns before the image arrives.
        Glide.with(context)
                .load(((PlantUserBean.User) plantUser.getUsers().get(position)).getAvatar())
                .into(mImageView);
        return mImageView;
    }

    @Override
    public int getPopularity(int position) {
        // Every tag reports the same popularity of 1.
        return 1;
    }

    @Override
    public void onThemeColorChanged(View child, int position) {
        ImageView mImageView = (ImageView) child;
        if (mImageView == null) {
            return;
        }
        // The thresholds are checked from the largest down and the first match wins, e.g. scale
        // 1.15 fails 1.2 but passes 1.1 and gets alpha 0.95. At 0.66 or below no branch matches,
        // and the view keeps whatever alpha it had before.
        final float scale = child.getScaleX();

        if (scale > 1.2) {
            mImageView.setAlpha(1.0f);
        } else if (scale > 1.1) {
            mImageView.setAlpha(0.95f);
        } else if (scale > 1f) {
            mImageView.setAlpha(0.9f);
        } else if (scale > 0.95) {
            mImageView.setAlpha(0.85f);
        } else if (scale > 0.94) {
            mImageView.setAlpha(0.84f);
        } else if (scale > 0.93) {
            mImageView.setAlpha(0.83f);
        } else if (scale > 0.92) {
            mImageView.setAlpha(0.82f);
        } else if (scale > 0.9) {
            mImageView.setAlpha(0.8f);
        } else if (scale > 0.85) {
            mImageView.setAlpha(0.78f);
        } else if (scale > 0.84) {
            mImageView.setAlpha(0.76f);
        } else if (scale > 0.82) {
            mImageView.setAlpha(0.73f);
        } else if (scale > 0.81) {
            mImageView.setAlpha(0.71f);
        } else if (scale > 0.8) {
            mImageView.setAlpha(0.68f);
        } else if (scale > 0.78) {
            mImageView.setAlpha(0.67f);
        } else if (scale > 0.75) {
            mImageView.setAlpha(0.64f);
        } else if (scale > 0.72) {
            mImageView.setAlpha(0.62f);
        } else if (scale > 0.7) {
            mImageView.setAlpha(0.6f);
        } else if (scale > 0.68) {
            mImageView.setAlpha(0.58f);
        } else if (scale > 0.66) {
            mImageView.setAlpha(0.55f);
        }

    }
}
