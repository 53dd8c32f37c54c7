package cn.calvebex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.calvebex.R;

/**
 * 更多: entries to the settings, about and guide screens.
 */
public class MoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		initWindow();
	}

	/**
	 * Each row starts its screen with a new Intent on every click, so repeated taps can stack
	 * copies.
	 */
	private void initWindow() {
		findViewById(R.id.lyt_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoreActivity.this, SettingActivity.class));
			}
		});
		findViewById(R.id.lyt_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoreActivity.this, AboutActivity.class));
			}
		});
		findViewById(R.id.lyt_guide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoreActivity.this, GuideActivity.class));
			}
		});
	}

	/**
	 * Returns false for every key without calling super, so this activity consumes no key itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes on to the tab activity and its exit prompt, as on the other tabs.
		return false;
	}
}
