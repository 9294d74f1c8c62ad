package com.evmenia.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.evmenia.common.view.emoji.Emoji;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Screen helpers: toasts, progress, dialogs, sizes, pictures, and the uikey table that names the
 * screen class for a role (the config.properties asset).
 */
public class UiTool {

    private static Properties uiConfig;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The class that the config.properties asset names for uikey, or null when the key or the
     * class is not found.
     */
    public static Class<?> getUiClass(Context context, String uikey) {
        try {
            if (uiConfig == null) {
                Properties properties = new Properties();
                InputStream in = context.getAssets().open("config.properties");
                properties.load(in);
                in.close();
                uiConfig = properties;
            }
            String className = uiConfig.getProperty(uikey);
            return className == null ? null : Class.forName(className.trim());
        } catch (Exception e) {
            CommonTool.showLog("getUiClass " + uikey + ": " + e.getMessage());
            return null;
        }
    }

    /** Shows the given progress dialog, making it first when null, and returns it. */
    public static ProgressDialog showProgress(Context context, ProgressDialog dialog) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.common_progress_message));
            dialog.setCancelable(true);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void closeProgress(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** A picture file as a bitmap, scaled down as CommonTool.revitionImageSize does. */
    public static Bitmap loadBitmap(String path) {
        try {
            return CommonTool.revitionImageSize(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Text with each emoji code ("{emoji_01}", see Emoji) shown as its picture; other text stays.
     */
    public static SpannableStringBuilder dealImageString(String text, Context context) {
        SpannableStringBuilder sb = new SpannableStringBuilder(StringTool.getNotNullStr(text));
        String str = sb.toString();
        int size = dpToPx(context, 20);
        for (Emoji emoji : Emoji.getEmojis()) {
            for (int i = str.indexOf(emoji.getContent()); i >= 0; i = str.indexOf(emoji.getContent(), i + 1)) {
                Drawable d = context.getResources().getDrawable(emoji.getImageId());
                d.setBounds(0, 0, size, size);
                sb.setSpan(new ImageSpan(d), i, i + emoji.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    /**
     * Shows the dialog at gravity. Its width is wRatio of the screen's when wRatio > 0, else
     * width; its height is hRatio of the screen's when hRatio > 0, else wrap content.
     */
    public static void setDialog(Activity activity, Dialog dialog, int gravity, int width, double wRatio, double hRatio) {
        dialog.show();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        lp.width = wRatio > 0 ? (int) (dm.widthPixels * wRatio) : width;
        lp.height = hRatio > 0 ? (int) (dm.heightPixels * hRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public static void showNewGuide(Activity activity, String prefKey, int drawable) {
        showNewGuide(activity, prefKey, drawable, null);
    }

    /**
     * Shows the guide picture over the whole screen the first time prefKey is seen; a tap closes
     * it.
     */
    public static void showNewGuide(Activity activity, String prefKey, int drawable, DialogInterface.OnDismissListener listener) {
        if (StringTool.isNotNull(SharedPreferencesConfig.getStringConfig(activity, prefKey))) {
            return;
        }
        SharedPreferencesConfig.saveStringConfig(activity, prefKey, "1");
        ImageView image = new ImageView(activity);
        image.setImageResource(drawable);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        showFullScreen(activity, image, listener);
    }

    /** Shows the picture at url over the whole screen; a tap closes it. */
    public static void showPic(Activity activity, String url) {
        SimpleDraweeView image = new SimpleDraweeView(activity);
        image.setImageURI(Uri.parse(StringTool.getNotNullStr(url)));
        showFullScreen(activity, image, null);
    }

    private static void showFullScreen(Activity activity, View view, DialogInterface.OnDismissListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xcc000000));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    /**
     * A scaled-down JPEG copy of a picture file, for upload; the file itself when it can't be
     * read.
     */
    public static File revitionImageFileSize(File file) {
        try {
            Bitmap bitmap = CommonTool.revitionImageSize(file.getAbsolutePath());
            if (bitmap == null) {
                return file;
            }
            File out = new File(BaApplication.getContext().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            os.close();
            return out;
        } catch (Exception e) {
            CommonTool.showLog("revitionImageFileSize: " + e.getMessage());
            return file;
        }
    }
}
