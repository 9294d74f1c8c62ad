/*
 * Device host: the device's gallery and camera, as a plain stand-in. Gallery.install registers this activity
 * for what an app starts to get a picture (ACTION_PICK / ACTION_GET_CONTENT of an image type,
 * MediaStore.ACTION_IMAGE_CAPTURE), so such a request shows as this screen until the host's `pick FILE`
 * answers it as the gallery or camera would (answer) or `back` cancels it (RESULT_CANCELED). It also registers
 * the media store's images (content://media/...: Media), which MediaStore.Images.Media.insertImage writes to
 * and whose DATA column names each image's file (MediaShadow); its table lists every picture the device's
 * storage holds (the album, with the pictures of -Devmenia.pictures=FILE,... and those picked, and the photos
 * the app saved), each in its folder's bucket. No thumbnails, no cropping.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Gallery extends Activity {

    /** Makes the gallery, the camera and the media store's images resolvable for app. */
    static void install(Application app) {
        ComponentName gallery = new ComponentName(app.getPackageName(), Gallery.class.getName());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        for (String action : new String[]{Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                filter.addDataType("image/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, filter);
        }
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, capture);
        // A device's storage, where a camera writes and the album keeps its files, is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The pictures the device holds (-Devmenia.pictures=FILE,...) are in its album.
        for (String name : System.getProperty("evmenia.pictures", "").split(",")) {
            if (!name.isEmpty()) {
                try {
                    offer(new File(name));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Media media = new Media();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        media.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    private boolean capture() {
        return MediaStore.ACTION_IMAGE_CAPTURE.equals(getIntent().getAction());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText((capture() ? "camera" : "gallery") + ": pick FILE answers, back cancels");
        setContentView(text);
    }

    /** Answers the request with file: a photo taken (into EXTRA_OUTPUT, else a Bitmap in "data"), or an image picked. */
    void answer(File file) throws IOException {
        Intent result = new Intent();
        if (capture()) {
            Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output == null) {
                result.putExtra("data", BitmapFactory.decodeFile(file.getPath()));
            } else if ("file".equals(output.getScheme())) {
                File to = new File(output.getPath());
                to.getParentFile().mkdirs();
                Files.copy(file.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                try (OutputStream out = getContentResolver().openOutputStream(output)) {
                    Files.copy(file.toPath(), out);
                }
            }
        } else {
            // The album holds its own copy, as a device's storage does; the app gets that file's Uri.
            result.setData(Uri.fromFile(offer(file)));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** Puts a copy of file in the device's album (Pictures); returns the copy. */
    private static File offer(File file) throws IOException {
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        album.mkdirs();
        File copy = new File(album, file.getName());
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    /**
     * MediaStore.Images.Media as the host runs it: insertImage of a file decodes it with BitmapFactory, as
     * Robolectric's ImageDecoder reads no file on this SDK, and stores that Bitmap as the platform does. Register
     * it (Gallery.MediaShadow.class); the rest is ShadowMedia's.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaShadow extends ShadowMediaStore.ShadowImages.ShadowMedia {
        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description)
                throws FileNotFoundException {
            Bitmap source = BitmapFactory.decodeFile(imagePath);
            if (source == null) {
                throw new FileNotFoundException(imagePath);
            }
            return MediaStore.Images.Media.insertImage(cr, source, name, description);
        }
    }

    /** The media store's images: rows that insert adds, each with its own file under Pictures. */
    public static class Media extends ContentProvider {
        private final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        private File file(Uri uri) throws FileNotFoundException {
            long id = ContentUris.parseId(uri);
            if (id < 1 || id > files.size() || files.get((int) id - 1) == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return files.get((int) id - 1);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            album.mkdirs();
            String name = values == null ? null : values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            files.add(new File(album, (name == null ? "Image" : name) + "_" + (files.size() + 1) + ".jpg"));
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection
                    : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            if (!uri.getLastPathSegment().matches("\\d+")) {
                // The images' table (no thumbnails): every picture the device's storage holds, in its folder's bucket.
                if (!uri.getPath().contains("thumbnails")) {
                    scan(Environment.getExternalStorageDirectory());
                    scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i) != null && files.get(i).isFile()) {
                            cursor.addRow(row(columns, i + 1, files.get(i)));
                        }
                    }
                }
                return cursor;
            }
            try {
                cursor.addRow(row(columns, ContentUris.parseId(uri), file(uri)));
            } catch (FileNotFoundException e) {
                // no such image: no row
            }
            return cursor;
        }

        /** Gives each image file under dir that has no row yet its own. */
        private void scan(File dir) {
            File[] children = dir.listFiles();
            for (File f : children == null ? new File[0] : children) {
                if (f.isDirectory()) {
                    scan(f);
                } else if (f.getName().matches("(?i).*\\.(jpe?g|png|gif|bmp|webp)") && !files.contains(f)) {
                    files.add(f);
                }
            }
        }

        private static Object[] row(String[] columns, long id, File file) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.MediaColumns._ID: row[i] = id; break;
                    case MediaStore.MediaColumns.DATA: row[i] = file.getAbsolutePath(); break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = file.getName(); break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[i] = "image/jpeg"; break;
                    case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME: row[i] = file.getParentFile().getName(); break;
                    default: break;
                }
            }
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            try {
                return file(uri) != null ? 1 : 0;
            } catch (FileNotFoundException | NumberFormatException e) {
                return 0;
            }
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            try {
                file(uri).delete();
                files.set((int) ContentUris.parseId(uri) - 1, null);
                return 1;
            } catch (FileNotFoundException | NumberFormatException e) {
                return 0;
            }
        }
    }
}
