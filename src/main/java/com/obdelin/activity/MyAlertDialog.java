/*
 * Wraps an AlertDialog showing a custom layout with a title, a content area and two buttons. The
 * dialog is already on screen when the constructor returns, and callers fill it afterwards through
 * the setters.
 */
package com.obdelin.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdelin.R;

public class MyAlertDialog {
	private AlertDialog myDialog;
	private LinearLayout mLayout;
	private Button button0;
	private Button button1;
	private TextView titleTextView;

	protected MyAlertDialog(Context context) {
		myDialog = new AlertDialog.Builder(context).create();
		// show() comes before setContentView because the dialog installs its own content when
		// first shown, which would replace a layout set earlier; the findViewById lookups below
		// need this layout in place.
		myDialog.show();
		myDialog.setContentView(R.layout.mydialog);
		mLayout = (LinearLayout) myDialog.findViewById(R.id.dialoglayout);
		titleTextView = (TextView) myDialog.findViewById(R.id.dialogtitle);
		button0 = (Button) myDialog.findViewById(R.id.dialogbtn0);
		button1 = (Button) myDialog.findViewById(R.id.dialogbtn1);
	}

	public void setTitle(CharSequence title) {
		titleTextView.setText(title);
	}

	public void setView(View view) {
		// The view is appended, so repeated calls stack views in the layout.
		mLayout.addView(view);
	}

	public void setButton0(String text, View.OnClickListener listenr) {
		button0.setText(text);
		button0.setOnClickListener(listenr);
	}

	public void setButton1(String text, View.OnClickListener right) {
		button1.setText(text);
		button1.setOnClickListener(right);
	}

	public void dismiss() {
		myDialog.dismiss();
	}

}
