/*
 * Lets the user change their password. A button click hides the keyboard and checks the three
 * fields in order. It then compares the entered old password with the one saved in the
 * "SHARE_LOGIN_TAG" preferences and, if every check passes, hands a ChangePassword_3_3_4 request
 * to startNetConnect. The request is kept in a field so that netConnectFinish can read its
 * b_expire, b_error and msg results. On success it writes the new password back to the same
 * preferences, so the next local check compares against it.
 */
package com.obdelin.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obdelin.NetworkActiviy;
import com.obdelin.R;
import com.obdelin.Tab44;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.network.json.ChangePassword_3_3_4;

/*
 * 功能：修改密码
 * 具体说明：比较原先密码与输入的密码是否一致，然后两次输入新密码是否一致，都满足则修改成功
 */
public class ChangePassword extends NetworkActiviy {
	EditText etOriginalpw, etNewpw, etNewpwagain;
	Button Buttonchangepw;
	ChangePassword_3_3_4 getChangePWData;
	/**
	 * Preferences holding the saved login password and auto-login flag; the click handler reads
	 * them and netConnectFinish writes them.
	 */
	private SharedPreferences share;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		share = getSharedPreferences("SHARE_LOGIN_TAG",MODE_PRIVATE);
		findId();
	}
	@Override
	public void onBackPressed(){
		finish();
	}
	/*
	 * 功能：找到控件的id，并设置点击修改按钮的监听事件
	 */
	private void findId() {
		etOriginalpw = (EditText) findViewById(R.id.etoriginalpw);
		etNewpw = (EditText) findViewById(R.id.etnewpw);
		etNewpwagain = (EditText) findViewById(R.id.etnewpwagain);

		Buttonchangepw = (Button) findViewById(R.id.buttonchangepw);
		Buttonchangepw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(etOriginalpw.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etNewpw.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etOriginalpw.getWindowToken(), 0);								
				// The checks stop at the first failure, so only one toast appears; with an empty
				// new password and a wrong old one, the empty field is reported because the
				// emptiness checks come first.
				if (etOriginalpw.getText().toString().length() == 0) {
					Toast.makeText(ChangePassword.this, "请输入原始密码", Toast.LENGTH_SHORT).show();
				} else if (etNewpw.getText().toString().length() == 0) {
					Toast.makeText(ChangePassword.this, "请输入新密码", Toast.LENGTH_SHORT).show();
				} else if (etNewpwagain.getText().toString().length() == 0) {
					Toast.makeText(ChangePassword.this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
				} else if (!etOriginalpw.getText().toString().equals(share.getString(ConstMethod.SHARE_LOGIN_PASSWORD, ""))) {
					Toast.makeText(ChangePassword.this, "原始密码输入错误!", Toast.LENGTH_SHORT).show();
				} else if (!etNewpwagain.getText().toString().equals(etNewpw.getText().toString())) {
					Toast.makeText(ChangePassword.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				} else {
					// Both values are read at click time and the request is stored so
					// netConnectFinish can inspect the same object.
					getChangePWData = new ChangePassword_3_3_4(etOriginalpw.getText().toString(), etNewpw.getText().toString());
					startNetConnect(getChangePWData);
				}
			}
		});
	}
	@Override
	protected void netConnectFinish(){
		super.netConnectFinish();
		 // On an expired session this turns off auto-login, switches Tab44's panels to the login
		 // view and clears the login flag; finish() does not leave this method, so the branch
		 // below still runs afterwards.
		 if(getChangePWData.b_expire==true){
			   share.edit().putBoolean(ConstMethod.SHARE_LOGIN_AUTO, false).commit();
			   Tab44.accountLayout.setVisibility(View.GONE);
			   Tab44.loginLayout.setVisibility(View.VISIBLE);
			   ConstMethod.IsLogin=false;
			   getChangePWData.b_expire=false;
			   finish();
		   }
		if (getChangePWData.b_error) {
			Toast.makeText(this, getChangePWData.msg, Toast.LENGTH_SHORT).show();
		} else {
			// Stores the repeated entry, which the click handler already required to equal the new
			// password, so a later change checks against this value.
			share.edit().putString(ConstMethod.SHARE_LOGIN_PASSWORD, etNewpwagain.getText().toString()).commit();
			Toast.makeText(this, getChangePWData.msg, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
