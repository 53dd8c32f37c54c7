/*
 * Hosts the app's five top-level screens as tabs of a TabActivity and paints the tab bar by hand.
 * onCreate builds one indicator view and one Intent-backed tab per screen in a fixed order, so
 * each indicator's position among the TabWidget's children matches the TAB_1 to TAB_5 constants.
 * Every tab change reaches onTabChanged, which maps the tab tag back to an index and calls setTab
 * to repaint backgrounds, icons and label colors. The static INDEX holds the chosen tab across
 * instances: switchTab writes it from elsewhere, and onResume applies it to the TabHost. The back
 * key asks for confirmation before finishing and ending the process.
 */
package cn.calvebex.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.calvebex.R;

/**
 * @description 首页Activity.
 */
public class MainTabActivity extends TabActivity implements TabHost.OnTabChangeListener {
    
    /** 
     * TAB1.
     */
    public static final int TAB_1 = 0;
    
    /** 
     * TAB2.
     */
     private static final int TAB_2 = 1;
     
    /** 
     * TAB3.
     */
    private static final int TAB_3 = 2;
     
    /** 
     * TAB4.
     */
    private static final int TAB_4 = 3;
     
    /** 
     * TAB5.
     */
    private static final int TAB_5 = 4;
    
    /** 
     * TabHost.
     */
    private TabHost mTabHost;
    
    /** 
     * TabWidget.
     */
    private TabWidget tw;
    
    /** 
     * LinearLayout.
     */
    @SuppressWarnings("unused")
    private LinearLayout mIphotoLyt;
    
    /** 
     * ImageView.
     */
    @SuppressWarnings("unused")
    private ImageView mIphotoIv;
    
    /** 
     * TextView.
     */
    @SuppressWarnings("unused")
    private TextView mIphotoTv;
    
    /**
     * 当前选中的索引.
     */
    private static int INDEX = 0;
    
    /** 
     * LayoutInflater.
     */
    private LayoutInflater inflater;
    
    /**
     * Order matters here: the TabHost must get the local activity manager before any tab with
     * Intent content is added, and the five setTabN calls add tabs in index order, which setTab
     * relies on when it looks up children of tw by position.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        
        mTabHost = getTabHost();
        // Each tab's content is an Intent that runs as an embedded activity, and the TabHost
        // starts such activities through the LocalActivityManager passed here.
        mTabHost.setup(this.getLocalActivityManager());
        
        // Cached once; setTab reaches every indicator through the children of this widget, by
        // index.
        tw = mTabHost.getTabWidget();
        
        inflater = LayoutInflater.from(this);
  
        // Adds tabs 0 to 4 in this order; reordering these calls would make tab positions disagree
        // with the TAB_ constants and with the icon drawables that setTab assigns to each
        // position.
        setTab1();
        setTab2();
        setTab3();
        setTab4();
        setTab5();
        
        // Registered only after all five tabs exist; a tab change reported while fewer indicators
        // existed would make setTab look up children that are not there yet.
        mTabHost.setOnTabChangedListener(this);
        // Paints the initial selection by hand because registering the listener afterwards means
        // no change event fires for the first tab. It paints the stored INDEX, so a tab asked for
        // through switchTab is kept for onResume.
        setTab(INDEX, true);
        
    }
    
    /** 
     * tab 1.
     */
    private void setTab1() {
        // Each indicator is a fresh inflation of the shared indicator layout; its tab_lyt,
        // tab_icon and tab_label children are what setTab later restyles.
        View view = inflater.inflate(R.layout.main_tab_indicator, null);
        final TextView tab_label = (TextView) view.findViewById(R.id.tab_label);
        tab_label.setText(getResources().getString(R.string.main_tab_1));
        
        Intent intent = new Intent(this, RecommendActivity.class);
        // The tab tag is the same label string shown on the indicator; onTabChanged matches
        // incoming tags against these strings, so tag and comparison must keep using the same
        // resource.
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getResources().getString(R.string.main_tab_1));
        tabSpec.setIndicator(view);
        // Selecting this tab starts RecommendActivity inside the tab content area.
        tabSpec.setContent(intent);
        mTabHost.addTab(tabSpec);
        
    }
    
    /** 
     * tab 2.
     */
    private void setTab2() {
        View view = inflater.inflate(R.layout.main_tab_indicator, null);
        final TextView tab_label = (TextView) view.findViewById(R.id.tab_label);
        tab_label.setText(getResources().getString(R.string.main_tab_2));
        
        // Added second, so this indicator is child 1 of tw, the slot TAB_2 names; its content is
        // PictureActivity.
        Intent intent = new Intent(this, PictureActivity.class);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getResources().getString(R.string.main_tab_2));
        tabSpec.setIndicator(view);
        tabSpec.setContent(intent);
        mTabHost.addTab(tabSpec);
    }
    
    
    /** 
     * tab 3.
     */
    private void setTab3() {
        View view = inflater.inflate(R.layout.main_tab_indicator, null);
        final TextView tab_label = (TextView) view.findViewById(R.id.tab_label);
        tab_label.setText(getResources().getString(R.string.main_tab_3));
        
        // Added third, child 2 of tw; its content is EncyclopediaCategoryActivity.
        Intent intent = new Intent(this, EncyclopediaCategoryActivity.class);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getResources().getString(R.string.main_tab_3));
        tabSpec.setIndicator(view);
        tabSpec.setContent(intent);
        mTabHost.addTab(tabSpec);
    }
    
    /** 
     * tab 4.
     */
    private void setTab4() {
        View view = inflater.inflate(R.layout.main_tab_indicator, null);
        final TextView tab_label = (TextView) view.findViewById(R.id.tab_label);
        tab_label.setText(getResources().getString(R.string.main_tab_4));
        
        // Added fourth, child 3 of tw; its content is BookActivity.
        Intent intent = new Intent(this, BookActivity.class);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getResources().getString(R.string.main_tab_4));
        tabSpec.setIndicator(view);
        tabSpec.setContent(intent);
        mTabHost.addTab(tabSpec);
    }
    
    /** 
     * tab 5.
     */
    private void setTab5() {
        View view = inflater.inflate(R.layout.main_tab_indicator, null);
        final TextView tab_label = (TextView) view.findViewById(R.id.tab_label);
        tab_label.setText(getResources().getString(R.string.main_tab_5));
        
        // Added last, child 4 of tw; its content is MoreActivity.
        Intent intent = new Intent(this, MoreActivity.class);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getResources().getString(R.string.main_tab_5));
        tabSpec.setIndicator(view);
        tabSpec.setContent(intent);
        mTabHost.addTab(tabSpec);
    }
    
    /** 
     * set click tab.
     * @param id id
     * @param flag boolean
     */
    private void setTab(int id, boolean flag) {
        // Stores the index for every id, including ones the switch below does not handle, so the
        // next onResume passes that same value to setCurrentTab.
        INDEX = id;
        
        // Each case repaints all five indicators rather than only the old and new ones, so the bar
        // is right whatever was highlighted before; for example setTab(2, true) clears the tab_lyt
        // background of children 0, 1, 3 and 4, gives child 2 the selected background and the
        // ic_main_3_pressed icon, and colors only its label with cr_text_selected.
        switch(id) {
            case TAB_1:                                                 /*首页*/
                // tab_lyt carries the highlight; the other four get a null background so no
                // earlier highlight is left behind.
                tw.getChildAt(TAB_1).findViewById(R.id.tab_lyt)
                    .setBackgroundResource(R.drawable.ic_main_tab_selected);
                tw.getChildAt(TAB_2).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_3).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_4).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_5).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                
                // Icons are applied as view backgrounds: the pressed variant for the chosen tab,
                // the normal variant for the others.
                tw.getChildAt(TAB_1).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_1_pressed);
                tw.getChildAt(TAB_2).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_2_normal);
                tw.getChildAt(TAB_3).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_3_normal);
                tw.getChildAt(TAB_4).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_4_normal);
                tw.getChildAt(TAB_5).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_5_normal);
                
                ((TextView) tw.getChildAt(TAB_1).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_selected));
                ((TextView) tw.getChildAt(TAB_2).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_3).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_4).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_5).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                
                break;
            // Same pattern as above, with child 1 highlighted and given the pressed icon.
            case TAB_2:                                                 /*图片*/
                tw.getChildAt(TAB_1).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_2).findViewById(R.id.tab_lyt)
                    .setBackgroundResource(R.drawable.ic_main_tab_selected);
                tw.getChildAt(TAB_3).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_4).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_5).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                
                tw.getChildAt(TAB_1).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_1_normal);
                tw.getChildAt(TAB_2).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_2_pressed);
                tw.getChildAt(TAB_3).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_3_normal);
                tw.getChildAt(TAB_4).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_4_normal);
                tw.getChildAt(TAB_5).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_5_normal);
                
                ((TextView) tw.getChildAt(TAB_1).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_2).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_selected));
                ((TextView) tw.getChildAt(TAB_3).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_4).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_5).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                
                break;
                
            // Same pattern, with child 2 highlighted.
            case TAB_3:
                tw.getChildAt(TAB_1).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_2).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_3).findViewById(R.id.tab_lyt)
                        .setBackgroundResource(R.drawable.ic_main_tab_selected);
                tw.getChildAt(TAB_4).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_5).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                
                tw.getChildAt(TAB_1).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_1_normal);
                tw.getChildAt(TAB_2).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_2_normal);
                tw.getChildAt(TAB_3).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_3_pressed);
                tw.getChildAt(TAB_4).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_4_normal);
                tw.getChildAt(TAB_5).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_5_normal);
                
                ((TextView) tw.getChildAt(TAB_1).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_2).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_3).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_selected));
                ((TextView) tw.getChildAt(TAB_4).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_5).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                
                break;
                
            // Same pattern, with child 3 highlighted.
            case TAB_4:                                             /*经典篇章*/
                tw.getChildAt(TAB_1).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_2).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_3).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_4).findViewById(R.id.tab_lyt)
                        .setBackgroundResource(R.drawable.ic_main_tab_selected);
                tw.getChildAt(TAB_5).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                
                
                tw.getChildAt(TAB_1).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_1_normal);
                tw.getChildAt(TAB_2).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_2_normal);
                tw.getChildAt(TAB_3).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_3_normal);
                tw.getChildAt(TAB_4).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_4_pressed);
                tw.getChildAt(TAB_5).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_5_normal);
                
                ((TextView) tw.getChildAt(TAB_1).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_2).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_3).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_4).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_selected));
                ((TextView) tw.getChildAt(TAB_5).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                break;
            // Same pattern, with child 4 highlighted.
            case TAB_5:                                             /*更多*/
                tw.getChildAt(TAB_1).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_2).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_3).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_4).findViewById(R.id.tab_lyt).setBackgroundDrawable(null);
                tw.getChildAt(TAB_5).findViewById(R.id.tab_lyt)
                        .setBackgroundResource(R.drawable.ic_main_tab_selected);
                
                
                tw.getChildAt(TAB_1).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_1_normal);
                tw.getChildAt(TAB_2).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_2_normal);
                tw.getChildAt(TAB_3).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_3_normal);
                tw.getChildAt(TAB_4).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_4_normal);
                tw.getChildAt(TAB_5).findViewById(R.id.tab_icon)
                        .setBackgroundResource(R.drawable.ic_main_5_pressed);
                
                ((TextView) tw.getChildAt(TAB_1).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_2).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_3).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_4).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_normal));
                ((TextView) tw.getChildAt(TAB_5).findViewById(R.id.tab_label))
                        .setTextColor(getResources().getColor(R.color.cr_text_selected));
                break;
            // Indices outside 0 to 4 repaint nothing, but INDEX has already been overwritten
            // above.
            default:
                break;
        }
    }
    
    /** 
     * ontabchanged.
     * @param tabId tabId
     */
    public void onTabChanged(String tabId) {
        // Tags are the label strings set in setTab1 to setTab5, so the tag is matched back to its
        // index by text, ignoring case; if two labels were equal ignoring case, the earlier branch
        // would win. A tag that matches none leaves the bar and INDEX unchanged.
        if (tabId.equalsIgnoreCase(getResources().getString(R.string.main_tab_1))) {
            setTab(TAB_1, true);
        } else if (tabId.equalsIgnoreCase(getResources().getString(R.string.main_tab_2))) {
            setTab(TAB_2, true);
        } else if (tabId.equalsIgnoreCase(getResources().getString(R.string.main_tab_3))) {
            setTab(TAB_3, true);
        } else if (tabId.equalsIgnoreCase(getResources().getString(R.string.main_tab_4))) {
            setTab(TAB_4, true);
        } else if (tabId.equalsIgnoreCase(getResources().getString(R.string.main_tab_5))) {
            setTab(TAB_5, true);
        } 
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // Only the first event of a held back key opens the dialog, because repeats carry a
        // nonzero repeat count; every other key returns false without calling super, so this
        // activity reports it as unhandled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            exitDialog();
            handle = true;
        }
        
        return handle;
    }
    
    /** 
     * Exit dialog.
     */
    private void exitDialog() {
        // A new dialog is built on each call, so pressing back again while one is open shows
        // another.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.quit));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finish closes this activity, and System.exit then ends the whole process,
                // including the tab activities hosted inside it.
                finish();
                System.exit(0);
            }

        });
        
        // Cancel only closes the dialog; the current tab and its content stay as they were.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        builder.create().show();
        
    }
    
    /** 
     * 当需要在其他activtiy从定向tab到这里时，
     * 先调用这个方法，然后再从定向tab到这里.
     * @param index 
     */
    public static void switchTab(int index) {
        // Only stores the index; nothing moves until this activity's onResume calls setCurrentTab,
        // or onCreate paints it on a new instance. Because INDEX is static, the value is shared by
        // every instance and lasts as long as the class stays loaded.
        INDEX = index;
    }
    
    /**
     * Each resume reselects the tab named by INDEX; when that differs from the current tab, the
     * TabHost reports the change to onTabChanged, which repaints the bar.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        // 让tab定位到哪个标签
        mTabHost.setCurrentTab(INDEX);
    }
    
    
}
