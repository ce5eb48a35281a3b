/*
 * Reads picked media from a result Intent and passes it to a listener.
 */
package com.zenrafen.live.cam.ui.Gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public abstract class PictureSelector {
    /**
     * Never returns null: a null intent or a missing "extra_result_media" extra both give an empty
     * list.
     */
    public static List getSelectedMedia(Intent result) {
        List selection = new ArrayList();
        if (result != null) {
            selection = (List) result.getSerializableExtra("extra_result_media");
            if (selection == null) {
                selection = new ArrayList();
            }
        }
        return selection;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Uri target, onGetDataListener onGetDataListener) {
        // Only RESULT_OK with request code 188 reaches the listener; anything else is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            if (onGetDataListener != null) {
                List selection = getSelectedMedia(data);
                onGetDataListener.onGetData(selection);
            }
        }
    }

    public interface onGetDataListener {
        void onGetData(List data);
    }
}
