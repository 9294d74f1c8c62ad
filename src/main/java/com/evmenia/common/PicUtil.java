package com.evmenia.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names for photos taken by the camera.
 */
public class PicUtil {

    /** A new photo file name from the current time, e.g. "IMG_20170412_114620.jpg". */
    public static String getPhotoFileName() {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss'.jpg'", Locale.getDefault()).format(new Date());
    }
}
