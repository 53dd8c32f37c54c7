/*
 * Loads the page with JavaScript enabled and a back button that finishes the activity. onCreate
 * sets the layout before the two init methods because both look their views up in it.
 */
package cn.calvebex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import cn.calvebex.R;

/**
 * 网页详情: shows the page named by the "website" extra, with a loading indicator until it has
 * finished loading.
 */
public class RssActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_activity);
		initTitleButtonBar();
		initWindow();
	}

	private void initTitleButtonBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWindow() {
		final ProgressBar loadStatePb = (ProgressBar) findViewById(R.id.pb_load_state);
		WebView websiteWv = (WebView) findViewById(R.id.wv_website);
		websiteWv.getSettings().setJavaScriptEnabled(true);
		// The client is set before loadUrl, so the page-finished callback is in place for this
		// first load.
		websiteWv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Nothing makes the bar visible again, so later navigations inside the page run
				// without it.
				loadStatePb.setVisibility(View.GONE);
			}
		});
		loadStatePb.setVisibility(View.VISIBLE);
		websiteWv.loadUrl(getIntent().getStringExtra("website"));
	}
}
