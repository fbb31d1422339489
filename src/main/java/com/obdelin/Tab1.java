/*
 * Drives the hot-movie screen, which shows a gallery of movie posters for today or tomorrow. From
 * it the user can pick a city, open a movie's detail, play its trailer or buy tickets, and it
 * checks for an app update and downloads one. Data comes from requests passed to startNetConnect,
 * whose results land in static lists of HotList_3_3_7 and CityList_3_3_18. netConnectFinish
 * advances a netStep counter so the first launch runs the hot list, the city list, an optional
 * auto-login and the update check in that order. The fields index and today, set by the gallery
 * listeners, decide which movie and which of the two menus the buttons act on. The update download
 * runs on a background thread that posts all dialog work back through handler.
 */
package com.obdelin;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdelin.activity.CinemaListFromHotlist;
import com.obdelin.activity.MovieDetail;
import com.obdelin.activity.MyVideoPlayer;
import com.obdelin.activity.SelectSeatActivity;
import com.obdelin.activity.SelectSeat_Smallmap;
import com.obdelin.activity.Splash;
import com.obdelin.adapter.GalleryImageAdapter;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Account;
import com.obdelin.network.MyJSONObject;
import com.obdelin.network.json.CinemaList_3_3_10;
import com.obdelin.network.json.CityList_3_3_18;
import com.obdelin.network.json.HotList_3_3_7;
import com.obdelin.network.json.Login_3_3_5;
import com.obdelin.network.json.UpDate_3_3_1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Tab1 extends NetworkActiviy{
	
	Gallery galleryFlow;
	Login_3_3_5 getLoginData;
	private HotList_3_3_7 getHotListData;
	private CinemaList_3_3_10 cinemaList;
	/**
	 * True until the start-up chain in netConnectFinish reaches its last step; while true,
	 * finished hot list requests are handled by the netStep chain rather than by the reload
	 * branch.
	 */
	boolean first = true;
	/**
	 * Created on the main thread, so runnables posted from DownloadNewVersion run there, where
	 * dialogs may be shown and cancelled.
	 */
	Handler handler = new Handler();
	/**
	 * 0 while today's list is shown, 1 for tomorrow's; chooses between menu and menu2 in the
	 * gallery click handler.
	 */
	private int today = 0;
	private TextView mTextView01;
	private ProgressDialog progressDialog;
	/**
	 * Path of the downloaded update package; deleted at start-up and again in onDestroy.
	 */
	String currentTempFilePath = "";
	private CityList_3_3_18 getCityListData;
	private Drawable defaultdrawable;
	protected LayoutInflater mInflater;
	private String movieId;
	private String type;
	/**
	 * Gallery position of the current movie in HotList_3_3_7.TrailerList, read by every action
	 * button.
	 */
	private int index;
	private TextView hotlistname;
	private SharedPreferences share;
	/**
	 * Progress of the start-up request chain: 0 after the hot list request, 1 after the city list,
	 * 2 while auto-login runs, 3 once the update check has started or been done.
	 */
	private int netStep;
	private UpDate_3_3_1 getUpDate;
	private Button button_trailer;
	private Button buttonChangeCity;
	private Button buttonToday;
	private Button buttonTomorrow;
	private Button buttonBuyOnline;
	private Button buttonMovieDetail;
	private Button button_trailer2;
	private Button buttonMovieDetail2;
	RelativeLayout menu;
	RelativeLayout menu2;
	/**
	 * Position in HotList_3_3_7.HotListTrailerList of the current movie's trailer, set only as a
	 * side effect of isHaveTrailer.
	 */
	int realIndex = 0;
	/**
	 * Thread used for the first update download; retries in showAlert build new instances because
	 * a Thread can be started only once.
	 */
	DownloadNewVersion downNew = new DownloadNewVersion();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotlist);		
		currentTempFilePath = "/sdcard/leying.apk";
		// Removes an update package left from an earlier run before anything else happens.
		delFile(currentTempFilePath);
		share = getSharedPreferences("SHARE_LOGIN_TAG",MODE_PRIVATE);
		netStep = 0;
		
		menu = (RelativeLayout)findViewById(R.id.hotlistmenu);
		menu2 = (RelativeLayout)findViewById(R.id.hotlistmenu2);
		// Only the today menu is hidden here; menu2 keeps whatever visibility the layout gives it.
		menu.setVisibility(View.INVISIBLE);
		
		mTextView01 = (TextView)findViewById(R.id.label);	
		hotlistname = (TextView)findViewById(R.id.hotlistname);
		buttonChangeCity = (Button)findViewById(R.id.changecity);
		buttonToday = (Button)findViewById(R.id.buttontoday);
		buttonTomorrow = (Button)findViewById(R.id.buttontomorrow);
		buttonBuyOnline = (Button)findViewById(R.id.zaixiangoupiao);
		button_trailer = (Button)findViewById(R.id.buttontrailer);
		buttonMovieDetail = (Button)findViewById(R.id.buttonyingpianxiangqing);
		button_trailer2 = (Button)findViewById(R.id.buttontrailer2);
		buttonMovieDetail2 = (Button)findViewById(R.id.buttonyingpianxiangqing2);
		galleryFlow = (Gallery)findViewById(R.id.gallery_flow);
		
		// The screen opens on today's list, so the today button starts styled as selected.
		buttonToday.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.reying_25));
		buttonToday.setTextColor(ConstMethod.Color_Select);
		buttonListener();
		
		defaultdrawable = this.getResources().getDrawable(R.drawable.hotlistdefault);
		
		mInflater = getLayoutInflater();
		
		// Same arguments the today button sends; the finished request drives the netStep chain in
		// netConnectFinish.
		getHotListData = new HotList_3_3_7(ConstMethod.city, "0", "2");
		startNetConnect(getHotListData);
	}
	
	@Override
	public void onBackPressed() {
		// Back does not leave at once; it goes through the confirmation in exit().
		exit();
	}
	
	private void menuInVisible() {
		menu.setVisibility(View.INVISIBLE);
		menu2.setVisibility(View.INVISIBLE);
	}
	
	private void buttonListener() {
		buttonChangeCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cityDialog();
			}
		});
		
		buttonToday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empties the shared list and binds an empty adapter so the previous posters
				// vanish at once; showHotlistName(0) then blanks the title because the list is
				// empty.
				menuInVisible();
				today = 0;
				index = 0;
				HotList_3_3_7.TrailerList.clear();
				GalleryImageAdapter adapter = new GalleryImageAdapter(Tab1.this, defaultdrawable,HotList_3_3_7.TrailerList);
				galleryFlow.setAdapter(adapter);
				showHotlistName(index);
				
				buttonToday.setBackgroundDrawable(Tab1.this.getResources().getDrawable(R.drawable.reying_25));
				buttonTomorrow.setBackgroundDrawable(Tab1.this.getResources().getDrawable(R.drawable.reying_31));
				buttonTomorrow.setTextColor(ConstMethod.Color_Un_Select);
				buttonToday.setTextColor(ConstMethod.Color_Select);
				
				// Today sets SelectSeat_Smallmap.today to "1" and asks for the hot list with "2";
				// tomorrow uses the reverse pair, so keep both handlers in step when changing
				// either.
				SelectSeat_Smallmap.today = "1";
				getHotListData = new HotList_3_3_7(ConstMethod.city, "0", "2");
				startNetConnect(getHotListData);
			}
		});
		
		buttonTomorrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuInVisible();
				today = 1;
				index = 0;
				HotList_3_3_7.TrailerList.clear();
				GalleryImageAdapter adapter = new GalleryImageAdapter(Tab1.this, defaultdrawable,HotList_3_3_7.TrailerList);
				galleryFlow.setAdapter(adapter);
				showHotlistName(index);
				
				buttonToday.setBackgroundDrawable(Tab1.this.getResources().getDrawable(R.drawable.reying_24));
				buttonTomorrow.setBackgroundDrawable(Tab1.this.getResources().getDrawable(R.drawable.reying_30));
				buttonToday.setTextColor(ConstMethod.Color_Un_Select);
				buttonTomorrow.setTextColor(ConstMethod.Color_Select);
				
				SelectSeat_Smallmap.today = "2";
				getHotListData = new HotList_3_3_7(ConstMethod.city, "0", "1");
				startNetConnect(getHotListData);
			}
		});
		
		buttonBuyOnline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the selected movie to the seat screens through static fields, not through
				// the bundle, which stays empty.
				ConstMethod.HotListType = "1";
				Intent intent = new Intent(Tab1.this, CinemaListFromHotlist.class);
				Bundle mBundle = new Bundle();
				// 获取影片selected
				SelectSeatActivity.movieId = HotList_3_3_7.TrailerList.get(index).getMovieId();
				SelectSeatActivity.movieName = HotList_3_3_7.TrailerList.get(index).getMovieCnName();
				SelectSeatActivity.today = ConstMethod.HotListType;
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
		
		buttonMovieDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Tab1.this, MovieDetail.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("MOVIEID", HotList_3_3_7.TrailerList.get(index).getMovieId());
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
		
		button_trailer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isHaveTrailer must run first: it sets realIndex, the position read from
				// HotListTrailerList below, while index points into TrailerList, a different list.
				if(!isHaveTrailer(index)) {
					Toast.makeText(Tab1.this, "抱歉，此片暂无预告片", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(Tab1.this, MyVideoPlayer.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("TRAILERURL", HotList_3_3_7.HotListTrailerList.get(realIndex).getTrailerUrl());
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			}
		});
		
		buttonMovieDetail2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Tab1.this, MovieDetail.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("MOVIEID", HotList_3_3_7.TrailerList.get(index).getMovieId());
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
		
		button_trailer2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isHaveTrailer(index)) {
					Toast.makeText(Tab1.this, "抱歉，此片暂无预告片", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(Tab1.this, MyVideoPlayer.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("TRAILERURL", HotList_3_3_7.HotListTrailerList.get(realIndex).getTrailerUrl());
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Searches HotListTrailerList for an entry whose trailer movie id equals the movie id at index
	 * in TrailerList, stores the first match in realIndex and reports whether one was found. For
	 * example, if the selected movie matches the trailer entry at position 2, realIndex becomes 2
	 * and true is returned; with no match realIndex keeps its old value.
	 */
	private boolean isHaveTrailer(int index) {
		boolean flag = false;
		for(int j=0;j<HotList_3_3_7.HotListTrailerList.size();j++) {
			if(HotList_3_3_7.TrailerList.get(index).getMovieId().equals(HotList_3_3_7.HotListTrailerList.get(j).getTrailerMovieId())) {
				flag = true;
				realIndex = j;
				break;
			}
		}
		
		return flag;
	}
	
	/**
	 * Sets the title under the gallery; an empty list clears it instead of reading an element.
	 */
	private void showHotlistName(int index) {
		if(HotList_3_3_7.TrailerList.size() > 0) {
			hotlistname.setText(HotList_3_3_7.TrailerList.get(index).getMovieCnName());
		} else {
			hotlistname.setText("");
		}
	}
	
	/**
	 * Rebinds the gallery to the current TrailerList and installs its listeners; netConnectFinish
	 * calls it after each finished hot list request.
	 */
	private void getGallery() {
		GalleryImageAdapter adapter = new GalleryImageAdapter(this, defaultdrawable,HotList_3_3_7.TrailerList);
		galleryFlow.setAdapter(adapter);
		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				// A tap on the poster already at index toggles the menu for the shown day (menu
				// for today, menu2 for tomorrow); a tap on another poster only updates index.
				if(today == 0 && index == position && menu.getVisibility() == View.VISIBLE) {
					menu.setVisibility(View.INVISIBLE);
				} else if(today == 0 && index == position && menu.getVisibility() == View.INVISIBLE) {
					menu.setVisibility(View.VISIBLE);
				}
				
				if(today == 1 && index == position && menu2.getVisibility() == View.VISIBLE) {
					menu2.setVisibility(View.INVISIBLE);
				} else if(today == 1 && index == position && menu2.getVisibility() == View.INVISIBLE) {
					menu2.setVisibility(View.VISIBLE);
				}
				
				index = position;
			}
		});
		
		// Starts on the second poster when there are at least two, so a poster shows on each side;
		// with one it starts at position 0, and with none nothing is selected.
		if(HotList_3_3_7.TrailerList.size() > 1) {
			galleryFlow.setSelection(1);
			showHotlistName(1);
		} else if(HotList_3_3_7.TrailerList.size() > 0){
			galleryFlow.setSelection(0);
			showHotlistName(0);
		}
		
		// 事件处理  
	    galleryFlow.setOnItemSelectedListener(new Gallery.OnItemSelectedListener(){  

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Any change of selection hides both menus, so a menu never stays open for a movie
				// other than the one at index.
				menu.setVisibility(View.INVISIBLE);
	        	menu2.setVisibility(View.INVISIBLE);
				if(HotList_3_3_7.TrailerList.size() > 0) {
					showHotlistName(arg2);
					index = arg2;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}  	        
	    }); 
	}
	
	// 选择城市对话框
	private void cityDialog() {
		// Builds one radio button per city and uses the numeric city id as the button's view id,
		// so the checked id maps straight back to ConstMethod.city; a city with id "21" gets view
		// id 21, and choosing it sets ConstMethod.city to "21".
		ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.cityselect,	
				(ViewGroup) findViewById(R.id.cityselect_xml));
		
		LinearLayout layout1 = (LinearLayout)layout.findViewById(R.id.citytype);
		final RadioGroup picktypeItem = (RadioGroup)layout.findViewById(R.id.cityradiogroup);
		RadioButton rb;
		int size = CityList_3_3_18.CityList.size();
		for(int i = 0; i < size; i++) {
			rb=new RadioButton(this);
			rb.setText(CityList_3_3_18.CityList.get(i).getName());
			rb.setId(Integer.parseInt(CityList_3_3_18.CityList.get(i).getId()));
			rb.setChecked(CityList_3_3_18.CityList.get(i).getId().equals(ConstMethod.city));
			RadioGroup.LayoutParams lp_rb1_rg2 = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			picktypeItem.addView(rb,lp_rb1_rg2);
		}
		
		DialogInterface.OnClickListener left = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog,int which) {
				ConstMethod.city = picktypeItem.getCheckedRadioButtonId()+"";
				// Reuses the today button's handler to reset the screen and reload the hot list
				// for the new city.
				buttonToday.performClick();
			}
		};
		  
		DialogInterface.OnClickListener right = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog,int which) {
			}
		};

		AlertDialog myDialog = new AlertDialog.Builder(this).setTitle("请选择城市")
				.setView(layout)
				.setPositiveButton("确定", left)
				.setNegativeButton("取消", right).create();

		myDialog.show();
	}
	
	/**
	 * Overrides the base class's completion hook and walks the start-up chain: step 0 shows the
	 * gallery and requests the city list, step 1 starts a saved auto-login or else jumps to the
	 * update check, step 2 starts the update check after login, and step 3 offers the update once.
	 * After first turns false, only the top branch and step 3 take part, so day or city reloads
	 * just refresh the gallery and close the progress display.
	 */
	@Override
	protected void netConnectFinish() {
		if (getHotListData.finish && !first) {
			if(HotList_3_3_7.TrailerList.size() == 0) {
				index = 0;
			}
			getGallery();
			// Clearing finish keeps a later completion of another request from rebuilding the
			// gallery again.
			getHotListData.finish = false;
			netConnectProgressCancel();
		}
		if(netStep == 0) {
			if(HotList_3_3_7.TrailerList.size() == 0) {
				index = 0;
			}
			getGallery();
			getHotListData.finish = false;
			getCityListData = new CityList_3_3_18();
			startNetConnect(getCityListData);
			netStep = 1;
		} else if(netStep == 1) {
			autoLogin();
			// Without saved auto-login no login request is pending, so step 2 is skipped and the
			// update check starts now.
			if(!share.getBoolean(ConstMethod.SHARE_LOGIN_AUTO, false)) {
				getUpDate = new UpDate_3_3_1(MyJSONObject.ver);
				startNetConnect(getUpDate);
				netStep = 3;
			} else {
				netStep = 2;
			}
		} else if(netStep == 2) {
			if(first) {
				getUpDate = new UpDate_3_3_1(MyJSONObject.ver);
				startNetConnect(getUpDate);
			}
			netStep = 3;
		} else if(netStep == 3) {
			if(first) {
				// b_update is read from the update request started at step 1 or step 2.
				if (getUpDate.b_update) {
					new AlertDialog.Builder(Tab1.this).setTitle("提示")
							.setMessage("发现新版本，是否升级?")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									progressDialog = new ProgressDialog(Tab1.this);
									progressDialog.setTitle("正在下载");
									progressDialog.setMessage("请稍候...");
									progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									downNew.start();
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
									}
							}).show();
				
				}
				// From here on, hot list completions are handled by the reload branch at the top.
				first = false;
			}
			netConnectProgressCancel();
		} 
	}
	
	// 自动登录
	private void autoLogin() {
		// Runs only when auto-login was saved; the stored user name and password default to empty
		// strings.
		if(share.getBoolean(ConstMethod.SHARE_LOGIN_AUTO, false)) {
			getLoginData = new Login_3_3_5(share.getString(ConstMethod.SHARE_LOGIN_USERNAME, ""), share.getString(ConstMethod.SHARE_LOGIN_PASSWORD, ""));
			startNetConnect(getLoginData);
		}
	}
	
	// 退出APP
	private void exit() {
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("确定退出吗?")
	    .setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) { 
                        finish();
                        exitApp();
        			}
                 })
        .setNegativeButton("取消",
                 new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                       
				    }
                 })
        .show();
	}
	
	/**
	 * Marks the user as logged out, then asks ActivityManager to restart this app's package.
	 */
	private void exitApp() {
		ConstMethod.IsLogin = false;
		ActivityManager activityMgr= (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityMgr.restartPackage(getPackageName());
	}
	
	private class DownloadNewVersion extends Thread {
		private String fileEx = "";
		private String fileNa = "";

		/**
		 * Runs on the download thread and shows the progress dialog through handler. It opens the
		 * URL and streams the body into a file on external storage in 1024-byte chunks until read
		 * returns 0 or less, then hands the file to the installer. Each failure path posts a retry
		 * offer through showAlert, and the finally block always posts the dialog cancel.
		 */
		private void getNewVersiondata(final String url) {
			handler.post(new Runnable() {
				public void run() {
					progressDialog.show();
				}
			});

			fileEx = url.substring(url.lastIndexOf(".") + 1, url.length())
					.toLowerCase();
			fileNa = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));

			URL myURL = null;
			try {
				myURL = new URL(url);
			} catch (MalformedURLException e2) {   
				e2.printStackTrace();   
				showAlert();
				proCancel();
				return;
			}
			URLConnection conn = null;
			InputStream is = null;
			try {   
				conn = myURL.openConnection();
			} catch (IOException e1) {   
				e1.printStackTrace();   
			}
			try {
				conn.connect();
				is = conn.getInputStream();
				File myTempFile = new File(Environment.getExternalStorageDirectory(),"leying.apk");
				// Recorded so that onDestroy deletes this file.
				currentTempFilePath = myTempFile.getAbsolutePath();
				FileOutputStream fos = new FileOutputStream(myTempFile);
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					if (numread <= 0) {
						break;
					}
					fos.write(buf, 0, numread);
				} while (true);
				fos.close();
				
				// Called only after fos is closed, so the installer gets the complete file.
				openFile(myTempFile); 
			} catch (MalformedURLException e) {
				e.printStackTrace();
				showAlert();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				showAlert();
			} catch (IOException e) {
				e.printStackTrace();
				showAlert();
			} finally {
				proCancel();
		        // Closes the input stream only when both the connection and the stream were
		        // obtained.
		        if (conn != null && is != null) {   
		          try {
		        	  is.close();   
		          } catch (IOException e) {   
		        	  e.printStackTrace();   
		          }
		        }
			}
		}
		/**
		 * Posted to the main thread because it builds a dialog; confirming creates a new progress
		 * dialog and a new thread, since this one has already run.
		 */
		public void showAlert() {
			handler.post(new Runnable() {
				public void run() {
					new AlertDialog.Builder(Tab1.this).setTitle("提示")
							.setMessage("出现错误，是否重新下载?")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int whichButton) {
									progressDialog = new ProgressDialog(Tab1.this);
									progressDialog.setTitle("正在下载");
									progressDialog.setMessage("请稍候...");
									progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									new DownloadNewVersion().start();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,int arg1) {
									
								}
							}).show();
				}
			});
		}
		/**
		 * The cancel is posted rather than called directly because the dialog belongs to the main
		 * thread.
		 */
		public void proCancel() {
			handler.post(new Runnable() {
				public void run() {
					progressDialog.cancel();
				}
			});
		}
		/**
		 * Entry point of the thread; the download address comes from Account.url.
		 */
		public void run() {
			getNewVersiondata(Account.url);
		}
	}
	
	/**
	 * Opens the file with the Android package archive MIME type so the system installer handles
	 * it, marking the intent to start in a new task.
	 */
	private void openFile(File f) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(f),"application/vnd.android.package-archive");
        startActivity(intent);
   }
	
	// 删除文件
	private void delFile(String strFileName) {
		// A missing file is skipped, and the result of delete is not checked.
		File myFile = new File(strFileName);
		if(myFile.exists()) {
			myFile.delete();
		}
	}
	
	@Override
	protected void onDestroy() {
		
		// Removes the downloaded package before the activity goes away.
		delFile(currentTempFilePath);
		super.onDestroy();
	}
	
	/* 关闭所有的Activity 
	 * ctx : 当前Activity
	*/
	public void exit(Context ctx) {
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing Splash in the task and
		// brings Splash to the front.
		Intent intent = new Intent(ctx, Splash.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}
}
