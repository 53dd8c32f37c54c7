/*
 * Opens album 101 straight from an intent and checks its pager. It covers the page number and
 * picture count, the per-page introduction, swiping, and the indicator tap that hides the
 * introduction. It also checks that images land in their tagged pages and that the reload and back
 * buttons work.
 */
package cn.calvebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.host.AppRun;
import cn.calvebex.host.StandIn;
import cn.calvebex.util.Md5Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.taptwo.android.widget.ViewFlow;

@RunWith(RobolectricTestRunner.class)
public class PictureChildActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Builds the screen through its full setup, with the album id in the id extra.
     */
    private static PictureChildActivity open(String id) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PictureChildActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(PictureChildActivity.class, intent).setup().get();
    }

    @Test
    public void pagesShowTheirNumberAndIntroduction() {
        PictureChildActivity activity = open("101");
        AppRun.until(() -> activity.findViewById(R.id.lyt_container).getVisibility() == View.VISIBLE);
        // Page numbers are shown from 1 while positions count from 0, and the unit gives the
        // picture count: position 0 shows 1 and /3.
        assertEquals("1", text(activity, R.id.tv_indic));
        assertEquals("/3", text(activity, R.id.tv_indic_unit));
        assertEquals("图集1第1张的介绍", text(activity, R.id.tv_introduction));

        ViewFlow flow = activity.findViewById(R.id.viewflow);
        // Selecting position 2 shows 3 and the third picture's text with no wait, so the labels
        // follow the selection directly.
        flow.setSelection(2);
        assertEquals("3", text(activity, R.id.tv_indic));
        assertEquals("图集1第3张的介绍", text(activity, R.id.tv_introduction));
        // A swipe to the right goes back a page.
        AppRun.swipe(flow, 20, 300, 100);
        assertEquals("2", text(activity, R.id.tv_indic));
        assertEquals("图集1第2张的介绍", text(activity, R.id.tv_introduction));

        // Each image lands in the page tagged with its key.
        String key = Md5Util.md5(standInImage(3));
        AppRun.until(() -> {
            ImageView page = flow.findViewWithTag(key);
            // Drawables are compared by constant state, since each getDrawable call gives a new
            // object for the same resource.
            return page != null && page.getDrawable().getConstantState()
                    != activity.getResources().getDrawable(R.drawable.ic_default_pic_image).getConstantState();
        });
    }

    @Test
    public void indicatorTapHidesAndShowsTheIntroduction() {
        PictureChildActivity activity = open("101");
        AppRun.until(() -> activity.findViewById(R.id.lyt_container).getVisibility() == View.VISIBLE);
        View indicator = activity.findViewById(R.id.lyt_indic);
        // The first tap hides the introduction and swaps the down arrow for the up arrow; the
        // second tap brings the introduction back.
        indicator.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_introduction).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_indic_up_arrow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_indic_down_arrow).getVisibility());
        indicator.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_introduction).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_indic_up_arrow).getVisibility());
    }

    @Test
    public void failedLoadOffersReloadAndBackCloses() throws Exception {
        standIn.stop();
        PictureChildActivity activity = open("101");
        // With the rule stopped, the first load fails, so the reload view shows instead of the
        // container.
        AppRun.until(() -> activity.findViewById(R.id.lyt_default_reload).getVisibility() == View.VISIBLE);
        standIn.start();
        activity.findViewById(R.id.btn_default_reload).performClick();
        AppRun.until(() -> activity.findViewById(R.id.lyt_container).getVisibility() == View.VISIBLE);
        assertEquals("/3", text(activity, R.id.tv_indic_unit));
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String standInImage(int n) {
        // Must match the address the StandIn rule serves, or findViewWithTag finds no page and the
        // image wait never ends.
        return "http://localhost:18080/img/p" + n + ".png";
    }

    private static String text(PictureChildActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
