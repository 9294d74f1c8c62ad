/*
 * Activity built on AndroidAnnotations. Each button starts either the camera or the picker for a
 * result. onActivityResult turns that result into a file path and posts it on EventBus. camera()
 * must run before a CAMERA result arrives, because the path comes from the photoFile it set, not
 * from the returned Intent.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.evmenia.common.PicUtil;
import com.evmenia.common.UriUtil;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.simple.eventbus.EventBus;

import java.io.File;

/**
 * Takes a photo with the camera or picks one from the album, and posts the file's path on
 * "takePhotoSuccess" for the screen that opened it; cancel, or no photo, just closes it.
 */
@EActivity(resName = "dormitory_take_photo_activity")
public class TakePhotoUtilActivity extends BaseAppCompatActivity {
    /**
     * Request codes that tell onActivityResult which of the two launches is answering.
     */
    private static final int CAMERA = 1;
    private static final int ALBUM = 2;
    /**
     * Null until camera() runs. It is not saved in instance state, so it is null again if the
     * activity is recreated.
     */
    private File photoFile;

    @Click(resName = "take_photo_camera")
    void camera() {
        // getExternalCacheDir() returns null when external storage is not available, so the
        // internal cache is used instead.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        photoFile = new File(dir, PicUtil.getPhotoFileName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to this file. The camera branch
        // therefore reads the file and ignores the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, CAMERA);
    }

    @Click(resName = "take_photo_album")
    void album() {
        // ACTION_PICK on the external images collection opens an image chooser. The chosen item
        // comes back as a content Uri in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ALBUM);
    }

    @Click(resName = "take_photo_cancel")
    void cancel() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // The camera counts only if it reported OK and the file actually exists. A cancelled
        // capture can leave no file behind.
        if (resultCode == RESULT_OK && requestCode == CAMERA && photoFile != null && photoFile.exists()) {
            path = photoFile.getAbsolutePath();
        } else if (resultCode == RESULT_OK && requestCode == ALBUM && data != null && data.getData() != null) {
            // If UriUtil.getPath returns null, path stays null and nothing is posted.
            path = UriUtil.getPath(this, data.getData());
        }
        if (path != null) {
            EventBus.getDefault().post(path, "takePhotoSuccess");
            // Set only when a path was posted. Otherwise the activity finishes with the default
            // RESULT_CANCELED.
            setResult(RESULT_OK);
        }
        // The activity finishes on every result, with or without a photo.
        finish();
    }
}
