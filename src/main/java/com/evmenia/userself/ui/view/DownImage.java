/*
 * Runs doInBackground on a worker thread to open the first URL argument and decode it into a
 * Bitmap. onPostExecute then sets that bitmap on the ImageView on the main thread.
 */
package com.evmenia.userself.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the picture at the given URL and shows it in the ImageView:
 * new DownImage(imageView).execute(url).
 */
public class DownImage extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;

	public DownImage(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Only params[0] is used, and the try-with-resources closes the stream.
		try (InputStream in = new URL(params[0]).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			imageView.setImageBitmap(result);
		}
	}
}
