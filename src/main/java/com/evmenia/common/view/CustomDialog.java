/*
 * A Dialog whose content comes from one of several bind methods, each inflating a layout and
 * adding it at full size with addContentView. The variants show a tappable image (from a drawable
 * background, URL, Bitmap or resource id), a closable text panel, a forced re-login prompt, a
 * score or text entry box, or a plain string list. The edit variants keep their EditText in et so
 * getCommentTxt and setCommentTxt work afterwards. The overridden dismiss notifies a DismissIF,
 * which only bindLayout(int, DismissIF) sets.
 */
package com.evmenia.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.R;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.facebook.drawee.view.SimpleDraweeView;

public class CustomDialog extends Dialog {

	private Context context;
	private TextView sureBtn,cancleBtn;
	private EditText et;
	
	/**
	 * Cancelability comes from the argument and cancelListener is registered; unlike the other
	 * constructors, outside-touch closing is left to Dialog's default.
	 */
	public CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		// The back key and outside touches cannot close the dialog; only dismiss from code or from
		// a view inside it does.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.context = context;
	}

	public CustomDialog(Context context) {
		super(context, R.style.custom_dialog);
		// Same closing lock as the theme constructor, using the custom_dialog style.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.context = context;
	}

	private DismissIF dismissIF;

	public interface DismissIF {
		public void dialogDismiss();
	}
	/**
	 * drawableId becomes the whole panel's background. A tap anywhere on the panel dismisses the
	 * dialog and so reaches dismissIF.
	 */
	public void bindLayout(int drawableId, DismissIF dismissIF) {
		this.dismissIF = dismissIF;
		LinearLayout pop_layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_popwindow_img, null);
		pop_layout.setBackgroundResource(drawableId);
		pop_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// addContentView adds beside any existing content rather than replacing it, so a second
		// bind call stacks another full-size layout.
		addContentView(pop_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	/**
	 * Only a tap on the image itself, not on the surrounding panel, closes the dialog.
	 */
	public void bindImgLayout(String url) {
		LinearLayout pop_layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_popwindow_url_img, null);
		SimpleDraweeView img = (SimpleDraweeView) pop_layout.findViewById(R.id.img);
		img.setImageURI(Uri.parse(url));
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		addContentView(pop_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	/**
	 * Same as bindImgLayout(String), but the scale type is set after the URI.
	 */
	public void bindImgLayout(String url, ImageView.ScaleType scaleType) {
		LinearLayout pop_layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_popwindow_url_img, null);
		SimpleDraweeView img = (SimpleDraweeView) pop_layout.findViewById(R.id.img);
		img.setImageURI(Uri.parse(url));
		img.setScaleType(scaleType);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		addContentView(pop_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows an already decoded Bitmap instead of loading from a URI; a tap on the image closes the
	 * dialog.
	 */
	public void bindImgLayout(Bitmap bmp) {
		LinearLayout pop_layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_popwindow_url_img, null);
		SimpleDraweeView img = (SimpleDraweeView) pop_layout.findViewById(R.id.img);
		img.setImageBitmap(bmp);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		addContentView(pop_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	/**
	 * Shows a drawable resource by id; a tap on the image closes the dialog.
	 */
	public void bindImgLayout(int resId) {
		LinearLayout pop_layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_popwindow_url_img, null);
		SimpleDraweeView img = (SimpleDraweeView) pop_layout.findViewById(R.id.img);
		img.setImageResource(resId);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		addContentView(pop_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Places text in a panel whose closeBtn dismisses the dialog.
	 */
	public void bindLayout(String text) {

		LinearLayout layout1 = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_dialog_kebiao, null);
		layout1.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		((TextView)layout1.findViewById(R.id.txt)).setText(text);
		addContentView(layout1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * context must be an Activity, since both buttons cast it. Each button acts only when
	 * UiTool.getUiClass finds a class for its key; otherwise the dialog stays open.
	 */
	public void bindLoginLayout() {

		LinearLayout layout1 = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_dialog_login, null);
		layout1.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The saved token is overwritten with an empty string before opening the screen
				// registered under uikey_pwd_login and finishing the host.
				SharedPreferencesConfig.saveStringConfig(context, "token", "");
				Class<?> descClass = UiTool.getUiClass((Activity) context,"uikey_pwd_login");
				if(descClass != null){
					Intent intent = new Intent(context, descClass);
					context.startActivity(intent);
					dismiss();
					((Activity)context).finish();
				}
			}
		});
		layout1.findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// loginBtn leaves the token as it is and opens the screen registered under
				// uikey_main, then finishes the host and dismisses.
				Class<?> descClass = UiTool.getUiClass((Activity) context,"uikey_main");
				if(descClass != null){
					Intent intent = new Intent(context, descClass);
					context.startActivity(intent);
					((Activity)context).finish();
					dismiss();
				}
			}
		});
		((TextView)layout1.findViewById(R.id.txt)).setText("您的账号已在异地登录");
		addContentView(layout1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	/**
	 * Existing text takes priority over any hint. With a null-or-empty text and a limit of "100",
	 * the hint becomes 总分100; with neither, a default hint is shown.
	 */
	public void bindEditLayout(String text, String limit, View.OnClickListener listener) {

		LinearLayout layout1 = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_dialog_edittext, null);
		et = (EditText) layout1.findViewById(R.id.contentEt);
		if(StringTool.isNotNull(text)){
			et.setText(text);
		}else if(StringTool.isNotNull(limit)){
			et.setHint("总分"+limit);
		}else{
			et.setHint("请输入评分");
		}
		// Cancel and submit share one listener, which must tell them apart by view id (R.id.cancle
		// or R.id.submit). Neither button closes the dialog on its own.
		layout1.findViewById(R.id.cancle).setOnClickListener(listener);
		layout1.findViewById(R.id.submit).setOnClickListener(listener);
		addContentView(layout1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	public void bindEditLayout(View.OnClickListener listener, String hint) {

		LinearLayout layout1 = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_dialog_edittext1, null);
		et = (EditText) layout1.findViewById(R.id.contentEt);
		// Unlike the other overload, the caller's hint is used as given and no text is prefilled.
		et.setHint(hint);
		layout1.findViewById(R.id.cancle).setOnClickListener(listener);
		layout1.findViewById(R.id.submit).setOnClickListener(listener);
		addContentView(layout1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	/**
	 * Rows use the platform simple_list_item_1 layout. The listener receives the tapped position
	 * and must dismiss the dialog itself if needed.
	 */
	public void bindListLayout(String[] text, AdapterView.OnItemClickListener listener) {

		LinearLayout layout1 = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_dialog_list, null);
		ListView listView=(ListView) layout1.findViewById(R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				context,
				android.R.layout.simple_list_item_1,
				text);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		addContentView(layout1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	/**
	 * Returns null until an edit layout is bound; after that it reads the EditText from the most
	 * recent bindEditLayout call.
	 */
	public String getCommentTxt() {
		return et != null ? et.getText().toString() : null;
	}


	public void setCommentTxt(String text) {
		if(et != null) et.setText(text);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (dismissIF != null) {
			dismissIF.dialogDismiss();
		}
	}
}
