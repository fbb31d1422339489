/*
 * Binds trailer rows with a title, a play length and a cover image, reusing recycled row views.
 * The cover comes from AsyncImageLoader.loadDrawable. A non-null return is shown at once, and a
 * null return shows the trailerdefault drawable until the callback delivers the image. The
 * callback then sets the image and calls notifyDataSetChanged, so the list rebinds.
 */
package com.obdelin.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdelin.R;
import com.obdelin.entity.TrailerMovieInfo;
import com.obdelin.util.AsyncImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 预告片列表
 *
 */
public class Adapter_TrailerList extends ArrayAdapter<TrailerMovieInfo> {
	
	private HashMap<Integer,View> viewMap = new HashMap<Integer,View>();
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	
	public Adapter_TrailerList(Activity context,List<TrailerMovieInfo> trailer) {
		super(context, 0, trailer);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewMap.get(position);
		TrailerMovieInfo trailer = getItem(position);
		View rowView;
		if (convertView == null) {
			rowView = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.listitemtrailer, null);
		} else {
			rowView = convertView;
		}
		//图片
		final ImageView img = (ImageView)rowView.findViewById(R.id.trailer_img);
		//标题
		TextView tvtitle = (TextView)rowView.findViewById(R.id.trailer_Title);
		//时长
		TextView tvdesc = (TextView)rowView.findViewById(R.id.trailer_desc_1);
		
		tvtitle.setText(trailer.getMovieCnName());
		if ( trailer != null) {
			tvdesc.setText("时长:"+ trailer.getTrailerPlayLength());
		} else {
			tvdesc.setText("时长:暂无预告片");
		}
		
		// The code treats a non-null return as an image already at hand and a null return as one
		// still loading, whose result arrives through the callback.
		Drawable cachedImage = asyncImageLoader.loadDrawable(trailer.getMovieUrl(), new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				img.setImageDrawable(imageDrawable);
				// Makes the list call getView again, so every visible row is redrawn after an
				// image arrives.
				Adapter_TrailerList.this.notifyDataSetChanged();
			}
		});
		
		if(cachedImage == null)
			img.setImageResource(R.drawable.trailerdefault);
		else 
			img.setImageDrawable(cachedImage);
		return rowView;
	}

    private static class ViewHolder {
    	ImageView cover;		//图标
    	TextView title;			//标题
    	TextView desc;			//描述
    	TextView levr;			//等级
    }
}
