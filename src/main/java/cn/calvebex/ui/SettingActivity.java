/*
 * Runs a settings screen for font size, picture download, cache clearing and version update
 * checks. initWindow reads saved settings from InitService, starts a background measure of the
 * cache size, shows the app's version name and wires each row's click. Slow work (measuring and
 * deleting cache files, fetching update info) runs on worker threads that post a Message to a
 * Handler made on the main thread, which then updates views or shows dialogs. Each choice the user
 * makes is written to InitService at once, with no separate save step.
 */
package cn.calvebex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvebex.R;
import cn.calvebex.ctr.DnsController;
import cn.calvebex.model.AutoUpdateEntity;
import cn.calvebex.parser.AutoUpdateParser;
import cn.calvebex.service.InitService;
import cn.calvebex.util.DnsConstants;
import cn.calvebex.util.DnsResult;

import java.io.File;

/**
 * 
 * 设置
 * 
 */
public class SettingActivity extends Activity {
	
	/**
	 * Created in initWindow; the click listeners and the font dialog use it, so they depend on
	 * initWindow having run first.
	 */
	private InitService initService;
	
	/**
	 * Overwritten in initWindow by getVersionName, which can return null.
	 */
	private String oldVersion = "1.0";
	
	private String fontSizeSmall = null;
	private String fontSizeMiddle = null;
	private String fontSizeBig = null;
	
	private String versionExplanation = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		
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
		initService = new InitService(getApplicationContext());
		
		FrameLayout fontSizeLyt = (FrameLayout) findViewById(R.id.lyt_font_size);
		LinearLayout pictureDownloadLyt = (LinearLayout) findViewById(R.id.lyt_picture_download);
		ImageView pictureDownloadNoIv = (ImageView) findViewById(R.id.iv_picture_download_no);
		ImageView pictureDownloadOffIv = (ImageView) findViewById(R.id.iv_picture_download_off);
		FrameLayout clearCacheLyt = (FrameLayout) findViewById(R.id.lyt_clear_cache);
		FrameLayout versionUpdateLyt = (FrameLayout) findViewById(R.id.lyt_version_update);
		TextView versionTv = (TextView) findViewById(R.id.tv_version);
		
		// The three labels are read once here and reused as the font dialog's items in index order
		// small, middle, big.
		fontSizeSmall = getString(R.string.font_size_small);
		fontSizeMiddle = getString(R.string.font_size_middle);
		fontSizeBig = getString(R.string.font_size_big);
		versionExplanation = getString(R.string.version_explanation);
		
		// A saved value of 1 shows the "off" image and any other value shows the "no" image; the
		// click listener later treats whichever image is visible as the current state.
		Integer isPictureLoad = initService.getIsPictureLoad();
		getCacheSize(); // get clear cache size
		oldVersion = getVersionName();
		
		// If the version lookup failed, concatenation shows the text "null" after the explanation.
		versionTv.setText(versionExplanation + oldVersion);
		
		// set picture download
		if (isPictureLoad.intValue() == 1) {
			pictureDownloadNoIv.setVisibility(View.GONE);
			pictureDownloadOffIv.setVisibility(View.VISIBLE);
		} else {
			pictureDownloadNoIv.setVisibility(View.VISIBLE);
			pictureDownloadOffIv.setVisibility(View.GONE);
		}
		
		fontSizeLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sureFontSizeDialog();
			}
		});
		
		pictureDownloadLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView pictureDownloadNoIv = (ImageView) findViewById(R.id.iv_picture_download_no);
				ImageView pictureDownloadOffIv = (ImageView) findViewById(R.id.iv_picture_download_off);
				
				// The visible image decides the new state: with the "no" image showing, a tap
				// shows "off" and saves 1; with "off" showing, it shows "no" and saves 0.
				if (pictureDownloadNoIv.getVisibility() == View.VISIBLE) {
					pictureDownloadNoIv.setVisibility(View.GONE);
					pictureDownloadOffIv.setVisibility(View.VISIBLE);
					initService.updateIsPictureLoad(1);
				} else {
					pictureDownloadNoIv.setVisibility(View.VISIBLE);
					pictureDownloadOffIv.setVisibility(View.GONE);
					initService.updateIsPictureLoad(0);
				}
			}
		});
		
		clearCacheLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing starts on tap without a confirmation dialog; the loading overlay shown
				// here is hidden by removeCache's handler when the delete finishes.
				FrameLayout clearLoadLyt = (FrameLayout) findViewById(R.id.lyt_clear_load);
				clearLoadLyt.setVisibility(View.VISIBLE);
				removeCache();
			}
		});
		
		versionUpdateLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadAutoUpdateInfos();
			}
		});
	}
	
	private void sureFontSizeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Integer fontSize = initService.getFontSize();
		
		builder.setTitle(R.string.font_size_tip)
		.setSingleChoiceItems(new String[] { fontSizeSmall, fontSizeMiddle, fontSizeBig }, fontSize.intValue(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				initService.updateFontSize(which);
			}
		});
		builder.create().show();
	}
	
	/**
	 * Asks for confirmation, then shows the same loading overlay and starts removeCache; cancel
	 * only closes the dialog.
	 */
	private void sureClearCacheDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.tip)
		.setMessage(getString(R.string.are_you_sure_clear_this_cache))
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				FrameLayout clearLoadLyt = (FrameLayout) findViewById(R.id.lyt_clear_load);
				clearLoadLyt.setVisibility(View.VISIBLE);
				removeCache();
			}
		});
		builder.create().show();
	}
		
	/**
	 * 获取版本号
	 */
	private String getVersionName() {
		String versionName;
		try {
			PackageManager packageManager = getPackageManager();
			// Reads the installed package's version name; any exception yields null instead of
			// failing the screen.
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
			versionName = null;
		}
		return versionName;
	}
	
	/**
	 * 获取缓存大小
	 */
	private void getCacheSize() {
		final Handler getCacheSizeHandler = new Handler() {
			public void handleMessage(Message msg) {
				TextView clearCacheTv = (TextView) findViewById(R.id.tv_clear_cache_size);
				// The size in whole megabytes travels in msg.what, not in obj.
				int dirSize = msg.what;
				clearCacheTv.setText(dirSize + "M");
			}
		};
		
		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					// The same directory path is used by removeCache, so the size shown and the
					// files deleted are the same set.
					File dir = new File(DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH);
					File[] files = dir.listFiles();
					// A cache directory that is not there yet holds nothing, so the label shows "0M".
					if (files == null) {
						files = new File[0];
					}
	
					int dirSize = 0;
					for (int i = 0; i < files.length; i++) {
						// Only the files listed directly in the cache directory are counted, each
						// length cast to int before summing.
						dirSize = dirSize + (int) files[i].length();
					}
					// Integer division truncates: 1.5 MB of files shows "1M" and anything under 1
					// MB shows "0M".
					dirSize = dirSize / (1024 * 1024);
					// If an exception is thrown before this line, what stays 0 and the label shows
					// "0M".
					message.what = dirSize;
				} catch (Exception e) {
					e.printStackTrace();
				}
				getCacheSizeHandler.sendMessage(message);
			};
		}.start();
	}
	
	/**
	 * 移除缓存
	 */
	
	private void removeCache() {
		final Handler removeCacheHandler = new Handler() {
			public void handleMessage(Message msg) {
				FrameLayout clearLoadLyt = (FrameLayout) findViewById(R.id.lyt_clear_load);
				// The overlay is hidden for either outcome before the result is shown.
				clearLoadLyt.setVisibility(View.GONE);
				switch (msg.what) {
				case DnsConstants.STATUS_SUCCESS:
					TextView clearCacheTv = (TextView) findViewById(R.id.tv_clear_cache_size);
					clearCacheTv.setText("0M");
					Toast.makeText(SettingActivity.this, getResources().getString(R.string.yes_cache), Toast.LENGTH_SHORT).show();
					break;
				case DnsConstants.STATUS_FAILD:
					Toast.makeText(SettingActivity.this, getResources().getString(R.string.no_cache), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		
		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					Log.v("PATH", DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH);
					File dir = new File(DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH);
					File[] files = dir.listFiles();
					// A cache directory that is not there yet is cleared as an empty one.
					if (files == null) {
						files = new File[0];
					}

					for (int i = 0; i < files.length; i++) {
						// The result of each delete is not checked, so success is reported once
						// the loop ends without an exception, and only directly listed files are
						// removed.
						files[i].delete();
					}
					message.what = DnsConstants.STATUS_SUCCESS;
				} catch (Exception e) {
					e.printStackTrace();
					message.what = DnsConstants.STATUS_FAILD;
				}
				removeCacheHandler.sendMessage(message);
			};
		}.start();
	}
	
	/**
	 * 检测更新
	 */
	private void loadAutoUpdateInfos() {
		// A failure, from a thrown exception or a non-success status, is shown to the user as a
		// no-network message.
		final Handler loadAutoUpdateInfosHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				case DnsConstants.STATUS_SUCCESS:
					DnsResult res = (DnsResult) msg.obj;
					AutoUpdateEntity entity = (AutoUpdateEntity) res.data;
					
					// Only a result of exactly "yes" offers the download; any other value shows
					// the server's message in a plain dialog.
					if (entity.result.equals("yes")) {
						// show update dialog
						showUpdateDialog(entity);
					} else {
						// show no update
						showMsgDialog(entity.msg);
					}
					break;
				case DnsConstants.STATUS_FAILD:
					// network error
					showMsgDialog(getString(R.string.no_net));
					break;
				}
			}
		};
		
		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					DnsController controller = new DnsController(SettingActivity.this);
					// The parser is given this activity as its context.
					DnsResult res = controller.getAutoUpdateInfos(new AutoUpdateParser(SettingActivity.this));
					if (res.status == DnsConstants.STATUS_SUCCESS) {
						message.what = res.status;
						message.obj = res;
					} else {
						message.what = DnsConstants.STATUS_FAILD;
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what = DnsConstants.STATUS_FAILD;
				}
				loadAutoUpdateInfosHandler.sendMessage(message);
			};
		}.start();
	}
	
	/**
	 * A one-button dialog used both for the no-update message and for the network error.
	 */
	private void showMsgDialog(String msg) {
		new AlertDialog.Builder(SettingActivity.this)
		.setTitle(R.string.tip)
		.setMessage(msg)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	private void showUpdateDialog(final AutoUpdateEntity entity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(R.string.are_you_sure_download_this_update);
		builder.setMessage(entity.msg)
		.setNegativeButton(R.string.version_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(R.string.version_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The download opens entity.website in whatever app handles ACTION_VIEW for that
				// URI, then closes the dialog.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.website));
				startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
