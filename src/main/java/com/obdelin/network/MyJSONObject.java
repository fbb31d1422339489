/*
 * Base for request objects. A subclass constructor fills getHttpUrl through buildURL,
 * MyNetworkServer fetches that address on a background thread, and it then passes the body to
 * parseJSONObject, whose boolean decides the reported state. Fields such as netErrorMessage and
 * sessionTimeOut carry the outcome back to the caller.
 */
package com.obdelin.network;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有网络请求的基类: 子类在构造时拼好 getHttpUrl, 收到回复后由 parseJSONObject 解析.
 */
public abstract class MyJSONObject {

	public static String ver = "1.0";	//客户端版本

	public String tag = "MyJSONObject";
	public String getHttpUrl;			//请求的完整地址
	public String netErrorMessage;		//出错时提示的信息
	public boolean sessionTimeOut = false;	//会话超时
	protected String source = "android";
	protected String pver = "1.0";

	/**
	 * 拼出 base?k=v&k=v, 值按 UTF-8 编码, null 作空串.
	 */
	protected String buildURL(HashMap<String, String> params, String base) {
		// HashMap order is unspecified, so parameter order in the URL can vary, and keys go in
		// unencoded. Example: base B with a=x y and b=null gives B?a=x+y&b= in some order.
		StringBuilder sb = new StringBuilder(base);
		char sep = '?';
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sep).append(e.getKey()).append('=').append(encode(e.getValue()));
			sep = '&';
		}
		LogV(sb.toString());
		return sb.toString();
	}

	private static String encode(String value) {
		if (value == null)
			return "";
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	protected void LogV(String msg) {
		Log.v(tag, "" + msg);
	}

	public abstract boolean parseJSONObject(String body);
}
