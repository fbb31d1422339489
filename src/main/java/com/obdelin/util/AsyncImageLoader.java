/*
 * Loads images by URL, starting a new thread on each cache miss, and caches the results. The cache
 * is written and the callback runs on the main thread.
 */
package com.obdelin.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载图片
 */
public class AsyncImageLoader {

	// 已加载的图片; 加载失败的地址存null, 不再重复加载
	private HashMap<String, Drawable> imageCache = new HashMap<String, Drawable>();
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 已加载过则直接返回(失败的为null, 不再回调); 否则返回null, 在后台线程加载,
	 * 完成后在主线程回调.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		// A null return is ambiguous: either a load has just started, or an earlier load failed
		// and was cached as null.
		if (imageCache.containsKey(imageUrl)) {
			return imageCache.get(imageUrl);
		}
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				handler.post(new Runnable() {
					public void run() {
						// The cache is written only here, on the main thread through the handler,
						// so a request for the same URL made before this runs starts another
						// download.
						imageCache.put(imageUrl, drawable);
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	// 从网络读取图片, 失败返回null
	private static Drawable loadImageFromUrl(String url) {
		// An empty or null URL returns null without a request, and that null is cached like any
		// other failure.
		if (url == null || url.length() == 0) {
			return null;
		}
		try {
			InputStream is = new URL(url).openStream();
			try {
				return Drawable.createFromStream(is, "src");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
