/*
 * Keeps a process-wide list of live Activity instances and finishes groups of them on request.
 * Callers register and unregister activities through the lazily created shared instance. The list
 * itself is static, so every instance sees the same entries. The three finish methods walk the
 * list by index in insertion order and finish entries that are not null and not already finishing;
 * two of them stop before the last entry, and one then hands that last activity to
 * App.logoutToWeb.
 */
package com.zenrafen.live.cam.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.module.login.SplashActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理当前打开的Activity实例
 */
public class ActivityCollection {
    public static ActivityCollection activityCollection;
    public static List activities = new ArrayList();

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static ActivityCollection getInstance() {
        if (activityCollection == null) {
            activityCollection = new ActivityCollection();
        }
        return activityCollection;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllExceptSplash() {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = (Activity) activities.get(i);
            if (activity != null && !activity.isFinishing() && !(activity instanceof SplashActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes each entry except the last whose package name differs from curActivity's; the last
     * entry is never finished here, even when its package differs.
     */
    public void finishActivitiesOfOtherPackages(Activity curActivity) {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = (Activity) activities.get(i);
            if (i == activities.size() - 1) {
                break;
            } else {
                if (activity != null && !activity.isFinishing() && !TextUtils.equals(activity.getPackageName(), curActivity.getPackageName())) {
                    Mlog.log(activity.getPackageName() + "销毁");
                    activity.finish();
                }
            }
        }
    }

    /**
     * On an empty list the loop does not run, so logoutToWeb is not called; with three entries,
     * the first two are finished and the third is passed to App.logoutToWeb.
     */
    public void finishAllButLast() {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = (Activity) activities.get(i);
            if (i == activities.size() - 1) {
                App application = (App) activity.getApplication();
                App.logoutToWeb(activity);
                break;
            } else {
                if (activity != null && !activity.isFinishing())
                    activity.finish();
            }
        }
    }
}
