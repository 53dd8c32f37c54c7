/*
 * Exercises the recommend tab against the StandIn rule. It covers paging the list to its last
 * page, the auto-turning carousel and its circle indicator, drags and taps in the header, and
 * where each item type leads. It also covers pictures in reused carousel pages, pull to refresh,
 * failed loads and retries, the empty view and the refresh on resume. The carousel turns on a
 * timer, so tests move the clock with AppRun.advance(4500) and then wait for the next position.
 */
package cn.calvebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.host.AppRun;
import cn.calvebex.host.StandIn;
import cn.calvebex.model.RecommendEntity;
import cn.calvebex.ui.adapter.RecommendViewFlowAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.taptwo.android.widget.AutoScrollCircleFlowIndicator;
import org.taptwo.android.widget.AutoScrollViewFlow;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    private RecommendActivity open() {
        // TAB_1 is the tab whose current activity is the recommend screen; the cast fails if
        // another screen is current.
        return (RecommendActivity) AppRun.tab(MainTabActivity.TAB_1).get().getCurrentActivity();
    }

    @Test
    public void listPagesToTheEndAndStops() {
        RecommendActivity activity = open();
        ListView list = activity.findViewById(R.id.lst_default_list);
        // Waiting for any rows first lets the exact count below fail with a clear message rather
        // than a timeout.
        AppRun.until(() -> AppRun.rows(list) > 0);
        // Page 1 of mode 2.0: ten rows, newest first, with the author line.
        assertEquals(10, AppRun.rows(list));
        assertEquals("推荐文章1", ((RecommendEntity) AppRun.row(list, 0)).title);
        AppRun.scrollToEnd(list);
        // Page two adds three rows, 10 + 3 = 13, with 推荐文章11 first at index 10.
        AppRun.until(() -> AppRun.rows(list) == 13);
        assertEquals("推荐文章11", ((RecommendEntity) AppRun.row(list, 10)).title);
        // The server said there is no page 3: at the end nothing more is asked for.
        AppRun.scrollToEnd(list);
        AppRun.advance(500);
        assertEquals(13, AppRun.rows(list));
        // The loading row is shown and hidden through the footer's parent; GONE there means
        // nothing more is loading after the last page.
        assertEquals(View.GONE, ((View) AppRun.reloadingFooter(activity).getParent()).getVisibility());
        // Reused rows show an author line only for items that have an author.
        AppRun.eachRowOnScreen(list, (item, row) -> {
            if (item instanceof RecommendEntity) {
                String author = ((RecommendEntity) item).author;
                assertEquals(author.isEmpty() ? "" : activity.getString(R.string.book_authur) + author,
                        ((TextView) row.findViewById(R.id.tv_recommend_author)).getText().toString());
            }
        });
        // Back at the top, the carousel that scrolled away turns again.
        AutoScrollViewFlow carousel = activity.findViewById(R.id.viewflow);
        // Positions keep growing as the carousel turns, so the next one is shown + 1 rather than a
        // wrap to 0.
        int shown = carousel.getSelectedItemPosition();
        AppRun.advance(4500);
        AppRun.until(() -> carousel.getSelectedItemPosition() == shown + 1);
    }

    @Test
    public void carouselAdvancesWrapsAndIsFollowedByItsIndicator() {
        RecommendActivity activity = open();
        AutoScrollViewFlow carousel = activity.findViewById(R.id.viewflow);
        AutoScrollCircleFlowIndicator indicator = activity.findViewById(R.id.viewflowindic);
        // Waiting on the first entry's title makes sure the carousel has its data before the clock
        // moves.
        AppRun.until(() -> title(carousel).equals("高原湖泊的清晨"));
        AppRun.advance(4500);
        AppRun.until(() -> carousel.getSelectedItemPosition() == 1 && title(carousel).length() > 0);
        // 19 characters: cut to 17 and an ellipsis.
        assertEquals("雪山下的牧场：一年四季的转场生活与\u2026", title(carousel));
        // The indicator follows the carousel: position 1 lights circle 1.
        assertEquals(1, indicator.getCurrentPosition());
        // 1 + 3 = 4 turns in total; with four entries, position 4 maps to entry index 0.
        for (int i = 0; i < 3; i++) {
            AppRun.advance(4500);
        }
        // Four entries: four circles, and entry 1 again lights the first.
        AppRun.until(() -> carousel.getSelectedItemPosition() == 4 && title(carousel).length() > 0);
        assertEquals("高原湖泊的清晨", title(carousel));
        assertEquals(0, indicator.getCurrentPosition());
        assertEquals(4, indicator.getCircleCount());
    }

    @Test
    public void horizontalDragInTheHeaderMovesTheCarousel() {
        RecommendActivity activity = open();
        AutoScrollViewFlow carousel = activity.findViewById(R.id.viewflow);
        AppRun.until(() -> title(carousel).length() > 0);
        View layers = activity.findViewById(R.id.layerslayout);
        // A horizontal drag on the layers layout, not on the carousel itself, still moves the
        // carousel from position 0 to 1.
        AppRun.swipe(layers, 300, 60, 100);
        assertEquals(1, carousel.getSelectedItemPosition());
    }

    @Test
    public void tapsOpenTheScreenTheirTypeNames() {
        RecommendActivity activity = open();
        AutoScrollViewFlow carousel = activity.findViewById(R.id.viewflow);
        AppRun.until(() -> title(carousel).length() > 0);
        View layers = activity.findViewById(R.id.layerslayout);
        // A down and an up at the same point make a tap. Entry 901 is the first carousel entry,
        // and it opens RssActivity with the news address plus its id.
        AppRun.touch(layers, MotionEvent.ACTION_DOWN, 100, 100);
        AppRun.touch(layers, MotionEvent.ACTION_UP, 100, 100);
        assertNews(AppRun.started(), activity.getString(R.string.news_url) + "?id=901");
        // The tap is over: the carousel turns again.
        assertFalse(AutoScrollViewFlow.ACTION_DOWN_FLAG);
        AppRun.advance(4500);
        AppRun.until(() -> carousel.getSelectedItemPosition() == 1);

        ListView list = activity.findViewById(R.id.lst_default_list);
        AppRun.until(() -> AppRun.rows(list) > 0);
        // Rows 1001 to 1004 are of type 3, 12, 13 and 1.
        String[] urls = { null, activity.getString(R.string.baike_url) + "?id=1002",
                activity.getString(R.string.book_url) + "?id=1003", activity.getString(R.string.news_url) + "?id=1004" };
        for (int i = 0; i < 4; i++) {
            // Each row is built straight from the adapter, header views skipped, and its
            // lyt_recommend layout takes the click.
            list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list).findViewById(R.id.lyt_recommend).performClick();
            Intent intent = AppRun.started();
            if (urls[i] == null) {
                assertEquals(PictureChildActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals("1001", intent.getStringExtra("id"));
            } else {
                assertNews(intent, urls[i]);
            }
        }
    }

    @Test
    public void tapsOnATypeWithNoScreenOpenNothing() throws Exception {
        // Items of a type with no screen are put first in both the carousel and the list, so a tap
        // on either must start nothing and AppRun.started() gives null.
        standIn.prepend("header", "905\t\t其他\t5\t110");
        standIn.prepend("recommend", "1098\t其他\t作者\t\t5\t300");
        RecommendActivity activity = open();
        AutoScrollViewFlow carousel = activity.findViewById(R.id.viewflow);
        ListView list = activity.findViewById(R.id.lst_default_list);
        AppRun.until(() -> title(carousel).equals("其他") && AppRun.rows(list) > 0);
        carousel.getSelectedView().performClick();
        assertNull(AppRun.started());
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.lyt_recommend).performClick();
        assertNull(AppRun.started());
    }

    @Test
    public void aReusedCarouselPageKeepsItsPictureWhenAnEarlierOneAnswersLate() {
        // Entry 903's picture is gone; entry 901's is saved once shown.
        AppRun.imageGone(standIn, "p3.png");
        RecommendActivity activity = open();
        AutoScrollViewFlow carousel = activity.findViewById(R.id.viewflow);
        AppRun.until(() -> title(carousel).length() > 0 && AppRun.saved("p1.png").isFile());
        // A new adapter over the same activity binds one carousel page to positions 2 and 0. The
        // page must end with the first entry's title and a real picture, not the placeholder.
        View page = AppRun.rebound(new RecommendViewFlowAdapter(activity, activity), carousel, 2, 0);
        assertEquals("高原湖泊的清晨", ((TextView) page.findViewById(R.id.imgViewName)).getText().toString());
        assertFalse(AppRun.shows(page.findViewById(R.id.imgView), R.drawable.ic_default_big_image));
    }

    @Test
    public void pullToRefreshReplacesTheListWithPageOne() {
        RecommendActivity activity = open();
        ListView list = activity.findViewById(R.id.lst_default_list);
        AppRun.scrollToEnd(list);
        AppRun.until(() -> AppRun.rows(list) == 13);
        // The pull replaces 13 rows with page one's 10, and the header must end with its spinner
        // gone and its tip back at the pull label.
        AppRun.pull(list);
        AppRun.until(() -> AppRun.rows(list) == 10
                && activity.findViewById(R.id.pb_pull_to_refresh_head_progressBar).getVisibility() == View.GONE);
        assertEquals("推荐文章1", ((RecommendEntity) AppRun.row(list, 0)).title);
        assertEquals(activity.getString(R.string.pull_to_refresh_pull_label),
                ((TextView) activity.findViewById(R.id.tv_pull_to_refresh_head_tips)).getText().toString());
        // The pull's finger went down on the carousel, which turns again.
        AutoScrollViewFlow carousel = activity.findViewById(R.id.viewflow);
        int shown = carousel.getSelectedItemPosition();
        // The flag is checked before the clock moves, so a press left set by the pull fails here
        // rather than as a timeout below.
        assertFalse(AutoScrollViewFlow.ACTION_DOWN_FLAG);
        AppRun.advance(4500);
        AppRun.until(() -> carousel.getSelectedItemPosition() == shown + 1);
    }

    @Test
    public void failedFirstLoadOffersReload() throws Exception {
        standIn.stop();
        RecommendActivity activity = open();
        // With the rule stopped, the first load fails; after start(), a tap on reload loads page
        // one and hides the reload view.
        AppRun.until(() -> activity.findViewById(R.id.lyt_default_list_reload).getVisibility() == View.VISIBLE);
        standIn.start();
        activity.findViewById(R.id.btn_default_list_reload).performClick();
        AppRun.until(() -> AppRun.rows((ListView) activity.findViewById(R.id.lst_default_list)) == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_default_list_reload).getVisibility());
    }

    @Test
    public void failedNextPageRetriesTheSamePage() throws Exception {
        RecommendActivity activity = open();
        ListView list = activity.findViewById(R.id.lst_default_list);
        AppRun.until(() -> AppRun.rows(list) == 10);
        standIn.stop();
        // The next page fails while the rule is stopped, which shows the footer as a retry row.
        AppRun.scrollToEnd(list);
        View retry = AppRun.reloadingFooter(activity);
        AppRun.until(() -> ((View) retry.getParent()).getVisibility() == View.VISIBLE);
        // The reload footer shows at once, without a further drag.
        AppRun.advance(50);
        Rect shown = new Rect();
        // A visible rect with a height above 0 shows the footer is really on screen, not just
        // marked VISIBLE.
        assertTrue(retry.getGlobalVisibleRect(shown) && shown.height() > 0);
        standIn.start();
        // The retry asks for page two again: 13 rows with 推荐文章11 at index 10, not a repeat of page
        // one.
        retry.performClick();
        AppRun.until(() -> AppRun.rows(list) == 13);
        assertEquals("推荐文章11", ((RecommendEntity) AppRun.row(list, 10)).title);
    }

    @Test
    public void emptyListShowsEmptyViewAndIsRebuiltWhenTheServerHasRows() throws Exception {
        String columns = standIn.columns("recommend");
        // Only the column line is written, so the server has no recommend rows.
        standIn.write("recommend", columns);
        ActivityController<MainTabActivity> main = AppRun.tab(MainTabActivity.TAB_1);
        RecommendActivity activity = (RecommendActivity) main.get().getCurrentActivity();
        AppRun.until(() -> activity.findViewById(R.id.lyt_default_list_empty).getVisibility() == View.VISIBLE);

        // One row is written, then pause and resume make the tab check again; the list must come
        // back visible with that single row.
        standIn.write("recommend", columns, "1099\t新文章\t作者\t\t1\t300");
        main.pause().resume();
        AppRun.until(() -> {
            ListView list = activity.findViewById(R.id.lst_default_list);
            return list.getVisibility() == View.VISIBLE && AppRun.rows(list) == 1;
        });
    }

    @Test
    public void updateCheckRefreshesWhenTheNewestIdChanged() throws Exception {
        ActivityController<MainTabActivity> main = AppRun.tab(MainTabActivity.TAB_1);
        RecommendActivity activity = (RecommendActivity) main.get().getCurrentActivity();
        ListView list = activity.findViewById(R.id.lst_default_list);
        AppRun.until(() -> AppRun.rows(list) == 10);
        standIn.prepend("recommend", "1099\t新文章\t作者\t\t1\t300");
        main.pause().resume();
        // After the new row is prepended, the list is replaced with page one rather than added to:
        // the new row tops it and the count stays at 10.
        AppRun.until(() -> ((RecommendEntity) AppRun.row(list, 0)).title.equals("新文章"));
        assertEquals(10, AppRun.rows(list));
    }

    private static String title(AutoScrollViewFlow carousel) {
        // Reads the title on the carousel page that is currently selected.
        return ((TextView) carousel.getSelectedView().findViewById(R.id.imgViewName)).getText().toString();
    }

    private static void assertNews(Intent intent, String website) {
        assertEquals(RssActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(website, intent.getStringExtra("website"));
        assertTrue(website.startsWith("http://"));
    }
}
