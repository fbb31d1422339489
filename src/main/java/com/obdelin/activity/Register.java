/*
 * Registers a user by phone number. It first shows a terms dialog, then lets the user request an
 * SMS code and submit the phone, the code and the password entered twice. Both requests go through
 * startNetConnect and share one netConnectFinish. That callback shows an SMS error once and, when
 * ConstMethod.IsLogin is set, saves the phone and password to the "SHARE_LOGIN_TAG" preferences
 * and closes the screen.
 */
package com.obdelin.activity;

import android.app.AlertDialog;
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
import com.obdelin.constdata.ConstMethod;
import com.obdelin.network.json.Registered_3_3_3;
import com.obdelin.network.json.RequestSMS_3_3_2;

public class Register extends NetworkActiviy {
	/**
	 * Being public static, these two fields keep pointing at the views of the last instance that
	 * ran findId.
	 */
	public static EditText etRegesterName;
	EditText etGetTextNum;
	Button buttonGetTextNum;
	EditText etRegisterpw;
	public static EditText etRegisterpwagain;
	Button buttonRegist;
	RequestSMS_3_3_2 getSms;
	Registered_3_3_3 getRegistData;
	private SharedPreferences share;
	private AlertDialog myDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Mode 0 is Context.MODE_PRIVATE.
		share = getSharedPreferences("SHARE_LOGIN_TAG", 0);
		findId();
		buttonListener();
		// Runs last so the agreement dialog appears over the already wired form.
		rule();
	}

	public void onBackPressed() {
		this.finish();
	}

	private void rule() {
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.agree);
		Button bn = (Button) myDialog.findViewById(R.id.check_agree);
		bn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

		// Declining closes the dialog and the whole registration screen.
		Button bn2 = (Button) myDialog.findViewById(R.id.check_disagree);
		bn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myDialog.dismiss();
				Register.this.finish();
			}
		});

	}

	private void findId() {
		etRegesterName = (EditText) findViewById(R.id.regestername);
		etGetTextNum = (EditText) findViewById(R.id.edittextgettextnum);
		buttonGetTextNum = (Button) findViewById(R.id.buttongettextnum);
		etRegisterpw = (EditText) findViewById(R.id.registerpw);
		etRegisterpwagain = (EditText) findViewById(R.id.registerpwagain);
		buttonRegist = (Button) findViewById(R.id.buttonregist);
	}

	private void buttonListener() {
		buttonGetTextNum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The phone must have at least 11 characters and start with "1", and the length
				// test already covers the non-zero check. For example, "12345678901" passes, while
				// "1234567" and "22345678901" get the toast. There is no upper length bound and no
				// digit check.
				if (etRegesterName.getText().toString().length() != 0
						&& etRegesterName.getText().toString().length() >= 11
						&& etRegesterName.getText().toString().startsWith("1")) {
					getSms = new RequestSMS_3_3_2(etRegesterName.getText().toString());
					startNetConnect(getSms);
				} else {
					Toast.makeText(Register.this, "输入正确的手机号码", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		buttonRegist.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The checks run in order, and only the first missing or mismatched field is
				// reported.
				if (etRegesterName.getText().toString().length() == 0) {
					Toast.makeText(Register.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				} else if (etGetTextNum.getText().toString().length() == 0) {
					Toast.makeText(Register.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else if (etRegisterpw.getText().toString().length() == 0) {
					Toast.makeText(Register.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else if (etRegisterpwagain.getText().toString().length() == 0) {
					Toast.makeText(Register.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
				} else if (!etRegisterpw.getText().toString()
						.equals(etRegisterpwagain.getText().toString())) {
					Toast.makeText(Register.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				} else {
					// The arguments are the confirmed password, the phone and the code; only the
					// code is trimmed.
					getRegistData = new Registered_3_3_3(etRegisterpwagain.getText()
							.toString(), etRegesterName.getText().toString(),
							etGetTextNum.getText().toString().trim());

					startNetConnect(getRegistData);
				}
			}
		});
	}

	@Override
	protected void netConnectFinish() {
		super.netConnectFinish();

		// b_error is cleared after the toast so that a later finish, such as that of the
		// registration request, does not show the same SMS message again.
		if (getSms != null && (getSms.msg != null) && getSms.b_error) {
			Toast.makeText(Register.this, getSms.msg, Toast.LENGTH_SHORT).show();
			getSms.b_error = false;
		}

		// IsLogin is a static flag outside this class, and it is read on every finish, including
		// the one after the SMS request.
		if (ConstMethod.IsLogin) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			
			// The keyboard is dismissed through the window tokens of three of the four fields; the
			// confirmation field is not used.
			imm.hideSoftInputFromWindow(etRegesterName.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etGetTextNum.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etRegisterpw.getWindowToken(), 0);
			// Stores the phone as the login name and the first password field as the password,
			// each through its own committed edit.
			share.edit()
					.putString(ConstMethod.SHARE_LOGIN_USERNAME,
							etRegesterName.getText().toString()).commit();
			share.edit()
					.putString(ConstMethod.SHARE_LOGIN_PASSWORD,
							etRegisterpw.getText().toString()).commit();
			finish();
		}
	}
}
