/*
 * Account tab screen that shows either a login form or an account summary, chosen by the shared
 * ConstMethod.IsLogin flag. onCreate and onResume bind the views through findId and refill the
 * form from the "SHARE_LOGIN_TAG" preferences: the saved user name always, and the saved password
 * only when auto-login was stored. The login and logout buttons build request objects and pass
 * them to startNetConnect. netConnectFinish then works out which request finished and updates the
 * flag, the preferences and the visible panel. SelectSeatActivity.IsBuyTicketLogin marks a login
 * opened from ticket buying; in that case a successful login or a back press clears the flag and
 * closes this screen.
 */
package com.obdelin;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdelin.activity.ChangePassword;
import com.obdelin.activity.History;
import com.obdelin.activity.Register;
import com.obdelin.activity.SelectSeatActivity;
import com.obdelin.activity.UserCinema;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Account;
import com.obdelin.network.json.Login_3_3_5;
import com.obdelin.network.json.Logout_3_3_6;

public class Tab44 extends NetworkActiviy {
	private AlertDialog myDialog;
	/**
	 * Static, so each findId or onResume call points them at the views of the most recently bound
	 * instance.
	 */
	public static LinearLayout loginLayout;
	public static LinearLayout accountLayout;
	/**
	 * Static so the static loginText can read it; it is reassigned on create, on resume and after
	 * logout.
	 */
	static SharedPreferences share;
	EditText etUserName, etUserPW;
	CheckBox cbAutoLogin;
	Button buttonLogin, buttonRegister, buttonAccountLogout, buttonAccountChangePW, buttonabout, buttonaccounthistory, buttonaccountcinema;
	/**
	 * Static so loginText can write them without an instance; findId must have bound them before
	 * loginText runs.
	 */
	static TextView tvUserName, tvUserMoney, tvUserPhone, tvUserHistory, tvUserHistoryNum, tvUsercinema, tvUsercinemaNum;

	/**
	 * Holds the latest login and logout requests, so netConnectFinish can tell which one has
	 * finished.
	 */
	Login_3_3_5 getLoginData;
	Logout_3_3_6 getLogoutData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Must be set before findId, which reads the saved user name from it when logged out.
		share = this.getSharedPreferences("SHARE_LOGIN_TAG",
				MODE_PRIVATE);
		findId();
		// Listeners are attached only once, here, to the views from the first findId; later findId
		// calls return the same views from this layout, so the listeners stay in place.
		pressLoginButton();

		if (ConstMethod.IsLogin) {
			accountLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
		} else {
			loginLayout.setVisibility(View.VISIBLE);
			accountLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onBackPressed() {
		// A back press during a ticket-buying login only closes this screen and clears the flag;
		// otherwise exit() asks before closing the app.
		if (SelectSeatActivity.IsBuyTicketLogin) {
			SelectSeatActivity.IsBuyTicketLogin = false;
			finish();
		} else {
			exit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		share = this.getSharedPreferences("SHARE_LOGIN_TAG",
				MODE_PRIVATE);
		findId();
		if (ConstMethod.IsLogin) {
			// If the user became logged in while this screen was opened for ticket buying, it
			// closes at once instead of showing the account panel.
			if (SelectSeatActivity.IsBuyTicketLogin) {
				SelectSeatActivity.IsBuyTicketLogin = false;
				finish();
			} else {
				loginLayout = (LinearLayout) findViewById(R.id.loginliner);
				accountLayout = (LinearLayout) findViewById(R.id.accountliner);
				loginLayout.setVisibility(View.GONE);
				accountLayout.setVisibility(View.VISIBLE);
				loginText();
			}
		}

		// The form is reset on every resume: the saved user name is restored, the password is
		// cleared and the box is unchecked, unless auto-login was saved, in which case the stored
		// password is put back and the box is checked.
		etUserName.setText(share.getString(ConstMethod.SHARE_LOGIN_USERNAME,
				""));
		etUserPW.setText("");
		cbAutoLogin.setChecked(false);
		if (share.getBoolean(ConstMethod.SHARE_LOGIN_AUTO, false)) {
			etUserPW.setText(share.getString(ConstMethod.SHARE_LOGIN_PASSWORD,
					""));
			cbAutoLogin.setChecked(true);
		}

	}

	/**
	 * Binds every view field used by this screen; when logged out it also prefills the user name,
	 * so share must already be set.
	 */
	private void findId() {
		loginLayout = (LinearLayout) findViewById(R.id.loginliner);
		accountLayout = (LinearLayout) findViewById(R.id.accountliner);
		etUserName = (EditText) findViewById(R.id.loginUserNameEdit);

		if (ConstMethod.IsLogin == false) {
			etUserName.setText(share.getString(
					ConstMethod.SHARE_LOGIN_USERNAME, ""));
		}

		etUserPW = (EditText) findViewById(R.id.loginpwedit);
		cbAutoLogin = (CheckBox) findViewById(R.id.loginauto);
		buttonLogin = (Button) findViewById(R.id.buttonlogin);
		buttonRegister = (Button) findViewById(R.id.buttonregister);
		buttonAccountLogout = (Button) findViewById(R.id.buttonaccountlogout);

		tvUserName = (TextView) findViewById(R.id.tvuserrealname);
		tvUserMoney = (TextView) findViewById(R.id.tvuserrealmoney);
		tvUserHistory = (TextView) findViewById(R.id.tvuserhistory);
		tvUsercinema = (TextView) findViewById(R.id.tvusercinema);
		tvUserHistoryNum = (TextView) findViewById(R.id.tvuserhistorynum);
		tvUsercinemaNum = (TextView) findViewById(R.id.tvusercinemanum);
		tvUserPhone = (TextView) findViewById(R.id.tvuserphonenum);
		buttonAccountChangePW = (Button) findViewById(R.id.buttonaccountchangepw);
		buttonabout = (Button) findViewById(R.id.buttonaccountabout);
		buttonaccounthistory = (Button) findViewById(R.id.buttonaccounthistory);
		buttonaccountcinema = (Button) findViewById(R.id.buttonaccountcinema);
	}

	/**
	 * Rebinds only the two panel layouts.
	 */
	private void findAccountId() {
		loginLayout = (LinearLayout) findViewById(R.id.loginliner);
		accountLayout = (LinearLayout) findViewById(R.id.accountliner);
	}

	/**
	 * Fills the account panel from the static Account fields. The cinema count is the number of
	 * comma-separated entries, so "3,7,12" shows "（3）". Java's split drops trailing empty parts,
	 * so "3,7," counts 2.
	 */
	public static void loginText() {
		tvUserName.setText(share.getString(ConstMethod.SHARE_LOGIN_USERNAME, ""));
		// Account.sum must be non-null here; an empty sum shows as "0元".
		if (Account.sum.length() != 0) {
			tvUserMoney.setText(Account.sum + "元");
		} else {
			tvUserMoney.setText("0元");
		}
		tvUserHistoryNum.setText("（" + Account.history + "）");
		if (Account.cinema != null && Account.cinema.length() > 0) {
			String[] str = Account.cinema.split(",");
			tvUsercinemaNum.setText("（" + str.length + "）");
		} else {
			tvUsercinemaNum.setText("（0）");
		}

	}

	private void pressLoginButton() {
		buttonLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hides the keyboard first, then checks the fields and sends the request.
				noInput();
				validLogin();
			}

			;
		});

		buttonRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(Tab44.this, Register.class);
				Bundle mBundle = new Bundle();
				intent.putExtras(mBundle);
				startActivity(intent);

			}

			;
		});

		buttonAccountChangePW.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Tab44.this, ChangePassword.class);
				Bundle mBundle = new Bundle();
				intent.putExtras(mBundle);
				startActivity(intent);
			}

			;
		});

		buttonAccountLogout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new logout request is made on each press; its result is handled in
				// netConnectFinish.
				getLogoutData = new Logout_3_3_6();
				startNetConnect(getLogoutData);
			}

			;
		});

		buttonabout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog must be shown before its window content is replaced; only after that
				// can the about layout's button be found.
				myDialog = new AlertDialog.Builder(Tab44.this).create();
				myDialog.show();

				myDialog.getWindow().setContentView(R.layout.about);

				Button bn = (Button) myDialog.findViewById(R.id.buttonabout);
				bn.setText("确定");
				bn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
			}

			;
		});

		buttonaccounthistory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Labels turn black while the tap is handled; both branches then restore white
				// text and the unselected colour.
				tvUserHistory.setTextColor(Color.BLACK);
				tvUserHistoryNum.setTextColor(Color.BLACK);
				// history holds a count as a string; "0" shows a toast instead of opening History.
				if (Account.history.equals("0")) {
					Toast.makeText(Tab44.this, "您暂时没有购票记录!",
							Toast.LENGTH_SHORT).show();
					tvUserHistory.setTextColor(Color.WHITE);
					tvUserHistoryNum.setTextColor(ConstMethod.Color_Un_Select);
				} else {
					Intent intent = new Intent(Tab44.this, History.class);
					Bundle mBundle = new Bundle();
					intent.putExtras(mBundle);
					startActivity(intent);
					tvUserHistory.setTextColor(Color.WHITE);
					tvUserHistoryNum.setTextColor(ConstMethod.Color_Un_Select);
				}
			}

			;
		});

		buttonaccountcinema.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tvUsercinema.setTextColor(Color.BLACK);
				tvUsercinemaNum.setTextColor(Color.BLACK);
				// A null or empty cinema list counts as no cinemas visited.
				if (Account.cinema == null || Account.cinema.length() == 0) {
					Toast.makeText(Tab44.this, "您暂时没有去过的影院!",
							Toast.LENGTH_SHORT).show();
					tvUsercinema.setTextColor(Color.WHITE);
					tvUsercinemaNum.setTextColor(ConstMethod.Color_Un_Select);
				} else {
					Intent intent = new Intent(Tab44.this, UserCinema.class);
					Bundle mBundle = new Bundle();
					intent.putExtras(mBundle);
					startActivity(intent);
					tvUsercinema.setTextColor(Color.WHITE);
					tvUsercinemaNum.setTextColor(ConstMethod.Color_Un_Select);
				}
			}

			;
		});

		// Darkens the labels on ACTION_DOWN and restores them on any other action. It returns
		// false, so the click listener still runs.
		buttonaccounthistory.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_DOWN) {
					tvUserHistory.setTextColor(Color.WHITE);
					tvUserHistoryNum.setTextColor(ConstMethod.Color_Un_Select);
				} else {
					tvUserHistory.setTextColor(Color.BLACK);
					tvUserHistoryNum.setTextColor(Color.BLACK);
				}
				return false;
			}
		});

		buttonaccountcinema.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_DOWN) {
					tvUsercinema.setTextColor(Color.WHITE);
					tvUsercinemaNum.setTextColor(ConstMethod.Color_Un_Select);
				} else {
					tvUsercinema.setTextColor(Color.BLACK);
					tvUsercinemaNum.setTextColor(Color.BLACK);
				}
				return false;
			}
		});
	}

	/**
	 * An empty user name is reported first, then an empty password. A request is sent only when
	 * both fields are non-empty, with the user name trimmed and the password left as typed.
	 */
	private void validLogin() {

		if ((etUserName.getText().toString().length() == 0)
				| (etUserPW.getText().toString().length() == 0)) {
			if (etUserName.getText().toString().length() == 0) {
				Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if (etUserPW.getText().toString().length() == 0) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			}
		} else {
			getLoginData = new Login_3_3_5(etUserName.getText().toString()
					.trim(), etUserPW.getText().toString());
			startNetConnect(getLoginData);
		}
	}

	private void noInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etUserPW.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etUserName.getWindowToken(), 0);
	}

	@Override
	protected void netConnectFinish() {
		super.netConnectFinish();

		// A logout that finished without error logs the user out, returns to the first tab and
		// turns off auto-login.
		if ((getLogoutData != null && getLogoutData.b_error == false)) {

			ConstMethod.IsLogin = false;
			accountLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);

			TabManager.tabHost.setCurrentTab(0);
			Toast.makeText(this, getLogoutData.msg, Toast.LENGTH_SHORT).show();
			share = this.getSharedPreferences("SHARE_LOGIN_TAG",
					MODE_PRIVATE);

			share.edit().putBoolean(ConstMethod.SHARE_LOGIN_AUTO, false)
					.commit();
			cbAutoLogin.setChecked(false);

			// getLogoutData stays non-null, so marking it as errored stops later finishes, such as
			// a login's, from running this branch again.
			getLogoutData.b_error = true;

		} else if (mJSONObjectRequest == getLogoutData) {
			// A refused logout leaves the account logged in and says why.
			Toast.makeText(this, getLogoutData.msg, Toast.LENGTH_SHORT).show();
		} else {
			// Any other finish is treated as a login result; on error the server's message is
			// shown.
			if (getLoginData.b_error) {
				Toast.makeText(this, getLoginData.msg, Toast.LENGTH_SHORT)
						.show();
			}

			// Success is read from the shared IsLogin flag, not from getLoginData.
			if (ConstMethod.IsLogin) {
				findId();
				if (SelectSeatActivity.IsBuyTicketLogin) {
					SelectSeatActivity.IsBuyTicketLogin = false;
					finish();
				} else {
					// The checkbox state becomes the saved auto-login flag, which onResume uses to
					// decide whether to restore the password.
					if (cbAutoLogin.isChecked()) {
						share.edit()
								.putBoolean(ConstMethod.SHARE_LOGIN_AUTO, true)
								.commit();
					} else {
						share.edit()
								.putBoolean(ConstMethod.SHARE_LOGIN_AUTO, false)
								.commit();
					}
				}
				// A full mobile number is stored as the user name when available
				if (Account.mobile.length() < 11) {
					// For example, an empty mobile keeps the typed user name, while an 11-digit
					// one replaces it. Account.mobile must be non-null.
					share.edit()
							.putString(ConstMethod.SHARE_LOGIN_USERNAME,
									etUserName.getText().toString())
							.commit();
				}else{
					share.edit()
					.putString(ConstMethod.SHARE_LOGIN_USERNAME,
							Account.mobile)
					.commit();
				}
				// The password is stored after every successful login; onResume only puts it back
				// when auto-login is set.
				share.edit()
						.putString(ConstMethod.SHARE_LOGIN_PASSWORD,
								etUserPW.getText().toString()).commit();

				loginLayout.setVisibility(View.GONE);
				accountLayout.setVisibility(View.VISIBLE);
				loginText();
			}
		}
	}

	private void exit() {
		// Asks for confirmation: the positive button closes the screen and the app, and the
		// negative button only dismisses the dialog.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定退出吗?")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
								exitApp();
							}
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						}).show();

	}

	private void exitApp() {
		// Clears the shared login flag, then asks ActivityManager to restart this app's package.
		ConstMethod.IsLogin = false;
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		mActivityManager.restartPackage(getPackageName());
	}

}
