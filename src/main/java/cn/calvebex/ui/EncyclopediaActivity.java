/*
 * Lists the entries of one encyclopedia category, chosen by the "id" and "name" extras of the
 * starting Intent. initWindow shows the name in the header and binds a PullToRefreshListView to an
 * EncyclopediaFolderLstAdapter. That adapter is driven by an EncyclopediaLstHandler for the given
 * id. The handler also receives mRefreshHandler, whose refresh message makes the activity inflate
 * its layout again and rebuild both the title bar and the list.
 */
package cn.calvebex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.ui.adapter.EncyclopediaFolderLstAdapter;
import cn.calvebex.ui.handler.EncyclopediaLstHandler;
import cn.calvebex.ui.widget.PullToRefreshListView;
import cn.calvebex.ui.widget.PullToRefreshListView.OnRefreshListener;
import cn.calvebex.util.DnsConstants;

/**
 * 百科栏目
 */
public class EncyclopediaActivity extends Activity {
	/**
	 * setContentView discards the old views, so the back listener and the list wiring must be
	 * attached again to the new ones. initWindow reads the same intent extras a second time.
	 */
	private Handler mRefreshHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
                case DnsConstants.REFRESH_RE_INIT_RECOMMEND_PICTURES_ACTIVITY://刷新
                    setContentView(R.layout.encyclopedia_activity);
                    initTitleButtonBar();
                    initWindow();
                    Log.d("dns", "end--->");
                    break;
            }
		}
	};

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.encyclopedia_activity);
        initTitleButtonBar();
        initWindow();
    }

    private void initTitleButtonBar() {//返回
        ImageButton backBtn = (ImageButton)findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWindow() {
        Intent intent = getIntent();
        // Both extras are set as strings by EncyclopediaCategoryActivity. The id goes only to the
        // list handler, and the name only to the header.
        String id = intent.getStringExtra("id");
        String name = intent.getStringExtra("name");

        TextView categoryNameTv = (TextView)findViewById(R.id.tv_encyclopedia_category_name);
        categoryNameTv.setText(name);

        PullToRefreshListView listView = (PullToRefreshListView)findViewById(R.id.lst_default_list);
        // Declared final so the refresh listener below can call it. Every initWindow call creates
        // a new handler for the same id.
        final EncyclopediaLstHandler handler = new EncyclopediaLstHandler(EncyclopediaActivity.this, mRefreshHandler, id);
        EncyclopediaFolderLstAdapter adapter = new EncyclopediaFolderLstAdapter(listView, EncyclopediaActivity.this, R.layout.loading, R.layout.reloading, handler);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);

        listView.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh() {
                // Pull to refresh reloads the category from the top, stamped with the current time
                // in milliseconds.
                handler.refreshTop(System.currentTimeMillis());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
