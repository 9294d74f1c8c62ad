/*
 * Shows a list dialog anchored to the bottom of the screen. build creates a fresh instance whose
 * Dialog holds the inflated dialog_select layout. setAdapter fills its ListView and stores the
 * item callback, and show displays it at full screen width. Tapping an item reports its position
 * to the callback and closes the dialog, while the cancel view only closes it. Item taps do
 * nothing until setAdapter has run, because the item listener is attached there.
 */
package com.evmenia.common.view.CommonSelectDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.R;

import java.util.List;

/**
 * 自定义Dialog，列表选择
 * 
 */
public class SelectDialog implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Holds the instance from the most recent build call, and setAdapter returns this rather than
	 * this. Chaining off an older instance therefore hands back the newest one.
	 */
	private static SelectDialog mInstance;
	private Dialog mDialog;
	private Context mContext;
	private TextView cancel;
	private ListView listview;
	private SeletDialogAdapter mAdapter;
	private OnSelectListener mCallBack;

	private SelectDialog(Context context) {
		mContext = context;
		mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select, null);
		initView(view);
	}

	private void initView(View view) {
		cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(view);
		listview = (ListView) view.findViewById(R.id.listview);
	}

	public static SelectDialog build(Activity context) {
		mInstance = new SelectDialog(context);
		return mInstance;
	}

	public void show() {
		mDialog.show();
		// The window attributes are read after show, so the bottom gravity and full width apply to
		// the window as already created.
		WindowManager.LayoutParams mParam = mDialog.getWindow().getAttributes();
		mParam.gravity = Gravity.BOTTOM;
		mParam.width = LayoutParams.FILL_PARENT;
		mParam.height = LayoutParams.WRAP_CONTENT;

		// Gives the full-width window 25 pixels of margin on the left and right.
		mDialog.getWindow().getDecorView().setPadding(25, 0, 25, 0);
		mDialog.getWindow().setAttributes(mParam);
	}

	// 设置Adapter
	public SelectDialog setAdapter(List list,SeletDialogAdapter.ISelectDialog mISelectDialog,OnSelectListener getAddAlbum) {
		mAdapter = new SeletDialogAdapter(mContext,list, mISelectDialog);
		listview.setAdapter(mAdapter);
		mCallBack = getAddAlbum;
		listview.setOnItemClickListener(this);
		return mInstance;
	}
	//条目点击监听
	public interface OnSelectListener {
		public void itemselect(int position);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.cancel) {
			mDialog.dismiss();
		}
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// mCallBack is assigned in setAdapter together with this listener, so it is set whenever
		// an item click arrives here.
		mCallBack.itemselect(position);
		mDialog.dismiss();
	}
}
