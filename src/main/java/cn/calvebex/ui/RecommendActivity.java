/*
 * Builds a pull-to-refresh list whose header is an auto-scrolling picture banner, and re-checks
 * the server for updates on each return to the screen after the first. initWindow sizes the
 * banner, wires its adapter and indicator, and hands list loading to RecommendLstHandler and
 * RecommendFolderLstAdapter. Pulling down reloads the list top and rebuilds the banner adapter.
 * RecommendLstHandler can ask, through mRefreshHandler, for the whole layout to be rebuilt by
 * calling setContentView and initWindow again. onResume uses updateFalg to skip its check on the
 * first resume, then fetches update data on a worker thread and, by InitService's answer,
 * refreshes in place or rebuilds.
 */
package cn.calvebex.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.calvebex.R;
import cn.calvebex.ctr.DnsController;
import cn.calvebex.model.UpdateEntity;
import cn.calvebex.parser.UpdateParser;
import cn.calvebex.service.InitService;
import cn.calvebex.ui.adapter.RecommendFolderLstAdapter;
import cn.calvebex.ui.adapter.RecommendViewFlowAdapter;
import cn.calvebex.ui.handler.RecommendLstHandler;
import cn.calvebex.ui.widget.PullToRefreshListView;
import cn.calvebex.util.DnsConstants;
import cn.calvebex.util.DnsResult;

import org.taptwo.android.widget.AutoScrollCircleFlowIndicator;
import org.taptwo.android.widget.AutoScrollViewFlow;
import org.taptwo.android.widget.LayersLayout;

/**
 * 滑动加载
 * 
 */
public class RecommendActivity extends Activity {
	
	/**
	 * Stays false through the first onResume, which follows onCreate, so the update check only
	 * runs on later resumes.
	 */
	private boolean updateFalg = false;
	
	private RecommendLstHandler handler = null;
	private RecommendFolderLstAdapter adapter = null;
	
	/**
	 * 广告滚动
	 */
	private AutoScrollViewFlow viewFlow = null;
	
	/**
	 * Reassigned on every initWindow call, so after a rebuild these fields point at the views of
	 * the new layout.
	 */
	private PullToRefreshListView listView = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_activity);
		
		initWindow();
	}
	
	private void initTitleButtonBar() {
	}
	
	private void initWindow() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		listView = (PullToRefreshListView) findViewById(R.id.lst_default_list);
		LayersLayout layersLayout = (LayersLayout) findViewById(R.id.layerslayout);
		View header = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewflow, null);
		// The banner is added as a list header before the adapter is set on the list.
		listView.addHeaderView(header);
		FrameLayout spreadAvatarLyt = (FrameLayout) header.findViewById(R.id.framelayout);
		int width = dm.widthPixels;
		// The banner is 5/8 of the screen width; a 1080 px wide screen gives a 675 px tall banner.
		int height = (int) (width * 0.625);
		LinearLayout.LayoutParams spread_params = new LinearLayout.LayoutParams(width, height);
		spreadAvatarLyt.setLayoutParams(spread_params);
		
		viewFlow = (AutoScrollViewFlow) header.findViewById(R.id.viewflow);
		RecommendViewFlowAdapter viewFlowAdapter = new RecommendViewFlowAdapter(getApplicationContext(), this);
		viewFlow.setAdapter(viewFlowAdapter);
		viewFlow.setmSideBuffer(4);
		
		AutoScrollCircleFlowIndicator indic = (AutoScrollCircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4500);
		viewFlow.setSelection(0);
		// The banner starts scrolling on its own as soon as the window is built.
		viewFlow.startAutoFlowTimer();
		
		// The layers layout is given the banner and the same computed height used for the header
		// frame.
		layersLayout.setView(viewFlow, height);
				
		// mRefreshHandler is a field initializer, so it already exists here even on the first call
		// from onCreate.
		handler = new RecommendLstHandler(RecommendActivity.this, mRefreshHandler);
		adapter = new RecommendFolderLstAdapter(listView, RecommendActivity.this, R.layout.loading, R.layout.reloading, handler);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The list top is reloaded with the current time, and a new banner adapter makes
				// the banner load its pictures again.
				handler.refreshTop(System.currentTimeMillis());
				
				RecommendViewFlowAdapter viewFlowAdapter = new RecommendViewFlowAdapter(getApplicationContext(), RecommendActivity.this);
				viewFlow.setAdapter(viewFlowAdapter);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as unhandled without calling super, so the Activity's default key
		// handling, including back, is not run by this activity.
		return false;
	}
	
	private Handler mRefreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// RecommendLstHandler's re-init message rebuilds the whole screen with a fresh layout.
			case DnsConstants.REFRESH_RE_INIT_RECOMMEND_PICTURES_ACTIVITY:
				// rebuild the screen
				setContentView(R.layout.recommend_activity);
				// Rebuilding re-inflates the layout, so initWindow recreates the header, both
				// adapters and the list handler from scratch.
				initWindow();
				Log.d("dns", "end--->");
				break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 判断更新内容是否改变
		if (updateFalg && isCheckNet()) {
			// Only STATUS_SUCCESS is handled; a failed update check is dropped without any change
			// on screen.
			final Handler loadUpdateDataHandler = new Handler() {
				@Override
				public void handleMessage(final Message msg) {
					switch (msg.what) {
					case DnsConstants.STATUS_SUCCESS:
						DnsResult res = (DnsResult) msg.obj;
						UpdateEntity entity = (UpdateEntity) res.data;
						
						// An id of "-1" skips the update comparison entirely.
						if (!entity.id.equals("-1")) {
							InitService initService = new InitService(getApplicationContext());
							
							// A flag of 1 refreshes in place (scroll to top, show the refresh
							// header, reload list and banner), 2 rebuilds the whole screen, and
							// any other value leaves the screen as it is.
							int flag = initService.isRecommendUpdate(entity.id);
							
							if (flag == 1) {
								// update recommend list
								listView.setSelection(0);
								// The refresh header is shown by hand here because this refresh is
								// started by code, not by a pull.
								listView.onRefreshStart();
								
								handler.refreshTop(System.currentTimeMillis());
								
								RecommendViewFlowAdapter viewFlowAdapter = new RecommendViewFlowAdapter(getApplicationContext(), RecommendActivity.this);
								viewFlow.setAdapter(viewFlowAdapter);
							} else if (flag == 2) {
								// rebuild the screen
								setContentView(R.layout.recommend_activity);
								initWindow();
							}
						}
						break;
					}
				}
			};
			
			new Thread() {
				public void run() {
					Message message = new Message();
					try {
						DnsController controller = new DnsController(RecommendActivity.this);
						DnsResult res = controller.getUpdateData(new UpdateParser("0"));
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
					// The message is sent even after an exception, but its failure code matches no
					// case in the handler.
					loadUpdateDataHandler.sendMessage(message);
				};
			}.start();
		}
		// Set after the check rather than before it, so only the very first resume is skipped.
		updateFalg = true;
	}
	
	// 判断网络是否连接
	public boolean isCheckNet() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();

		// True only when an active network exists and reports itself available; with no active
		// network getActiveNetworkInfo returns null and this returns false.
		if (netWrokInfo != null && netWrokInfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}
}
