/*
 * Shows a swipeable picture gallery for the id passed in the launching intent, with a page counter
 * and a scrollable introduction for the current picture. onCreate reads the id and calls
 * loadAdListData, which shows a loading layout, fetches the list on a worker thread through
 * DnsController and posts the outcome to a Handler on the main thread. On success renderAdList
 * binds the list to a ViewFlow and keeps the counter and introduction in step as pages switch. On
 * failure a reload layout, when tapped, runs the same load again with the same id.
 */
package cn.calvebex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.ctr.DnsController;
import cn.calvebex.model.PictureChildEntity;
import cn.calvebex.model.PictureChildListEntity;
import cn.calvebex.parser.PictureChildListParser;
import cn.calvebex.ui.adapter.PictureChildListAdapter;
import cn.calvebex.util.DnsConstants;
import cn.calvebex.util.DnsResult;

import java.util.List;

import org.taptwo.android.widget.ViewFlow;

/**
 * 轮播图片详情
 * 
 *
 */
public class PictureChildActivity extends Activity {
	
	/**
	 * 图片
	 */
	private ViewFlow mViewFlow;
	
	private PictureChildListAdapter mAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_child_activity);
		
		// get intent data
		Intent intent = getIntent();
		// The id is passed on unchanged to both the parser and the controller, and is kept by the
		// reload listeners for later retries.
		String id = intent.getStringExtra("id");
		loadAdListData(id);
		
		initTitleButtonBar();
	}
	
	
	/**
	 * 加载图片列表数据
	 */
	private void loadAdListData(final String id) {
		final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
		final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
		final FrameLayout containerLyt = (FrameLayout) findViewById(R.id.lyt_container);
		final Button reloadBtn = (Button) findViewById(R.id.btn_default_reload);
		
		// The handler is created here on the main thread, so handleMessage runs where views may be
		// touched; every call to this method builds a new handler and a new worker thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				case DnsConstants.STATUS_SUCCESS:
					loadLyt.setVisibility(View.GONE);
					reloadLyt.setVisibility(View.GONE);
					containerLyt.setVisibility(View.VISIBLE);
					
					DnsResult res = (DnsResult) msg.obj;
					PictureChildListEntity entity = (PictureChildListEntity) res.data;
					
					// renderAdList reads the first element, so an empty list must not reach it; a
					// null entity or empty list hides the container, leaving neither the loading
					// nor the reload layout visible.
					if (entity != null) {
						if (entity.list.size() > 0) {
							renderAdList(entity.list);
						} else {
							containerLyt.setVisibility(View.GONE);
						}
					} else {
						containerLyt.setVisibility(View.GONE);
					}
					break;
				case DnsConstants.STATUS_FAILD:
					// network error
					loadLyt.setVisibility(View.GONE);
					reloadLyt.setVisibility(View.VISIBLE);
					containerLyt.setVisibility(View.GONE);
					
					// Both the button and the whole reload layout retry; each tap starts another
					// full load, so several quick taps start several worker threads.
					reloadBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadAdListData(id);
						}
					});
					
					reloadLyt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadAdListData(id);
						}
					});
					break;
				}
				
			}
		};
		
		// The container's visibility is not reset here, so after a failure it stays hidden until a
		// later load succeeds.
		loadLyt.setVisibility(View.VISIBLE);
		reloadLyt.setVisibility(View.GONE);
		
		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					DnsController controller = new DnsController(PictureChildActivity.this);
					DnsResult res = controller.getPictureChildList(new PictureChildListParser(id), id);
					// Every non-success status is folded into STATUS_FAILD and obj is left null,
					// so the failure branch never reads a result.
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
				// The message is sent even after an exception, so the loading layout is always
				// replaced by one of the two outcomes.
				handler.sendMessage(message);
			};
		}.start();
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
	
	private void renderAdList(final List<PictureChildEntity> plist) {
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mAdapter = new PictureChildListAdapter(PictureChildActivity.this, plist, mViewFlow);

		int adSize = plist.size();
		mViewFlow.setAdapter(mAdapter, adSize);
		mViewFlow.setSelection(0);
		
		((TextView) findViewById(R.id.tv_indic)).setText("1");
		PictureChildEntity entity = plist.get(0);
		TextView introductionTv = (TextView) findViewById(R.id.tv_introduction);
		// Concatenating with an empty string turns a null introduction into the text "null" rather
		// than throwing.
		introductionTv.setText("" + entity.introduction);
		introductionTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				// The adapter is told the current page before the counter and introduction are
				// refreshed for the same position.
				mAdapter.setmIndex(position);
				TextView indicTv = (TextView) findViewById(R.id.tv_indic);
				indicTv.setText("" + (position + 1));
				
				PictureChildEntity entity = plist.get(position);
				TextView introductionTv = (TextView) findViewById(R.id.tv_introduction);
				introductionTv.setText("" + entity.introduction);
				introductionTv.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
		});
	}

}
