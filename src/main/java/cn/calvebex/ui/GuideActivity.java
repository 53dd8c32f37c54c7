/*
 * Shows the guide screen as a swipeable ViewFlow of pages supplied by GuideListAdapter, with a
 * CircleFlowIndicator marking the current page.
 */
package cn.calvebex.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.calvebex.R;
import cn.calvebex.ui.adapter.GuideListAdapter;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * 引导页
 */
public class GuideActivity extends Activity {
	private GuideListAdapter mAdapter;
	private ViewFlow mViewFlow;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        
        renderAdList();
    }
	
    /**
	 * 创建滚动图片
	 **/
	private void renderAdList() {
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		// The adapter receives both the application context and this activity. The indicator is
		// attached only after the adapter and the selection are set.
		mAdapter = new GuideListAdapter(getApplicationContext(), this);
		mViewFlow.setAdapter(mAdapter, 2);
		mViewFlow.setSelection(0);
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		mViewFlow.setFlowIndicator(indic);
	}
}
