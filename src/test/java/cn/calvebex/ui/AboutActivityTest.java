/*
 * Checks the about screen's recovery from a failed load. With the server stopped, the first load
 * fails and shows the reload panel; once the server is back, the reload button brings up the about
 * panel with the introduction text. The back button then closes the screen.
 */
package cn.calvebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.host.AppRun;
import cn.calvebex.host.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void failedLoadReloadsThenShowsTheIntroduction() throws Exception {
        standIn.stop();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AppRun.until(() -> activity.findViewById(R.id.lyt_default_reload).getVisibility() == View.VISIBLE);
        // The server must be answering before the click, or the reload would fail again and the
        // panel would stay.
        standIn.start();
        activity.findViewById(R.id.btn_default_reload).performClick();
        AppRun.until(() -> activity.findViewById(R.id.lyt_about_us).getVisibility() == View.VISIBLE);
        assertEquals("这是一款介绍高原文化的资讯应用：推荐、图片、百科和图书。",
                ((TextView) activity.findViewById(R.id.tv_about_introduction)).getText().toString());
        // Back finishes the activity rather than moving to another screen.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
