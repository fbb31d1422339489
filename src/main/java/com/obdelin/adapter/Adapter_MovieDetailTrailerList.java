/*
 * Binds trailer rows on a movie's detail page and keeps one row view per position in viewMap. A
 * position is inflated only once, and its ViewHolder is read back from the view tag afterwards.
 * The title comes from each item, but the length text comes from the static MovieDetail_3_3_9
 * state, where b_haveTrailer chooses between its trailer's play length and a no-trailer message.
 * Each bind starts an AsyncImageLoader request whose callback sets the cover through the holder.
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
import com.obdelin.network.json.MovieDetail_3_3_9;
import com.obdelin.util.AsyncImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 视频列表适配器
 */
public class Adapter_MovieDetailTrailerList extends ArrayAdapter<TrailerMovieInfo> {
	
	/**
	 * 按位置缓存的行视图
	 */
	private HashMap<Integer,View> viewMap = new HashMap<Integer,View>();
	/**
	 * 异步图片加载
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	
	public Adapter_MovieDetailTrailerList(Activity context,List<TrailerMovieInfo> trailer) {
		super(context, 0, trailer);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// Looks rows up by position and ignores convertView, so each position gets its own view
		// that is kept for the adapter's lifetime.
		View rowView = viewMap.get(position);
		ViewHolder holder;
		if (rowView == null) {
			rowView = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.listitemtrailer, null);
			holder = new ViewHolder();
			holder.cover = (ImageView)rowView.findViewById(R.id.trailer_img);
			holder.title = (TextView)rowView.findViewById(R.id.trailer_Title);
			holder.desc = (TextView)rowView.findViewById(R.id.trailer_desc_1);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		TrailerMovieInfo trailer = getItem(position);									//预告片对象
		// A null name leaves the title untouched, which on a cached row means the text from its
		// previous bind stays.
		if (trailer.getMovieCnName() != null) {
			holder.title.setText(trailer.getMovieCnName());
		}
		// Every row shows the same length, taken from the detail response rather than from the
		// row's item.
		if (MovieDetail_3_3_9.b_haveTrailer) {
			holder.desc.setText("时长:" + MovieDetail_3_3_9.trailer.getTrailerPlayLength());
		} else {
			holder.desc.setText("时长:暂无预告片");
		}
		// A final copy lets the anonymous callback reach the holder.
		final ViewHolder holder1 = holder;
		asyncImageLoader.loadDrawable(trailer.getMovieUrl(), new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				holder1.cover.setImageDrawable(imageDrawable);
			}
		});
		// Stores the row so the next call for this position skips inflation and view lookup.
		viewMap.put(position, rowView);
		return rowView;
	}
	
    private static class ViewHolder {
    	ImageView cover;		//图标
    	TextView title;			//标题
    	TextView desc;			//描述
    	TextView levr;			//等级
    }
}
