/*
 * Fetches the trailers of one type and appends each one as a TrailerMovieInfo to the static
 * TrailerList. The list is emptied when a request object is constructed, not when a reply is
 * parsed. Parsing twice with the same instance therefore doubles the entries.
 */
package com.obdelin.network.json;

import com.obdelin.entity.Trailer;
import com.obdelin.entity.TrailerMovieInfo;
import com.obdelin.network.MyJSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrailerList_3_3_8 extends MyJSONObject{
	public TrailerList_3_3_8(String type) {
		super();
		tag = "TrailerList_3_3_8";
		
		
		TrailerList.clear();
		
		HashMap<String, String> mParames = new HashMap<String,String>();
		mParames.put("type", type);
		mParames.put("width", "96");
		mParames.put("orientation", "0");
		mParames.put("source", source);
		mParames.put("pver", pver);
		getHttpUrl = buildURL(mParames, "http://mobile.api2.movieapp.example/movie/trailer-list");
	}
	
	public String msg;
    public boolean b_error;  
    public static ArrayList<TrailerMovieInfo> TrailerList = new ArrayList<TrailerMovieInfo>();
    
    public static Trailer trailer;

	@Override
	public boolean parseJSONObject(String strSrc) {
		
		try{
			JSONObject jsonObj = new JSONObject(strSrc);
			String status = jsonObj.getString("status");
			// A failure status records b_error and msg but still returns true, so callers must
			// check b_error.
			if(status.equalsIgnoreCase("0")){//失败
				b_error = true;
				msg = jsonObj.getString("msg");
				
			}else if(status.equalsIgnoreCase("1")){//成功
				
				//成功，正式解析
				
				
			    if(jsonObj.has("trailerdata")){
					
			    	JSONArray jsonArrData = jsonObj.getJSONArray("trailerdata");
					
			    	// An element missing any of the five keys throws JSONException and returns
			    	// false, and the entries added before it stay in the list.
			    	for(int i = 0; i < jsonArrData.length(); i++){
						JSONObject movieinfo = jsonArrData.getJSONObject(i);	
						
						TrailerMovieInfo mmi = new TrailerMovieInfo();
						mmi.setMovieId(movieinfo.getString("movieId"));
						
						// The trailer name fills the Chinese-name field, and the trailer image
						// fills the movie URL field.
						mmi.setMovieCnName(movieinfo.getString("trailerName"));

						mmi.setMovieUrl(movieinfo.getString("trailerImg"));

						mmi.setTrailerUrl(movieinfo.getString("trailerUrl"));

						//预告片时长
						mmi.setTrailerPlayLength(movieinfo.getString("playLength"));
						
						
						TrailerList.add(mmi);
						
						
					}
					
					
				}	
				
			}
			return true;
			
		}catch(JSONException e){
			e.printStackTrace();
			return false;
		}
	}

}
