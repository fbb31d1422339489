/*
 * A base Activity that runs one network request at a time behind a spinner dialog and turns its
 * outcome into UI. A subclass calls startNetConnect(request). That sends the request and starts a
 * background poller, which reads the server's connectionState every 100 ms and posts codes to
 * myNetworkMessageHandler. The handler ends the request, shows a toast, or offers a retry.
 * netConnectProgressCancel is the shared teardown: it clears isMessageRuning, which stops the
 * poller and makes the handler drop late messages.
 */
package com.obdelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdelin.network.MyJSONObject;
import com.obdelin.network.MyNetworkServer;

import java.io.IOException;

public class NetworkActiviy extends Activity {
	private MyNetworkServer network;
	
	/**
	 * Holds the poller's tick count (0 to 300), reset to 0 for each new connection.
	 */
	public int progressCounter = 0;	//连接超时表示
	public volatile boolean isMessageRuning = false;	//消息监控
	private volatile int pollerRun = 0;	//每次检测加一, 旧的检测线程随之结束
	protected MyJSONObject mJSONObjectRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	//网络质询
	protected void startNetConnect(MyJSONObject request){
		mJSONObjectRequest = request;
		startNetConnect();
	}
	/**
	 * Resends whatever mJSONObjectRequest holds, which is how both retry buttons repeat the same
	 * request; the public overload must have set it first.
	 */
	private void startNetConnect(){
		if(network == null)
			network = new MyNetworkServer();
		// Overwritten on every start, including retries, so each attempt begins with the default
		// error title.
		mJSONObjectRequest.netErrorMessage = "网络连接错误";
		progressCounter = 0;
		// Set before the poller starts so its loop condition holds on the first check.
		isMessageRuning = true;
		
		netConnectProgressStart();	//启动圈圈等待
		try {
			// A send failure is only printed; the poller still runs, so the user still gets a
			// result, or the timeout prompt if the state never changes.
			network.connection(mJSONObjectRequest);
		} catch (IOException e) {
			e.printStackTrace();
		}
		//网络连接信息检测
		final int run = ++pollerRun;
		new Thread(new Runnable(){
			public void run() {
				int i = 0;
				// Polls every 100 ms, so 300 idle ticks wait about 30 seconds (300 × 100 ms)
				// before the timeout message 260. The loop also ends once netConnectProgressCancel
				// clears isMessageRuning, or once a newer start replaces this poller.
				while(isMessageRuning && run == pollerRun){
					try {
						Thread.sleep(100);
						progressCounter = i;
						if(network.connectionState == 258){	//信息有回复
							// Only the reply state is reset to 0, so the next connection does not
							// see an old reply. It is reset before the message, which may start
							// the next connection, so that connection's reply is not overwritten.
							network.connectionState = 0;
							Message m = new Message();
							m.what = 258;
							myNetworkMessageHandler.sendMessage(m);
						}
						else if(network.connectionState == 259){	//信息失败
							Message m = new Message();
							m.what = 259;
							myNetworkMessageHandler.sendMessage(m);
						}
						else if(network.connectionState == 261){
							Message m = new Message();
							m.what = 261;
							myNetworkMessageHandler.sendMessage(m);
						}
						else{
							// Ticks 0 to 299 each post 257 and keep polling; the 301st idle tick
							// posts 260 instead.
							if(i < 300){
								Message m = new Message();
								m.what = 257;
								myNetworkMessageHandler.sendMessage(m);
								i++;
								continue;
							} else{
								Message m = new Message();
								m.what = 260;
								myNetworkMessageHandler.sendMessage(m);
							}
						}
					}catch (Exception e){
						e.printStackTrace();
						continue;
					}
					// 结果已发送, 停止检测
					break;
				}

			}
		}).start();
	}
	private ProgressDialog progressDialog;
	/**
	 * Shows a cancelable, indeterminate dialog; cancelling it with Back runs the full teardown,
	 * not just dismissal.
	 */
	protected void netConnectProgressStart(){
		if(progressDialog == null){
			progressDialog = ProgressDialog.show(this, "网络连接", "请稍后...", true, true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface dialog) {
					netConnectProgressCancel();
				}
			});
		}
		else {
			progressDialog.isShowing();
		}
	}
	/**
	 * Can be called repeatedly, because the dialog is nulled after dismissal; the handler cases
	 * and the retry buttons all call it.
	 */
	protected void netConnectProgressCancel(){
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		isMessageRuning = false;
		if(network != null){
			network.closeNetwork();
		}
	}
	protected void netConnectFinish(){
		netConnectProgressCancel();
	}

	//消息处理 start ...
	protected Handler myNetworkMessageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A message left over from a cancelled or destroyed screen's request is dropped.
			if (!isMessageRuning)
				return;
			switch (msg.what) {
				case 257:
					Thread.currentThread().isInterrupted();
					break;
				case 258:
					netConnectFinish();	//网络连接结束
					break;
				case 259:
					// Tears down before asking, so neither the old poller nor its dialog is still
					// active while the user decides.
					netConnectProgressCancel();
					new AlertDialog.Builder(NetworkActiviy.this)
							.setTitle(mJSONObjectRequest.netErrorMessage)
							.setMessage("是否重试?")
							.setPositiveButton("是",
									new DialogInterface.OnClickListener(){
										public void onClick(DialogInterface dialog, int whichButton) {
											netConnectProgressCancel();
											startNetConnect();
										}
									})
							.setNegativeButton("否",
									new DialogInterface.OnClickListener(){
										public void onClick(DialogInterface dialog, int whichButton) {
											netConnectProgressCancel();
										}
									})
							.show();
					break;
				// A 261 state ends the request with a toast of the error title and offers no
				// retry.
				case 261:
					ToastInfo(mJSONObjectRequest.netErrorMessage);
					netConnectProgressCancel();
					break;
				case 260:
					// Same retry prompt as 259, but with a fixed timeout title instead of the
					// request's error message.
					netConnectProgressCancel();
					new AlertDialog.Builder(NetworkActiviy.this)
							.setTitle("网络链接超时")
							.setMessage("是否重试?")
							.setPositiveButton("是",
									new DialogInterface.OnClickListener(){
										public void onClick(DialogInterface dialog, int whichButton) {
											netConnectProgressCancel();
											startNetConnect();
										}
									})
							.setNegativeButton("否",
									new DialogInterface.OnClickListener(){
										public void onClick(DialogInterface dialog, int whichButton) {
											netConnectProgressCancel();
										}
									})
							.show();
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	 public String TAB = "NetConnect_Activity";
	//消息处理 end ...

	protected void ToastInfo(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Ensures the poller exits and the connection closes, instead of posting to a destroyed
		// screen.
		netConnectProgressCancel();
		super.onDestroy();
	}
}
