package com.evmenia.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: logging, the user's role, device numbers, files and pictures.
 */
public class CommonTool {

    private static final String TAG = "evmenia";

    public static void showLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Any non-empty user type other than "1" (student) is a teacher.
     */
    public static boolean isTeacher() {
        String userType = GlobalParams.getUserType();
        return StringTool.isNotNull(userType) && !"1".equals(userType);
    }

    /** The SIM's phone number, or "" when it can't be read. */
    public static String getNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return StringTool.getNotNullStr(tm.getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    /** The phone number, else the SIM's IMSI, else "". */
    public static String getNumberOrIMSI(Context context) {
        String number = getNumber(context);
        if (StringTool.isNotNull(number)) {
            return number;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return StringTool.getNotNullStr(tm.getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Ends the session: empties what the login saved (the last user names stay, to prefill the
     * login form).
     */
    public static void clearUserData(Context context) {
        String[] keys = {"token", "username", "zhName", "phone", "userType", "id"};
        for (String key : keys) {
            SharedPreferencesConfig.saveStringConfig(context, key, "");
        }
        GlobalParams.personBean = null;
    }

    /**
     * Downloads url to external storage dir/name off the main thread. The handler gets what 0
     * (data FileLength), 1 (FileLength, DownedFileLength) while loading, 2 when done, 3 on failure.
     */
    public static void downloadFile(final String url, final String dir, final String name, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    File folder = new File(Environment.getExternalStorageDirectory() + dir);
                    folder.mkdirs();
                    // As a device's HTTP stack does, quote what a URL may not hold (the callers put JSON in the query).
                    URL raw = new URL(url);
                    conn = (HttpURLConnection) new java.net.URI(raw.getProtocol(), null, raw.getHost(), raw.getPort(),
                            raw.getPath(), raw.getQuery(), null).toURL().openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new Exception("HTTP " + conn.getResponseCode());
                    }
                    int fileLength = conn.getContentLength();
                    sendDownload(handler, 0, fileLength, 0);
                    InputStream in = conn.getInputStream();
                    try {
                        OutputStream out = new FileOutputStream(new File(folder, name));
                        try {
                            byte[] buffer = new byte[8192];
                            int done = 0;
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                sendDownload(handler, 1, fileLength > 0 ? fileLength : done, done);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    showLog("download failed: " + e.getMessage());
                    handler.sendEmptyMessage(3);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void sendDownload(Handler handler, int what, int fileLength, int done) {
        Message msg = handler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putInt("FileLength", fileLength);
        data.putInt("DownedFileLength", done);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The path of a local picture to share (fileName under the app's files dir); the app icon is
     * written there the first time.
     */
    public static String initImagePath(Context context, String fileName) {
        File file = new File(context.getFilesDir() + fileName);
        if (!file.exists()) {
            try {
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
                if (icon != null) {
                    FileOutputStream out = new FileOutputStream(file);
                    icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                }
            } catch (Exception e) {
                showLog("initImagePath: " + e.getMessage());
            }
        }
        return file.getAbsolutePath();
    }

    public static boolean isOPenGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Opens the system's location settings. */
    public static void openGps(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static String parseDateToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Decodes a picture file scaled down (by powers of two) to at most 1280 pixels a side.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves a bitmap as a JPEG file in the app's cache dir and returns its path (null on failure).
     */
    public static String saveBitmap2file(Bitmap bitmap) {
        try {
            File file = new File(BaApplication.getContext().getCacheDir(), System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            showLog("saveBitmap2file: " + e.getMessage());
            return null;
        }
    }
}
