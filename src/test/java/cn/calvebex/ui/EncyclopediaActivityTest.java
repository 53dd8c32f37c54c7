/*
 * Tests the encyclopedia's category screen and its per-category list screen. The tile test clicks
 * each of ten tiles and checks the id and name passed in the intent. The list tests build
 * EncyclopediaActivity directly with the same extras a tile sends. They check paging, covers shown
 * only for entries that have one (also on reused rows), opening an entry, and filtering by
 * category. A final test mirrors the book tab's reload, retry and pull checks, then confirms the
 * rebuilt title bar still closes the screen.
 */
package cn.calvebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.host.AppRun;
import cn.calvebex.host.StandIn;
import cn.calvebex.model.EncyclopediaEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncyclopediaActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * TILES, NAMES and IDS are parallel arrays: index i gives a tile's view id, the string
     * resource expected as its name extra, and the id extra it must send.
     */
    private static final int[] TILES = { R.id.lyt_encyclopedia_category_1, R.id.lyt_encyclopedia_category_2,
            R.id.lyt_encyclopedia_category_3, R.id.lyt_encyclopedia_category_4, R.id.lyt_encyclopedia_category_5,
            R.id.lyt_encyclopedia_category_6, R.id.lyt_encyclopedia_category_7, R.id.lyt_encyclopedia_category_8,
            R.id.lyt_encyclopedia_category_9, R.id.lyt_encyclopedia_category_10 };
    private static final int[] NAMES = { R.string.encyclopedia_tab_1, R.string.encyclopedia_tab_2,
            R.string.encyclopedia_tab_3, R.string.encyclopedia_tab_4, R.string.encyclopedia_tab_5,
            R.string.encyclopedia_tab_6, R.string.encyclopedia_tab_7, R.string.encyclopedia_tab_8,
            R.string.encyclopedia_tab_9, R.string.encyclopedia_tab_10 };
    private static final String[] IDS = { "24", "26", "27", "30", "28", "25", "29", "31", "23", "94" };

    @Test
    public void eachCategoryTileOpensItsList() {
        EncyclopediaCategoryActivity activity = (EncyclopediaCategoryActivity) AppRun.tab(2).get().getCurrentActivity();
        // started() hands back the next started intent and consumes it, so each pass sees only the
        // intent of its own click.
        for (int i = 0; i < TILES.length; i++) {
            activity.findViewById(TILES[i]).performClick();
            Intent intent = AppRun.started();
            assertEquals(EncyclopediaActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(IDS[i], intent.getStringExtra("id"));
            assertEquals(activity.getString(NAMES[i]), intent.getStringExtra("name"));
        }
    }

    @Test
    public void categoryListPagesShowsCoversWhereGivenAndOpensEntries() {
        // open passes the same two extras a tile would; the title bar shows the name it is given.
        EncyclopediaActivity activity = open("24", "历史");
        assertEquals("历史", ((TextView) activity.findViewById(R.id.tv_encyclopedia_category_name)).getText().toString());
        ListView list = activity.findViewById(R.id.lst_default_list);
        AppRun.until(() -> AppRun.rows(list) == 10);
        // Rows built with a null convertView are fresh views; in the sample data the first entry
        // has a cover and the second has none.
        View withCover = row(list, 0);
        View withoutCover = row(list, 1);
        assertEquals("词条24-1", ((TextView) withCover.findViewById(R.id.tv_encyclopedia_title)).getText().toString());
        assertEquals("词条24-1的简介", ((TextView) withCover.findViewById(R.id.tv_encyclopedia_description)).getText().toString());
        assertEquals(View.VISIBLE, withCover.findViewById(R.id.iv_encyclopedia_avatar).getVisibility());
        // An entry without a cover hides its avatar with GONE, collapsing the space rather than
        // leaving a blank.
        assertEquals(View.GONE, withoutCover.findViewById(R.id.iv_encyclopedia_avatar).getVisibility());
        AppRun.scrollToEnd(list);
        // Page two adds three entries, bringing the total from 10 to 13 rows.
        AppRun.until(() -> AppRun.rows(list) == 13);
        // Reused rows show a cover only for entries that have one.
        AppRun.eachRowOnScreen(list, (entry, row) -> {
            if (entry instanceof EncyclopediaEntity) {
                assertEquals(((EncyclopediaEntity) entry).cover.isEmpty() ? View.GONE : View.VISIBLE,
                        row.findViewById(R.id.iv_encyclopedia_avatar).getVisibility());
            }
        });

        // The fresh row built for the first entry still opens it, with the encyclopedia URL and
        // that entry's id.
        withCover.performClick();
        Intent intent = AppRun.started();
        assertEquals(RssActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.getString(R.string.baike_url) + "?id=2401", intent.getStringExtra("website"));
        // Back finishes the activity.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());

        // The server selects the entries of the category asked for.
        EncyclopediaActivity other = open("26", "地理");
        ListView otherList = other.findViewById(R.id.lst_default_list);
        // Category 26 has four entries in the sample data, all on one page.
        AppRun.until(() -> AppRun.rows(otherList) == 4);
        assertEquals("词条26-1", ((EncyclopediaEntity) AppRun.row(otherList, 0)).title);
    }

    @Test
    public void failedLoadsReloadOrRetryAndPullRefreshesPageOne() throws Exception {
        standIn.stop();
        EncyclopediaActivity activity = open("24", "历史");
        // The server was stopped before the activity was built, so page one fails and the reload
        // panel shows.
        AppRun.until(() -> activity.findViewById(R.id.lyt_default_list_reload).getVisibility() == View.VISIBLE);
        standIn.start();
        activity.findViewById(R.id.btn_default_list_reload).performClick();
        // The reload builds the screen anew.
        AppRun.until(() -> AppRun.rows((ListView) activity.findViewById(R.id.lst_default_list)) == 10);
        ListView list = activity.findViewById(R.id.lst_default_list);
        // A failed next page is asked for again.
        AppRun.retryNextPage(standIn, list);
        AppRun.until(() -> AppRun.rows(list) == 13);
        assertEquals("词条24-11", ((EncyclopediaEntity) AppRun.row(list, 10)).title);
        // Pulling reloads page one alone, dropping the count back to 10.
        AppRun.pull(list);
        AppRun.until(() -> AppRun.rows(list) == 10);
        // The rebuilt title bar's back button still closes the screen.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * setup drives the activity through create, start and resume, so its first load has been asked
     * for when this returns.
     */
    private static EncyclopediaActivity open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncyclopediaActivity.class)
                .putExtra("id", id).putExtra("name", name);
        return Robolectric.buildActivity(EncyclopediaActivity.class, intent).setup().get();
    }

    /**
     * Offsets by the header count because adapter positions include headers. The null convertView
     * builds a new view rather than reusing one on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }
}
