/*
 * Requests the seat map for one hall and parses the reply into shared static state: prices go into
 * SelectSeatActivity.PriceArray, the grid size into seatW_max and seatH_max, and seats into
 * SelectSeat_Smallmap.SeatArray by row and column. Status "0" stores the server message and
 * returns false. Any status other than "0" or "1" returns true and leaves everything untouched.
 */
package com.obdelin.network.json;

import com.obdelin.activity.SelectSeatActivity;
import com.obdelin.activity.SelectSeat_Smallmap;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Price;
import com.obdelin.entity.Sit;
import com.obdelin.network.MyJSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatInfo_3_3_14 extends MyJSONObject{

	
	
	public SeatInfo_3_3_14(String play) {
		super();
		tag = "SeatInfo_3_3_14";

		HashMap<String, String> mParames = new HashMap<String,String>();
		mParames.put("hall", play);
		mParames.put("source", source);
		mParames.put("pver", pver);
		getHttpUrl = buildURL(mParames, "http://www.movieapp.example/api/get-seat-list");

	}
	

	public int seatCount ;
	public static int seatW_max = 1 ;//排
	public static int seatH_max = 1 ;//列
	public static ArrayList<Sit> sitinfo = new ArrayList<Sit>() ;
	
	@Override
	public boolean parseJSONObject(String strSrc) {
		try{
			JSONObject jsonObj = new JSONObject(strSrc); 
			String status = jsonObj.getString("status");
			if(status.equalsIgnoreCase("0")){//失败
				netErrorMessage = jsonObj.getString("msg");
				LogV("parse Error" + netErrorMessage);
				return false;
			  
			}else if(status.equalsIgnoreCase("1")){//成功
				LogV("parseJSONObject");
				// The value is discarded, but getString still throws JSONException when moviedata
				// is missing, so such a reply fails.
				jsonObj.getString("moviedata");
				String price = jsonObj.getString("pricedata") ;
				LogV("pricedata->" + price);
				JSONArray priceObjArray = jsonObj.getJSONArray("pricedata");
				// Cleared first so prices from an earlier reply do not pile up; if a later entry
				// lacks a key, only the entries added before it remain.
				SelectSeatActivity.PriceArray.clear();
				for(int i = 0;i<priceObjArray.length();i++){
					JSONObject priceObj = priceObjArray.getJSONObject(i);
					Price pp = new Price();
					pp.setId(priceObj.getString("id"));
					pp.setName(priceObj.getString("name"));
					pp.setLeyingFee(priceObj.getString("leyingFee"));
					LogV("price.getId -> "+pp.getId());
					SelectSeatActivity.PriceArray.add(pp);
				}
				
				//判断是否有座位信息data
				
				if(jsonObj.getString("data").equals("[]")){
					netErrorMessage = ConstMethod.errorMsg ;
					SelectSeatActivity.SeatArray = null;
					return true;
				}else{
					String data = jsonObj.getString("data") ;
					if(jsonObj.has("data")){
						if(data.equalsIgnoreCase("[]")){
							
							return false;
						}
						JSONObject jsonObj_data = new JSONObject(data);
						seatCount = jsonObj_data.getInt("count");
						int maxy = jsonObj_data.getInt("maxy") ;
						int maxx = jsonObj_data.getInt("maxx") ;
						// Keeps the array length positive and within int range; for example, maxy
						// 50000 by maxx 50000 gives 2.5e9 and is refused.
						if(maxy <= 0 || maxx <= 0 || (long)maxy * maxx > Integer.MAX_VALUE){
							netErrorMessage = "解析错误";
							return false;
						}
						seatW_max = maxy ;
						seatH_max = maxx ;
						LogV("w"+seatW_max+"   h"+seatH_max);
						SelectSeatActivity.SeatArray = new Sit [seatW_max*seatH_max] ;
						//空位置
						Sit null_sit=new Sit();
						null_sit.setStatus("-1");
						null_sit.setRelation_sit("");
						
						
						JSONArray DataArray = jsonObj_data.getJSONArray("data");
						
						for(int j = 0;j<DataArray.length() ;j++){
							
							JSONArray DataArray_2 = DataArray.getJSONArray(j);
							Sit sit = new Sit() ;
							// Fields are positional, from index 0 (seat id) to index 6 (related
							// seat), and extra elements are ignored; a missing coordinate makes
							// Integer.valueOf throw NumberFormatException, which is caught below.
							for(int k = 0 ; k < DataArray_2.length() ; k++ ){
								String s = DataArray_2.get(k).toString();
								switch(k){
								case 0:sit.setSitid(s);break;
								case 1:sit.setType(s);break;
								case 2:sit.setStatus(s);break;
								case 3:sit.setOrdinate_vertical(s);break;
								case 4:sit.setOrdinate_horizontal(s);break;
								case 5:sit.setSitname(s);break;
								case 6:sit.setRelation_sit(s);break;
								default:break;
								}
								
							}
							int w = Integer.valueOf(sit.getOrdinate_vertical());//第几排
							int h = Integer.valueOf(sit.getOrdinate_horizontal());//第几列
							
							if(h < 1 || w < 1){
								continue;
							}
							// Slots are laid out row by row with seatW_max as the stride:
							// seatW_max 10, row 2, column 3 gives 2 + 1*10 = 12. Coordinates below
							// 1 were skipped above, so the index is never negative, and long
							// arithmetic keeps large values from wrapping before the bounds check.
							long index = (long)(h-1) + (long)(w-1) * seatW_max ;
							if(index >= SelectSeat_Smallmap.SeatArray.length){
								continue;
							}
							SelectSeat_Smallmap.SeatArray[(int)index] = sit ;
						}
						// Every empty slot gets the same null_sit object with status -1, so a
						// change to one placeholder shows in all of them.
						for(int i = 0;i<SelectSeat_Smallmap.SeatArray.length;i++){
							if(SelectSeat_Smallmap.SeatArray[i] == null){
								SelectSeat_Smallmap.SeatArray[i] = null_sit ;
							}
						}
						
					}else{
						return false;
					}
				}
				
			}
			return true;
		}catch(JSONException e){
			LogV("parse error");
			netErrorMessage = "解析错误";
			e.printStackTrace();
			return false;
		}catch(NumberFormatException e){
			LogV("parse error");
			netErrorMessage = "解析错误";
			e.printStackTrace();
			return false;
		}
	}
}
