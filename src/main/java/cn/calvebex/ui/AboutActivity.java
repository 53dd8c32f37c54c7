/*
 * Shows an about screen whose introduction text is fetched off the main thread and posted back
 * through a Handler. onCreate wires the back button and starts a load. A worker thread calls
 * DnsController.getAboutUsData with an AboutParser and sends either STATUS_SUCCESS with the
 * DnsResult, or STATUS_FAILD. The handler switches among the loading, reload and content layouts.
 * On failure it arms the reload views so the whole load can run again.
 */
package cn.calvebex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.ctr.DnsController;
import cn.calvebex.model.AboutEntity;
import cn.calvebex.parser.AboutParser;
import cn.calvebex.util.DnsConstants;
import cn.calvebex.util.DnsResult;

public class AboutActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        initWindow();
    }

    private void initWindow() {
        ImageButton backBtn = (ImageButton)findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        //数据加载、渲染、调用、展示
        loadAboutUsData();
    }

    private void loadAboutUsData(){
        final LinearLayout loadLyt = (LinearLayout)AboutActivity.this.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout)AboutActivity.this.findViewById(R.id.lyt_default_reload);
        final LinearLayout aboutUsLyt = (LinearLayout)AboutActivity.this.findViewById(R.id.lyt_about_us);
        final Button reloadBtn = (Button)AboutActivity.this.findViewById(R.id.btn_default_reload);

        // Built on the calling thread, which is the UI thread here (onCreate or a reload click),
        // so handleMessage runs where views may be changed. Each load creates its own handler.
        final Handler loadAboutUsDataHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DnsConstants.STATUS_SUCCESS://加载成功
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.GONE);
                        aboutUsLyt.setVisibility(View.VISIBLE);

                        // Only the success path in the worker sets msg.obj, so this cast relies on
                        // that status check. The result's data is expected to hold an AboutEntity.
                        DnsResult dnsResult = (DnsResult)msg.obj;
                        AboutEntity entity = (AboutEntity)dnsResult.data;
                        renderAboutUs(entity);

                        break;
                    case DnsConstants.STATUS_FAILD://加载失败
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.VISIBLE);
                        aboutUsLyt.setVisibility(View.GONE);

                        //重连操作
                        reloadBtn.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                loadAboutUsData();
                            }
                        });
                        reloadLyt.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                loadAboutUsData();
                            }
                        });

                        break;
                }
            }
        };

        // The loading view is shown before the thread starts. The content layout keeps its current
        // visibility, so on a reload it is still hidden from the failure branch.
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);

        //线程
        new Thread(){
            public void run() {
                // A new Message starts with what 0 and obj null. Every path below sets what before
                // sending.
                Message message = new Message();
                try{
                    DnsController dnsCtr = new DnsController(AboutActivity.this);
                    DnsResult dnsResult = dnsCtr.getAboutUsData(new AboutParser());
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
                loadAboutUsDataHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Looks the view up on each call and shows the entity's introduction field as its text.
     */
    private void renderAboutUs(AboutEntity entity){
        TextView companyIntroTv = (TextView)findViewById(R.id.tv_about_introduction);
        companyIntroTv.setText(entity.introduction);
    }
}
