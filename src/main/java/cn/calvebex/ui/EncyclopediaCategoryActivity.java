/*
 * Presents ten encyclopedia category tiles, each opening EncyclopediaActivity. Every tile's click
 * listener builds an explicit Intent with a category id string under "id" and the tile's localized
 * title under "name". EncyclopediaActivity reads these to load and label its list.
 */
package cn.calvebex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import cn.calvebex.R;

/**
 * 百科
 */
public class EncyclopediaCategoryActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.encyclopedia_category_activity);
        initWindow();
    }

    private void initTitleButtonBar() {
        
    }

    /**
     * The ids are fixed strings that do not follow tile order: tiles 1 to 10 send "24", "26",
     * "27", "30", "28", "25", "29", "31", "23" and "94". A tile's id and its title come from
     * separate places, the literal here and the matching encyclopedia_tab string. Changing one
     * does not change the other.
     */
    private void initWindow() {
        FrameLayout encyclopediaCategoryLyt1 = (FrameLayout)findViewById(R.id.lyt_encyclopedia_category_1);
        encyclopediaCategoryLyt1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // setClass names EncyclopediaActivity directly, so no intent filter takes part in
                // choosing the target.
                Intent intent = new Intent();
                intent.setClass(EncyclopediaCategoryActivity.this, EncyclopediaActivity.class);
                intent.putExtra("id", "24");
                // The title is resolved from resources at click time, so it follows the current
                // configuration rather than a value captured when the screen was built.
                intent.putExtra("name", EncyclopediaCategoryActivity.this.getResources().getString(R.string.encyclopedia_tab_1));
                // Each click pushes a new EncyclopediaActivity. This screen stays beneath it and
                // shows again when that child finishes through its back button.
                startActivity(intent);
            }
        });
        FrameLayout encyclopediaCategoryLyt2 = (FrameLayout)findViewById(R.id.lyt_encyclopedia_category_2);
        encyclopediaCategoryLyt2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EncyclopediaCategoryActivity.this, EncyclopediaActivity.class);
                intent.putExtra("id", "26");
                intent.putExtra("name", EncyclopediaCategoryActivity.this.getResources().getString(R.string.encyclopedia_tab_2));
                startActivity(intent);
            }
        });
        // Tiles 1 to 9 together cover every id from "23" to "31" once each, in shuffled order.
        FrameLayout encyclopediaCategoryLyt3 = (FrameLayout)findViewById(R.id.lyt_encyclopedia_category_3);
        encyclopediaCategoryLyt3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EncyclopediaCategoryActivity.this, EncyclopediaActivity.class);
                intent.putExtra("id", "27");
                intent.putExtra("name", EncyclopediaCategoryActivity.this.getResources().getString(R.string.encyclopedia_tab_3));
                startActivity(intent);
            }
        });
        FrameLayout encyclopediaCategoryLyt4 = (FrameLayout)findViewById(R.id.lyt_encyclopedia_category_4);
        encyclopediaCategoryLyt4.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EncyclopediaCategoryActivity.this, EncyclopediaActivity.class);
                intent.putExtra("id", "30");
                intent.putExtra("name", EncyclopediaCategoryActivity.this.getResources().getString(R.string.encyclopedia_tab_4));
                startActivity(intent);
            }
        });
        FrameLayout encyclopediaCategoryLyt5 = (FrameLayout)findViewById(R.id.lyt_encyclopedia_category_5);
        encyclopediaCategoryLyt5.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EncyclopediaCategoryActivity.this, EncyclopediaActivity.class);
                intent.putExtra("id", "28");
                intent.putExtra("name", EncyclopediaCategoryActivity.this.getResources().getString(R.string.encyclopedia_tab_5));
                startActivity(intent);
            }
        });
        FrameLayout encyclopediaCategoryLyt6 = (FrameLayout)findViewById(R.id.lyt_encyclopedia_category_6);
        encyclopediaCategoryLyt6.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EncyclopediaCategoryActivity.this, EncyclopediaActivity.class);
                intent.putExtra("id", "25");
                intent.putExtra("name", EncyclopediaCategoryActivity.this.getResources().getString(R.string.encyclopedia_tab_6));
                startActivity(intent);
            }
        });
        FrameLayout encyclopediaCategoryLyt7 = (FrameLayout)findViewById(R.id.lyt_encyclopedia_category_7);
        encyclopediaCategoryLyt7.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EncyclopediaCategoryActivity.this, EncyclopediaActivity.class);
                intent.putExtra("id", "29");
                intent.putExtra("name", EncyclopediaCategoryActivity.this.getResources().getString(R.string.encyclopedia_tab_7));
                startActivity(intent);
            }
        });
        FrameLayout encyclopediaCategoryLyt8 = (FrameLayout)findViewById(R.id.lyt_encyclopedia_category_8);
        encyclopediaCategoryLyt8.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EncyclopediaCategoryActivity.this, EncyclopediaActivity.class);
                intent.putExtra("id", "31");
                intent.putExtra("name", EncyclopediaCategoryActivity.this.getResources().getString(R.string.encyclopedia_tab_8));
                startActivity(intent);
            }
        });
        FrameLayout encyclopediaCategoryLyt9 = (FrameLayout)findViewById(R.id.lyt_encyclopedia_category_9);
        encyclopediaCategoryLyt9.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EncyclopediaCategoryActivity.this, EncyclopediaActivity.class);
                intent.putExtra("id", "23");
                intent.putExtra("name", EncyclopediaCategoryActivity.this.getResources().getString(R.string.encyclopedia_tab_9));
                startActivity(intent);
            }
        });
        // Tile 10 is the only one whose id falls outside the run from "23" to "31".
        FrameLayout encyclopediaCategoryLyt10 = (FrameLayout)findViewById(R.id.lyt_encyclopedia_category_10);
        encyclopediaCategoryLyt10.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EncyclopediaCategoryActivity.this, EncyclopediaActivity.class);
                intent.putExtra("id", "94");
                intent.putExtra("name", EncyclopediaCategoryActivity.this.getResources().getString(R.string.encyclopedia_tab_10));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onResume() {
        // Nothing is refreshed on resume. The tiles and their ids are set once in onCreate.
        super.onResume();
    }
}
