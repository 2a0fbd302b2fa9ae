/*
 * Resolves the Uri in a picker result Intent to a path on disk. getRealPathKitKat first unpacks
 * document Uris from the external storage, downloads and media providers, then falls back to
 * getPathFromUri; getRealPathBelowKitKat goes to getPathFromUri directly. Content Uris end in
 * getDataColumn.
 */
package com.torvovio.gp.online.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked image into a file path. Each method returns null when it finds none.
 */
public class UriUtils {

    private UriUtils() {
    }

    /**
     * Uses DocumentsContract, so callers must reach it only on KitKat or later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getRealPathKitKat(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg"
                String[] split = docId.split(":");
                // The split gives ["primary", "DCIM/a.jpg"], so the result is the external storage
                // directory plus "/DCIM/a.jpg". Ids on other volumes fall through to the null
                // below.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // The document id must be a plain number to be appended as the row id. Any other
                // id makes Long.valueOf throw, and the method returns null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42"
                String[] split = docId.split(":");
                // For "image:42" the query selects _id = "42" in the external images table. The
                // part before the colon is ignored.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        return getPathFromUri(context, uri);
    }

    public static String getRealPathBelowKitKat(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        return uri == null ? null : getPathFromUri(context, uri);
    }

    private static String getPathFromUri(Context context, Uri uri) {
        // The scheme checks ignore case, and any scheme other than content or file gives null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        // Only the first row is read. The finally block closes the cursor on every exit, including
        // the IllegalArgumentException that getColumnIndexOrThrow raises when there is no DATA
        // column; that exception still reaches the caller.
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
