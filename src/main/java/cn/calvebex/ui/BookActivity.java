/*
 * Hosts a pull-to-refresh book list and, on resumes after the first, checks the server for content
 * updates. initWindow binds a PullToRefreshListView to a BookFolderLstAdapter driven by a
 * BookLstHandler. That handler is given mRefreshHandler so it can ask the activity to rebuild its
 * layout. onResume runs an update fetch on a worker thread. Depending on InitService.isBookUpdate,
 * the result either refreshes the list from the top or rebuilds the whole screen.
 */
package cn.calvebex.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import cn.calvebex.R;
import cn.calvebex.ctr.DnsController;
import cn.calvebex.model.UpdateEntity;
import cn.calvebex.parser.UpdateParser;
import cn.calvebex.service.InitService;
import cn.calvebex.ui.adapter.BookFolderLstAdapter;
import cn.calvebex.ui.handler.BookLstHandler;
import cn.calvebex.ui.widget.PullToRefreshListView;
import cn.calvebex.ui.widget.PullToRefreshListView.OnRefreshListener;
import cn.calvebex.util.DnsConstants;
import cn.calvebex.util.DnsResult;

public class BookActivity extends Activity {
    /**
     * Stays false until the first onResume completes. The resume right after onCreate therefore
     * skips the update check, and every later resume runs it when a network is available.
     */
    private boolean updateFalg = false;

    private PullToRefreshListView listView = null;
    private BookLstHandler handler = null;
    private BookFolderLstAdapter adapter = null;
	/**
	 * Created with the activity on the UI thread. On the refresh message it inflates the layout
	 * again and runs initWindow, which replaces listView, handler and adapter with new instances
	 * bound to the new views.
	 */
	private Handler mRefreshHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
                case DnsConstants.REFRESH_RE_INIT_RECOMMEND_PICTURES_ACTIVITY://刷新
                    setContentView(R.layout.book_activity);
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
        setContentView(R.layout.book_activity);
        initWindow();
    }

    private void initTitleButtonBar() {
        
    }

    private void initWindow() {
        listView = (PullToRefreshListView)findViewById(R.id.lst_default_list);
        handler = new BookLstHandler(BookActivity.this, mRefreshHandler);
        // The adapter receives the list, the loading and reloading row layouts, and the handler.
        // It also serves as the list's scroll listener below.
        adapter = new BookFolderLstAdapter(listView, BookActivity.this, R.layout.loading, R.layout.reloading, handler);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);

        listView.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh() {
                // A pull gesture asks the handler to reload from the top, stamped with the current
                // time in milliseconds.
                handler.refreshTop(System.currentTimeMillis());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        //数据更新检查
        if(updateFalg && isCheckNet()){
            //数据加载、渲染、调用、展示
            final Handler loadUpdateDataHandler = new Handler() {
                public void handleMessage(Message msg) {
                    // Only success is handled here. A STATUS_FAILD message matches no case, so a
                    // failed check leaves the screen unchanged.
                    switch (msg.what) {
                        case DnsConstants.STATUS_SUCCESS://加载成功
                            DnsResult dnsResult = (DnsResult)msg.obj;
                            UpdateEntity entityUpdate = (UpdateEntity)dnsResult.data;

                            //更新
                            if(!entityUpdate.id.equals("-1")){
                                InitService initService = new InitService(getApplicationContext());
                                // Flag 1 keeps the current views and reloads data: jump to row 0,
                                // show the refresh header, then call refreshTop. Flag 2 rebuilds
                                // the layout and every list object. Any other value does nothing.
                                int flag = initService.isBookUpdate(entityUpdate.id);
                                if(flag==1){//重新读取数据
                                    listView.setSelection(0);
                                    listView.onRefreshStart();
                                    handler.refreshTop(System.currentTimeMillis());
                                }else if(flag==2){//重新渲染
                                    setContentView(R.layout.book_activity);
                                    initWindow();
                                }
                            }

                            break;
                    }
                }
            };

            //线程
            new Thread(){
                public void run() {
                    Message message = new Message();
                    try{
                        DnsController dnsCtr = new DnsController(BookActivity.this);
                        // The update request uses an UpdateParser built from "2". A non-success
                        // status or a thrown Exception is sent as STATUS_FAILD.
                        DnsResult dnsResult = dnsCtr.getUpdateData(new UpdateParser("2"));
                        if(dnsResult.status == DnsConstants.STATUS_SUCCESS){
                            message.what = dnsResult.status;
                            message.obj = dnsResult;
                        }else{
                            message.what = DnsConstants.STATUS_FAILD;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        message.what = DnsConstants.STATUS_FAILD;
                    }
                    loadUpdateDataHandler.sendMessage(message);
                }
            }.start();
        }

        // Set after the check, so only resumes that follow the first one can trigger it.
        updateFalg = true;
    }

    /**
     * 当前网络是否可用
     * @return
     */
    public boolean isCheckNet(){
        // getActiveNetworkInfo returns null when no network is active, hence the null test before
        // isAvailable.
        ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWrokInfo = connectivityManager.getActiveNetworkInfo();
        if(netWrokInfo != null && netWrokInfo.isAvailable())
            return true;
        else
            return false;
    }
}
