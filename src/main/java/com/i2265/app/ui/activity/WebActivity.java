package com.i2265.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.i2265.app.R;
import com.i2265.app.http.download.DownloadService;
import com.i2265.app.ui.base.ActionBarFragmentActitity;
import com.i2265.app.ui.base.BaseFragmentActivity;
import com.lidroid.xutils.exception.DbException;

/**
 * Web page (a net-drive download page) from the "url" extra. A download the page starts goes to
 * the download manager under the game of the "game_icon" and "game_id" extras.
 */
public class WebActivity extends ActionBarFragmentActitity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView instead of a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// The guessed file name always has an extension; it is replaced by ".apk".
				String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
				name = name.substring(0, name.lastIndexOf('.'));
				String target = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Downloads/" + name + ".apk";
				try {
					DownloadService.getDownloadManager(WebActivity.this).addNewDownload(url, name, target,
							getIntent().getStringExtra("game_icon"), getIntent().getStringExtra("game_id"), true, false, null);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onInitActionBar(BaseFragmentActivity.ActionBar actionbar) {
		actionbar.setDisplayLeftTitle(true);
		actionbar.setLeftTitle("网盘下载");
		actionbar.setDisplayHome(true);
		actionbar.setDisplayMenu(false);
		actionbar.setDisplayCenterTitle(false);
		actionbar.setDisplayRightMenu2(false);
		super.onInitActionBar(actionbar);
	}
}
