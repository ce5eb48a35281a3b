/*
 * Short entry points that pass a Context, View, Fragment or FragmentActivity to Glide.with and
 * cast the returned manager to GlideRequests; the cast throws ClassCastException if Glide returns
 * a manager of another type.
 */
package com.zenrafen.live.cam.utils;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * 针对Glide的工具类
 */
public abstract class GlideApp {

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
