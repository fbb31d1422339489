/*
 * Runs a MyJSONObject request on a new thread and publishes its outcome in connectionState. A
 * generation counter, guarded by the instance lock, drops an older thread's result once a newer
 * request or closeNetwork has started.
 */
package com.obdelin.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程中发出请求, 通过 connectionState 告诉 NetworkActiviy 结果:
 * 0 进行中, 258 成功, 259 网络失败, 261 解析返回 false.
 */
public class MyNetworkServer {

	public volatile int connectionState = 0;
	private int generation = 0;	//每次请求加一, closeNetwork 也加一, 过期的回复不再设置状态

	public void connection(final MyJSONObject request) throws IOException {
		final int myGeneration;
		// Resetting the state and taking the new generation together under the lock keeps an
		// earlier call's thread from writing its result between the two steps.
		synchronized (this) {
			connectionState = 0;
			myGeneration = ++generation;
		}
		new Thread(new Runnable() {
			public void run() {
				int state;
				try {
					String body = get(request.getHttpUrl);
					// Parsing also runs on this background thread; a non-200 reply or I/O failure
					// becomes 259 instead.
					state = request.parseJSONObject(body) ? 258 : 261;
				} catch (IOException e) {
					e.printStackTrace();
					state = 259;
				}
				synchronized (MyNetworkServer.this) {
					// Example: a call takes generation 1 and closeNetwork raises it to 2, so when
					// the thread finishes, 1 != 2 and connectionState stays 0.
					if (myGeneration == generation)
						connectionState = state;
				}
			}
		}).start();
	}

	private static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 放弃进行中的请求, 它的回复不再改变 connectionState.
	 */
	public synchronized void closeNetwork() {
		generation++;
	}
}
