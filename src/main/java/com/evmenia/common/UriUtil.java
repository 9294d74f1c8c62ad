/*
 * Turns a picked item's Uri into a file path. A file Uri gives its own path. A media-store
 * document Uri is mapped by its id to a media-store content Uri. Any other content Uri is queried
 * for its DATA column through queryData. Every other Uri, or a query with no row, gives null.
 */
package com.evmenia.common;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picked picture's Uri.
 */
public class UriUtil {

    /** The file path of uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // A document Uri also has the content scheme, so this check must run before the plain
        // content branch below.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // e.g. "image:42" in the media store
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Any type other than video or audio uses the images table.
            Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return queryData(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read. A missing DATA column throws here, is caught and
                // logged, and gives null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            CommonTool.showLog("UriUtil: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
