/*
 * Holds permission sets, and checks for and requests the runtime permissions an Activity still
 * lacks. findDeniedPermissions tests each permission in the camera set against its granted state,
 * and checkAndRequestPermissions uses that list to decide whether to raise the system request
 * dialog.
 */
package com.zenrafen.live.cam.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityUtil {
    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };
    /**
     * READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are the Android 13 media permissions that take the
     * place of the external storage reads in the set above.
     */
    public static final String[] mediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    public static final String[] cameraPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    public static boolean checkPermissions(Activity activity) {
        return true;
    }

    /**
     * Only cameraPermissions are checked here. The returned list keeps the array order and is
     * empty when every permission is granted.
     */
    public static List findDeniedPermissions(Activity activity) {
        List deniedPermissions = new ArrayList();
        for (String permission : cameraPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    public static boolean checkAndRequestPermissions(Activity activity) {
        List deniedPermissions = findDeniedPermissions(activity);
        if (deniedPermissions.size() > 0) {
            // The request is asynchronous: the user's answer arrives later in the activity's
            // onRequestPermissionsResult under request code 31110, so false here means the user
            // was asked, not that access was refused.
            ActivityCompat.requestPermissions(activity, (String[]) deniedPermissions.toArray(new String[deniedPermissions.size()]), 31110);
            return false;
        } else {
            return true;
        }
    }
}
