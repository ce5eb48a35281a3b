package com.zenrafen.live.cam.ui.Gallery;

import android.content.Context;

import com.zenrafen.live.cam.R;

/**
 * Media kinds of the gallery by mime type: 1 image, 2 video, 0 anything else (including no type).
 */
public final class PictureMimeType {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private PictureMimeType() {
    }

    /**
     * "image/png" gives 1, "video/mp4" gives 2, null or another kind gives 0.
     */
    public static int getItemType(String mimeType) {
        if (mimeType == null) {
            return 0;
        }
        if (mimeType.startsWith("image")) {
            return TYPE_IMAGE;
        }
        if (mimeType.startsWith("video")) {
            return TYPE_VIDEO;
        }
        return 0;
    }

    /**
     * Same media kind, e.g. "image/png" and "image/jpeg" are the same, "image/png" and "video/mp4"
     * are not.
     */
    public static boolean isSameMimeType(String mimeType, String otherMimeType) {
        return getItemType(mimeType) == getItemType(otherMimeType);
    }

    /**
     * The toast shown when the file of an item of this kind is no longer on disk.
     */
    public static String getFileMissingTip(Context context, int itemType) {
        if (itemType == TYPE_VIDEO) {
            return context.getString(R.string.picture_video_error);
        }
        return context.getString(R.string.nopicture);
    }
}
