// Stand-in for afinal's FinalHttp: own code, only the members this app calls.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});

	public FinalHttp() {
	}

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		send("GET", url, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		// params is ignored here and in put, so no body is sent, whereas afinal's FinalHttp sends
		// an AjaxParams as the request's form body.
		send("POST", url, callBack);
	}

	public void put(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send("PUT", url, callBack);
	}

	/** Runs the request on a worker; onSuccess(body) for 2xx or onFailure, on the main thread. No params are ever filled, so none are sent. */
	@SuppressWarnings("unchecked")
	private void send(String method, String url, AjaxCallBack<? extends Object> callBack) {
		AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod(method);
				int code = conn.getResponseCode();
				if (code / 100 != 2) {
					String msg = conn.getResponseMessage();
					if (cb != null) {
						main.post(() -> cb.onFailure(new IOException(code + " " + msg), code, msg));
					}
					return;
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						body.write(buf, 0, n);
					}
				}
				String text = body.toString("UTF-8");
				if (cb != null) {
					main.post(() -> cb.onSuccess(text));
				}
			} catch (IOException e) {
				if (cb != null) {
					main.post(() -> cb.onFailure(e, 0, e.getMessage()));
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		});
	}
}
