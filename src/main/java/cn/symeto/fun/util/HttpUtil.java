/*
 * Blocking GET that returns the body as UTF-8 text, plus a wrapper that runs it on a new thread
 * per call and reports to a listener there, so callers must move to the UI thread themselves.
 */
package cn.symeto.fun.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.symeto.fun.inter.HttpCallbackListener;

/**
 * HTTP GET against the backend.
 */
public class HttpUtil {

	// 同步请求, 返回响应内容; an error status throws
	public static String get(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			// Eight seconds for connecting and eight for each read; a timeout arrives as an
			// IOException.
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// Decoding once at the end keeps intact any multibyte character split across two
			// reads.
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	// 子线程请求: exactly one of onFinish or onError, on that thread
	public static void sendHttpRequest(final String address, final HttpCallbackListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response;
				try {
					response = get(address);
				} catch (Exception e) {
					listener.onError(e);
					return;
				}
				listener.onFinish(response);
			}
		}).start();
	}
}
