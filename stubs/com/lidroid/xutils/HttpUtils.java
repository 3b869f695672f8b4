// Stand-in for xUtils' HttpUtils: own code, only the members this app calls.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});

	public HttpUtils() {
	}

	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(callBack);
		POOL.execute(() -> transfer(handler, url, target, autoResume, autoRename));
		return handler;
	}

	private static void transfer(HttpHandler<File> h, String url, String target, boolean autoResume,
			boolean autoRename) {
		if (!h.update(State.STARTED, RequestCallBack::onStart)) {
			return;
		}
		HttpURLConnection conn = null;
		try {
			File file = new File(target);
			file.getAbsoluteFile().getParentFile().mkdirs();
			long have = autoResume && file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			// A range that starts at the file's end: the file is already whole.
			if (code == 416 && have > 0) {
				ResponseInfo<File> whole = new ResponseInfo<File>(file);
				if (loading(h, have, have)) {
					h.update(State.SUCCESS, cb -> cb.onSuccess(whole));
				}
				return;
			}
			if (code / 100 != 2) {
				String msg = conn.getResponseMessage();
				h.update(State.FAILURE, cb -> cb.onFailure(new HttpException(msg), msg));
				return;
			}
			if (code != 206) {
				have = 0;
			}
			long len = conn.getContentLengthLong();
			long total = len < 0 ? -1 : have + len;
			long current = have;
			long last = System.nanoTime();
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					if (h.isCancelled()) {
						return;
					}
					out.write(buf, 0, n);
					current += n;
					// Progress is posted at most once every 200 ms, a fixed interval, whereas
					// xUtils takes the interval from the callback's rate, which is 1000 ms unless
					// it is set.
					if (System.nanoTime() - last >= 200_000_000L) {
						last = System.nanoTime();
						loading(h, total, current);
					}
				}
			}
			if (!loading(h, total, current)) {
				return;
			}
			String name = autoRename ? fileName(conn.getHeaderField("Content-Disposition")) : null;
			if (name != null) {
				File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
				if (file.renameTo(renamed)) {
					file = renamed;
				}
			}
			ResponseInfo<File> info = new ResponseInfo<File>(file);
			h.update(State.SUCCESS, cb -> cb.onSuccess(info));
		} catch (IOException e) {
			h.update(State.FAILURE, cb -> cb.onFailure(new HttpException(e), e.getMessage()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static boolean loading(HttpHandler<File> h, long total, long current) {
		return h.update(State.LOADING, cb -> cb.onLoading(total, current, false));
	}

	private static String fileName(String disposition) {
		int i = disposition == null ? -1 : disposition.indexOf("filename=");
		if (i < 0) {
			return null;
		}
		String name = disposition.substring(i + 9).split(";")[0].replace("\"", "").trim();
		return name.isEmpty() ? null : new File(name).getName();
	}
}
