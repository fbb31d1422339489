/*
 * Supplies the cover images for the trailer gallery, one per entry in the given list. The
 * constructor fills imageDrawable with the default drawable and starts one AsyncImageLoader
 * request per trailer. Each callback writes its image into the slot for its own position and calls
 * notifyDataSetChanged. The gallery then rebinds, and getView, which builds a fresh ImageView from
 * imageDrawable on each call, shows the loaded cover. getScale gives a size factor that halves
 * with each step away from the centre.
 */
package com.obdelin.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.obdelin.R;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.TrailerMovieInfo;
import com.obdelin.util.AsyncImageLoader;

import java.util.ArrayList;

/**
 * 预告片画廊的图像适配器
 * 
 */
public class GalleryImageAdapter extends BaseAdapter {
	
	/**
	 * 预告片列表
	 */
	private ArrayList<TrailerMovieInfo> videolist;
	/**
	 * 异步图片加载
	 */
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	/**
	 * Static, so it is shared by all instances; the constructor uses it as its loop counter so
	 * that each callback can copy the current position when it is created.
	 */
	private static int imagePostion;
	/**
	 * 图像上下文
	 */
	private Context mContext;
	/**
	 * 图片加载完成前显示的默认图像
	 */
	private Drawable defaultdrawable;

	/**
	 * 图像数组
	 */
	private Drawable[] imageDrawable;
	int mGalleryItemBackground;
	private ImageView[] mImages;
	/**
	 * gallery item的背景资源ID
	 */
	int mGalleryItemBackGround;
	private Integer[] mImageIds;
	/**
	 * 图像适配器
	 */
	public GalleryImageAdapter(Context c, Drawable defdrawable,ArrayList<TrailerMovieInfo> videos) {
		mContext = c;
		this.defaultdrawable = defdrawable;
		this.videolist = videos;
		
		// Reads the first attribute of the Gallery styleable, and getResourceId falls back to 1
		// when it is not set; the array is recycled right after use.
		TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery);
		mGalleryItemBackGround = a.getResourceId(0, 1);
		a.recycle();

		// Holds one view per trailer, and getView replaces the entry for its position on each
		// call.
		this.mImages = new ImageView[videolist.size()];
		//初始化图像资源
		int index = 0;
		for (int i = 0; i < videolist.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setImageDrawable(defaultdrawable);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(ConstMethod.dip2px(mContext,155), ConstMethod.dip2px(mContext,207)));
			mImages[index++] = imageView;
		}
		this.imageDrawable = new Drawable[videolist.size()];
		imagePostion = 0;
		// Each slot starts as the default, so getView can show something for a position before its
		// image arrives.
		for (; imagePostion < videolist.size(); imagePostion++) {
			this.imageDrawable[imagePostion] = defaultdrawable;
			imageLoader.loadDrawable(videolist.get(imagePostion).getMovieUrl(),
					new AsyncImageLoader.ImageCallback() {
						//记住创建回调时对应的位置
						int p = imagePostion;

						@Override
						public void imageLoaded(Drawable image, String imageUrl) {

							// A null image keeps the default drawable in its slot, but the gallery
							// is still refreshed.
							if (image != null) {
								imageDrawable[p] = image;
							}
							GalleryImageAdapter.this.notifyDataSetChanged();
						}
					});
		}
	}
	/**
	 * 返回项的数量
	 */
	public int getCount() {
		return videolist.size();
	}
	/**
	 * 返回与给定位置关联的项
	 */
	public Object getItem(int position) {
		return position;
	}
	/**
	 * 返回给定位置的项ID
	 */
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 根据给定位置，为指定视图设置数据
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new view on every call instead of using convertView, so the view always shows
		// the current drawable for its slot.
		ImageView i = new ImageView(mContext);
		i.setImageDrawable(this.imageDrawable[position]);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setLayoutParams(new Gallery.LayoutParams(ConstMethod.dip2px(mContext,155), ConstMethod.dip2px(mContext,207)));
		i.setPadding(4, 4, 4, 4);
		i.setBackgroundResource(R.drawable.hotlistpicbg);
		mImages[position] = i;

		return mImages[position];
	}
	/**
	 * 根据偏移计算缩放系数
	 * @param    focused 是否居中
	 * @param    offset 偏移量
	 * @return   缩放系数，1 / 2^|offset|
	 */
	public float getScale(boolean focused, int offset) {
		// Offset 0 gives 1, an offset of 1 or -1 gives 0.5, and an offset of 2 or -2 gives 0.25.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
