/*
 * Turns image Uris into file-system paths and drives two ways of getting a picture: camera capture
 * and gallery pick. takePhoto and pickImage each ask for a runtime permission through
 * AndPermission and, once it is granted, start an activity with request code 1 or 3. The caller's
 * onActivityResult forwards here, and this class resolves a path and hands it to an
 * onGetImagePathListener. For capture, the caller must keep the Uri that takePhoto returns and
 * pass it back, because it names the MediaStore row the camera writes into. Paths are read from
 * the "_data" column.
 */
package com.zenrafen.live.cam.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public abstract class PictureHelper {

    /**
     * Receives the resolved path; for request code 3 the path may be null when getImagePath finds
     * none.
     */
    public interface onGetImagePathListener {
        void onImagePath(String path);
    }

    /**
     * Returns the "_data" value of the first row, or null when the query gives no cursor or no
     * rows. The cursor is closed on every path, including when the query or read throws, and the
     * throwable is rethrown unchanged. getColumnIndexOrThrow throws if the provider has no "_data"
     * column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String string = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                if (cursor != null) {
                    cursor.close();
                }
                return string;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
    }

    /**
     * Chooses by Uri kind. For document Uris the document id is split on ':'; for example
     * "primary:DCIM/a.jpg" from external storage gives the external storage directory plus
     * "/DCIM/a.jpg", and "image:42" from the media provider is looked up in the images table with
     * "_id=?" bound to "42". A download id is parsed as a long and appended to the public
     * downloads Uri, so a non-numeric id throws NumberFormatException. Non-primary storage volumes
     * and unknown document authorities fall through to null.
     */
    public static String getImagePath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue()), null, null);
            } else if (isMediaDocument(uri)) {
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                String type = parts[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For the Google Photos provider the last path segment is returned as the path without
            // a query; other content Uris are looked up through getDataColumn.
            return isGooglePhotosUri(uri) ? uri.getLastPathSegment() : getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Follows the same branches as getImagePath and returns the same result for the same Uri.
     */
    public static String getImagePathLegacy(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue()), null, null);
            } else if (isMediaDocument(uri)) {
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                String type = parts[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return isGooglePhotosUri(uri) ? uri.getLastPathSegment() : getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Reads the picked Uri from intent.getData(), so the intent must not be null.
     */
    public static String getPathFromIntent(Intent intent, Context context) {
        return getImagePath(context, intent.getData());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Request code 1 is the one takePhoto starts and 3 the one pickImage starts. For code 1 the
     * result intent is not read, so uri must be the value takePhoto inserted as EXTRA_OUTPUT.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent intent, Activity activity, Uri uri, onGetImagePathListener listener) {
        // The camera writes into the given Uri, and its "_data" value is read through
        // getPathFromManagedUri.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (uri == null) {
                    return;
                }
                String pathFromManagedUri = getPathFromManagedUri(activity, uri);
                // A missing path shows the nopicture dialog, and a path that RegexUtils.isUrl
                // accepts shows the downloadpicture dialog instead of reaching the listener, so
                // the listener only gets paths that are neither null nor URLs.
                if (pathFromManagedUri == null) {
                    AlertDialogUtil.showSimpleDialog(activity, activity.getResources().getString(R.string.nopicture), activity.getResources().getString(R.string.dialog_ok));
                } else if (RegexUtils.isUrl(pathFromManagedUri)) {
                    AlertDialogUtil.showSimpleDialog(activity, activity.getResources().getString(R.string.downloadpicture), activity.getResources().getString(R.string.dialog_ok));
                } else if (listener != null) {
                    listener.onImagePath(pathFromManagedUri);
                }
            } else if (uri != null) {
                // On cancel or failure the row that takePhoto inserted is deleted, so the row made
                // for the capture does not remain.
                activity.getContentResolver().delete(uri, null, null);
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // The pick result is passed on even when it is null, so the listener must handle null.
            String pathFromIntent = getPathFromIntent(intent, activity);
            if (listener != null) {
                listener.onImagePath(pathFromIntent);
            }
        }
    }

    // 拍摄照片
    public static Uri takePhoto(final Activity activity) {
        // A one-element array lets the anonymous callbacks read the inserted Uri from a final local.
        // Creating the content values to store captured file information in the MediaStore
        ContentValues contentValues = new ContentValues();
        // The row is inserted before the permission is asked for, so a denied request must delete
        // it again, as the onDenied action does.
        final Uri[] result = {activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)};
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Camera permission is allowed.
                        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, result[0]);
                        // Request code 1 is the one onActivityResult checks for capture results.
                        activity.startActivityForResult(intent, 1);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Camera permission is not allowed.
                        if (result[0] != null) {
                            activity.getContentResolver().delete(result[0], null, null);
                        }
                        // The no-permission dialog appears only when the permission is marked as
                        // always denied; any denial still removes the row above.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                            AlertDialogUtil.showNoPermissionDialog(activity);
                        }
                    }
                })
                .start();
        // Returns the inserted Uri. It is set before the permission request, so it is
        // available even when the permission result arrives after start() returns.
        return result[0];
    }

    public static void pickImage(final Activity activity) {
        // On API 33 and above the images-only READ_MEDIA_IMAGES permission is requested, below it
        // READ_EXTERNAL_STORAGE; apart from the permission the two branches are the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AndPermission.with(activity)
                    .runtime()
                    .permission(Manifest.permission.READ_MEDIA_IMAGES) // 新增的图片权限
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Request code 3 routes the result to the pick branch of
                            // onActivityResult.
                            activity.startActivityForResult(intent, 3);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                                AlertDialogUtil.showNoPermissionDialog(activity);
                            }
                        }
                    })
                    .start();
        }else {
            AndPermission.with(activity)
                    .runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE) // Read storage permission.
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(intent, 3);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Storage permission are not allowed.
                            if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                                AlertDialogUtil.showNoPermissionDialog(activity);
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Reads "_data" from the first row of an activity-managed cursor, returning null when the
     * query gives no cursor or no rows; getColumnIndexOrThrow throws when that column is absent.
     */
    public static String getPathFromManagedUri(Activity activity, Uri uri) {
        String[] projection = {"_data"};
        Cursor managedQuery = activity.managedQuery(uri, projection, null, null, null);
        String path = null;
        if (managedQuery != null) {
            int columnIndexOrThrow = managedQuery.getColumnIndexOrThrow(projection[0]);
            path = managedQuery.moveToFirst() ? managedQuery.getString(columnIndexOrThrow) : null;
            try {
                // A managed cursor's life is tied to the activity, so it is closed here only on
                // API levels below 14; Build.VERSION.SDK gives the level as a string.
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    managedQuery.close();
                }
            } catch (NumberFormatException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("error:");
                sb.append(e);
            }
        }
        return path;
    }
}
