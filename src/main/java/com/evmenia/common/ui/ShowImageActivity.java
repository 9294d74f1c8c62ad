/*
 * Shows one picture with drag and pinch zoom, loading its bytes on a worker thread and returning
 * to the main thread through message codes 1 (bytes read) and 2 (failure). The worker stores the
 * bytes in the shared data field before it sends code 1, and the handler decodes them into bp.
 * Only after a successful decode is the touch listener attached. The listener then rewrites the
 * view's matrix on each touch event, and onDestroy recycles bp.
 */
package com.evmenia.common.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.R;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads the image at the "url" extra (a web address, or a file or content URI of a picture on
 * the device) and shows it with drag and pinch zoom, under the "titleStr" extra as title.
 */
public class ShowImageActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout rightView;
	private Button rightBtn;
	private ImageView imageView;
	int h;
	/**
	 * Filled by the download thread just before it sends message 1; the handler reads it only
	 * after that message arrives.
	 */
	private byte[] data;
	/**
	 * Kept in a field so onDestroy can recycle the decoded bitmap.
	 */
	private Bitmap bp = null;
	private String picUri = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		initView();
	}

	private void initView() {
		String titleStr = getIntent().getStringExtra("titleStr");
		((TextView) findViewById(R.id.tv_common_title)).setText(StringTool.isNotNull(titleStr) ? titleStr : "图片详情");
		imageView = (ImageView) findViewById(R.id.imageview);
		// The worker thread started by getImage reads picUri, so it must be set before that call.
		picUri = getIntent().getExtras().getString("url");
		CommonTool.showLog("picUri111 ------------ " + picUri);
		getImage();
	}

	boolean num = false;

	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_btn) {
			getImage();
		} 
	}
	

	/**
	 * Each gesture copies the view's current matrix into currentMaritx at its start and rebuilds
	 * matrix from that copy on every move, so offsets and scales are measured from the gesture
	 * start and do not pile up from event to event.
	 */
	private class TouchListener implements View.OnTouchListener {
		private PointF startPoint = new PointF();
		private Matrix matrix = new Matrix();
		
		private Matrix currentMaritx = new Matrix();
		private int mode = 0;
		private static final int DRAG = 1;
		private static final int ZOOM = 2;
		private float startDis = 0;
		private PointF midPoint;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;
				// The copy is taken at the press, so a move of 30 px right from startPoint shifts
				// the image exactly 30 px from where it was.
				currentMaritx.set(imageView.getImageMatrix());
				startPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDis = distance(event);
				// Fingers 10 px apart or less give a tiny startDis that would make endDis /
				// startDis huge, so zoom starts only above that gap.
				if (startDis > 10f) {
					mode = ZOOM;
					midPoint = mid(event);
					currentMaritx.set(imageView.getImageMatrix());
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture, and later moves change nothing until a new
				// ACTION_DOWN.
				mode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					float dx = event.getX() - startPoint.x;
					float dy = event.getY() - startPoint.y;
					matrix.set(currentMaritx);
					matrix.postTranslate(dx, dy);
				} else if (mode == ZOOM) {
					float endDis = distance(event);
					if (endDis > 10f) {
						// Fingers 100 px apart at the start and 150 px apart now give scale 1.5
						// around the start midpoint.
						float scale = endDis / startDis;
						matrix.set(currentMaritx);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
			}
			// Runs for every event, so the view always shows whatever matrix last holds. Returning
			// true keeps the later MOVE and UP events coming to this listener.
			imageView.setImageMatrix(matrix);
			return true;
		}
	}

	@SuppressLint("FloatMath")
	public static float distance(MotionEvent event) {
		float dx = event.getX(1) - event.getX(0);
		float dy = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Average of the first two pointers; for (100,200) and (300,400) the result is (200,300).
	 */
	public static PointF mid(MotionEvent event) {

		float midx = event.getX(1) + event.getX(0);
		float midy = event.getY(1) + event.getY(0);
		return new PointF(midx / 2, midy / 2);
	}

	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			this.finish();
		}
	}

	public void getImage() {

		// The handler closes this progress indicator on both message 1 and message 2.
		showProgress();
		new Thread() {
			public void run() {
				try {
					InputStream input;
					if (picUri != null && (picUri.startsWith("file:") || picUri.startsWith("content:"))) {
						// A picture on the device, as the feedback and answer screens pass it.
						input = getContentResolver().openInputStream(Uri.parse(picUri));
					} else {
						URL url = new URL(picUri);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setRequestMethod("GET");
						// Only the read timeout is set, at 5 seconds.
						conn.setReadTimeout(5000);
						input = conn.getInputStream();
					}
					data = readInputStream(input);
					input.close();
					// readInputStream returns null when a read fails, which is reported as failure
					// code 2.
					handler.sendEmptyMessage(data != null ? 1 : 2);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * Reads in 1 KB chunks until the end of the stream. On a read error it returns null.
	 */
	public byte[] readInputStream(InputStream input) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
		} catch (IOException e) {
			UiTool.showToast(this, "连接超时，请重试");
			e.printStackTrace();
			return null;
		}
		return output.toByteArray();

	}

	/**
	 * Built while the activity is constructed, so handleMessage runs on the main thread, where
	 * touching the views is allowed.
	 */
	public Handler handler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {

			closeProgress();
			switch (msg.what) {
			case 1:
				imageView.setVisibility(View.VISIBLE);
				bp = BitmapFactory.decodeByteArray(data, 0, data.length);
				imageView.setImageBitmap(bp);
				imageView.setOnTouchListener(new TouchListener());
				break;
			case 2:
				UiTool.showToast(ShowImageActivity.this, "加载图片失败！");
				break;
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The isRecycled check keeps a bitmap from being recycled twice.
		if (bp != null && !bp.isRecycled()) {
			bp.recycle();
		}
	}
}
