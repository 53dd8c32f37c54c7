/*
 * Shows a pull-to-refresh list of picture folders and checks for new picture data each time the
 * screen returns. initWindow wires the list to a PictureFolderLstAdapter and a PictureLstHandler,
 * which together load the rows; a pull calls refreshTop on that handler. From the second onResume
 * on, a worker thread fetches update data through DnsController and posts the result to a
 * main-thread handler, which either reloads the list from the top or rebuilds the whole layout.
 * mRefreshHandler, passed to the list handler, lets it request that same rebuild.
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
import cn.calvebex.ui.adapter.PictureFolderLstAdapter;
import cn.calvebex.ui.handler.PictureLstHandler;
import cn.calvebex.ui.widget.PullToRefreshListView;
import cn.calvebex.util.DnsConstants;
import cn.calvebex.util.DnsResult;

public class PictureActivity extends Activity {
    /** 
     * 是否更新.
     */
    private boolean updateFalg = false;
    
    /** 
     * PullToRefreshListView.
     */
    private PullToRefreshListView listView = null;
    
    /** 
     * PictureLstHandler.
     */
    private PictureLstHandler handler = null;
    
    /** 
     * PictureFolderLstAdapter.
     */
    private PictureFolderLstAdapter adapter = null;
       
    /** 
     * Handler.
     */
    private Handler mRefreshHandler = new Handler() {
        /**
         * {@inheritDoc}
         *
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        public void handleMessage(Message msg) {
            // The handler is built without a Looper argument, so it runs on the thread that
            // creates the activity. Any message other than the re-init code is ignored; for that
            // code the layout is set again and initWindow creates a new list, adapter and handler
            // that replace the old ones.
            switch (msg.what) {
                case DnsConstants.REFRESH_RE_INIT_RECOMMEND_PICTURES_ACTIVITY:
                    setContentView(R.layout.picture_activity);
                    initWindow();
                    
                    Log.d("dns", "end--->");
                    break;
                default:
                    break;
            }
        }
    };
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initWindow must run after setContentView, because it looks up the list by id in this
        // layout.
        setContentView(R.layout.picture_activity);
        
        initWindow();
    }
    
    /** 
     * init title button bar.
     */
    private void initTitleButtonBar() {
        
    }

    /** 
     * init window.
     */
    private void initWindow() {
        
        listView = (PullToRefreshListView) findViewById(R.id.lst_default_list);
        // The list handler receives mRefreshHandler so it can post the re-init message back to
        // the UI thread.
        handler = new PictureLstHandler(this, mRefreshHandler);
        // The adapter gets the list, the loading and reloading layouts and the handler, and it
        // also serves as the list's scroll listener.
        adapter = new PictureFolderLstAdapter(listView, this, R.layout.loading, R.layout.reloading, handler);
        
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                // A pull asks the handler to reload from the top, passing the current time in
                // milliseconds.
                handler.refreshTop(System.currentTimeMillis());
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, back included, so no key is consumed here.
        return false;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // updateFalg is still false on the first resume, right after onCreate has built the list,
        // so the update check runs only on later resumes; it is set true at the end either way.
        if (updateFalg) {
            // With no available network the check is skipped and nothing is shown.
            if (this.isCheckNet()) {
                // Created here on the main thread, so its handleMessage can change views once the
                // worker thread posts to it.
                final Handler loadUpdateDataHandler = new Handler() {
                    /**
                     * {@inheritDoc}
                     *
                     * @see android.os.Handler#handleMessage(android.os.Message)
                     */
                    @Override
                    public void handleMessage(Message msg) {
                        
                        // Only success is acted on; STATUS_FAILD messages fall through to default
                        // and change nothing.
                        switch (msg.what) {
                            case DnsConstants.STATUS_SUCCESS: {
                                DnsResult dnsResult = (DnsResult) msg.obj;
                                final UpdateEntity updateEntity = (UpdateEntity) dnsResult.data;
                                // An entity whose id is "-1" is skipped; any other id goes to
                                // InitService, whose result picks the branch below.
                                if (!updateEntity.id.equals("-1")) {
                                    
                                    InitService initService = new InitService(getApplicationContext());
                                    int flag = initService.isPictureUpdate(updateEntity.id);
                                    
                                    // A result of 1 keeps the current views, scrolls to the first
                                    // row, calls onRefreshStart and reloads from the top; 2
                                    // rebuilds the layout and list the way mRefreshHandler does;
                                    // any other value does nothing.
                                    if (flag == 1) {
                                        
                                        listView.setSelection(0);
                                        listView.onRefreshStart();
                                        handler.refreshTop(System.currentTimeMillis());
                                        
                                        
                                    } else if (flag == 2) {
                                        setContentView(R.layout.picture_activity);
                                        initWindow();
                                    }
                                    
                                }
                                
                                break;
                            }
                        
                            default:
                                break;
                        }
                    }
                };
                
                // The update request runs off the main thread, and every outcome, an exception
                // included, ends in exactly one message to loadUpdateDataHandler.
                new Thread() {
                    public void run() {
                        Message msg = new Message();
                        try {
                            DnsController ctr = new DnsController(PictureActivity.this);
                            DnsResult result = ctr.getUpdateData(new UpdateParser("1"));
                            
                            if (result.status == DnsConstants.STATUS_SUCCESS) {
                                msg.what = result.status;
                                // obj is set only on success, the only case in which the handler
                                // reads it.
                                msg.obj = result;
                            } else {
                                msg.what = DnsConstants.STATUS_FAILD;
                            }
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg.what = DnsConstants.STATUS_FAILD;
                        }
                        
                        loadUpdateDataHandler.sendMessage(msg);
                    }
                }.start();
                
                
            }
        }
        
        updateFalg = true;
    }
    
    /** 
     * 检查网络连接.
     * @return 是否可用
     */
    public boolean isCheckNet() {
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        boolean exist = false;
        // Only checks that an active network is reported as available, not that it is connected.
        if ((networkInfo != null) && (networkInfo.isAvailable())) {
            exist = true;
        }
        return exist;
    }
}
