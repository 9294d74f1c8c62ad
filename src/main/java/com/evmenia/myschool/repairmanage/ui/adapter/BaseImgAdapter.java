package com.evmenia.myschool.repairmanage.ui.adapter;

import android.widget.BaseAdapter;

import com.evmenia.myschool.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Base of the repair image grids: the image options they load with.
 */
public abstract class BaseImgAdapter extends BaseAdapter {

	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_add_photo)
			.showImageOnFail(R.drawable.icon_add_photo)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

}
