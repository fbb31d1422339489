/*
 * Lists the cinemas tied to the account and opens the movie list for the cinema tapped. onCreate
 * builds a CinemaList_3_3_10 request from Account.cinema and ConstMethod.city and passes it to
 * startNetConnect. netConnectFinish then binds the adapter and shows the request's msg as a toast
 * when b_error is set. The adapter and the click handler both use the static
 * CinemaList_3_3_10.CinemaList, so a row position indexes that list directly.
 */
package com.obdelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obdelin.NetworkActiviy;
import com.obdelin.R;
import com.obdelin.adapter.Adapter_UserCinema;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Account;
import com.obdelin.network.json.CinemaList_3_3_10;

/**
 * 显示用户账户对应的影院
 */
public class UserCinema extends NetworkActiviy {
	private ListView listUserCinema;			//显示用户的影院列表
	private CinemaList_3_3_10 cinemaList;
	private Adapter_UserCinema listAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercinema);
		listUserCinema = (ListView)findViewById(R.id.listusercinema);
		cinemaList = new CinemaList_3_3_10(Account.cinema,"0","1",ConstMethod.city,"0",false);
		startNetConnect(cinemaList);
		listenner();					//页面上的listUserCinema监听
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	private void listenner(){
		listUserCinema.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
				//由影院切换到影片
				Intent intent = new Intent(UserCinema.this,SelectMovies.class);
				Bundle mBundle = new Bundle();
				// The position indexes the same static list the adapter shows, and the chosen
				// cinema is passed to SelectMovies under the key CINEMA_INFO.
				mBundle.putSerializable("CINEMA_INFO", CinemaList_3_3_10.CinemaList.get(position));
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		}); 
	}
	
	/**
	 * Builds the adapter only on first use, so later calls return the same instance bound to the
	 * same list.
	 */
	private Adapter_UserCinema getAdapter() {
		if (listAdapter == null) {
			listAdapter = new Adapter_UserCinema(this, CinemaList_3_3_10.CinemaList);
		}
		return listAdapter;
	} 
	
	@Override
	  protected void netConnectFinish() {
	    super.netConnectFinish();
	    // The adapter is set even when the request failed, so the list shows whatever CinemaList
	    // holds at that moment.
	    listUserCinema.setAdapter(getAdapter());
	    if (cinemaList.b_error) {
		      Toast.makeText(this, cinemaList.msg, Toast.LENGTH_SHORT)
		      .show();
		    }
	  }
}
