/*
 * Queries the media store for thumbnails and images and groups the images by album display name,
 * keeping the result until a refresh is asked for. init must run before the first
 * getImagesBucketList, since both queries use the resolver it stores. Only the first context given
 * is used.
 */
package com.evmenia.community.ui.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取系统图库：按相册（bucket）把图片分组。
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;

	/** 相册名 -> 相册 */
	private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();

	private boolean hasBuiltImagesBucketList = false;

	private AlbumHelper() {
	}

	/**
	 * One shared helper, created on the first call.
	 */
	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/** 图片id -> 缩略图路径 */
	private Map<String, String> getThumbnails() {
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA },
				null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				// Maps image id to thumbnail path; a second thumbnail row for the same id replaces
				// the first.
				thumbnails.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}
		return thumbnails;
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		Map<String, String> thumbnails = getThumbnails();
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				String id = cur.getString(0);
				String bucketName = cur.getString(2);
				// Albums are keyed by display name, in the order each name is first met, so the
				// returned list follows the query order.
				ImageBucket bucket = bucketList.get(bucketName);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = bucketName;
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketName, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = id;
				item.imagePath = cur.getString(1);
				// Null when the image has no thumbnail row; readers then fall back to imagePath.
				item.thumbnailPath = thumbnails.get(id);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cur.close();
		}
		hasBuiltImagesBucketList = true;
	}

	/** refresh 为 true 时重新读取图库，否则用上次读到的结果 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuiltImagesBucketList) {
			buildImagesBucketList();
		}
		// Returns a new list on each call, but the ImageBucket objects in it are the cached ones.
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
