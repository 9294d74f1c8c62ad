/*
 * Advances a ViewFlow carousel on a timer: a background thread sleeps for duration milliseconds,
 * then messages handler, which selects the next page and starts another cycle. The static isStart
 * flag and the myRunnable token keep one live cycle at a time, and init must run before
 * changePage.
 */
package com.evmenia.schoollife.trading.entity;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 首页轮播管理类
 */
public class ChangePageManager {

	public static ChangePageManager pageManager;
	private static boolean isStart = false;
	ViewFlow pager;
	private int duration;
	private int totalPage;
	private String name;
	public int myPage = 0;
	public static MyRunnable myRunnable;

	public static ChangePageManager getInstance() {
		if (pageManager == null) {
			pageManager = new ChangePageManager();
		}
		return pageManager;
	}

	public void init(int totalPage, ViewFlow pager, int duration) {
		this.pager = pager;
		this.totalPage = totalPage;
		this.duration = duration;
	}

	public void changePage() {
		if (isStart == false) {
			myRunnable = new MyRunnable();
			isStart = true;
			new Thread(myRunnable).start();
		}

	}
	public void changePage2() {
		if (isStart == false) {
			myRunnable = new MyRunnable();
			isStart = true;
			new Thread(myRunnable).start();
		}
	}

	public void removeCallBack() {
		if (myRunnable != null) {
			handler.removeCallbacks(myRunnable);
			myRunnable = null;
			isStart = false;
		}
	}

	public class MyRunnable implements Runnable {

		@Override
		public void run() {
			if (isStart == true) {
				SystemClock.sleep(duration);
				Message.obtain(handler, 0, this).sendToTarget();
			} else {
				Message.obtain(handler, 1, name).sendToTarget();
			}
		}

	}

	/**
	 * This Handler has no Looper argument, so it binds to the creating thread's looper and changes
	 * pages there, not on the sleeping thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Messages from a cycle that removeCallBack nulled or replaced no longer match
				// myRunnable, so they are dropped.
				if (msg.obj != myRunnable) {
					break;
				}
				// This wraps the growing counter: with totalPage 3 and myPage 4, page 1 is
				// selected, and zero pages still counts.
				if (totalPage != 0) {
					pager.setSelection(myPage % totalPage);
				}
				myPage++;
				// isStart is reset first so that changePage2 passes its guard and starts the next
				// thread.
				isStart = false;
				changePage2();
				break;

			default:
				break;
			}
		}
	};

	public int getMyPage() {
		return myPage;
	}

	public void setMyPage(int myPage) {
		this.myPage = myPage;
	}

	public boolean isStart() {
		return isStart;
	}

	public void setStart(boolean isStart) {
		ChangePageManager.isStart = isStart;
	}

}
