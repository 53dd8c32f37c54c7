/*
 * Drives the picture tab's album list against the StandIn rule's data. It covers paging, opening
 * an album, the cover in a reused row, a retried next page, pull to refresh, the reload and empty
 * views, and the refresh on resume when a new album is put first.
 */
package cn.calvebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.host.AppRun;
import cn.calvebex.host.StandIn;
import cn.calvebex.model.PictureEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void albumsPageToTheEndAndOpen() {
        PictureActivity activity = (PictureActivity) AppRun.tab(1).get().getCurrentActivity();
        ListView list = activity.findViewById(R.id.lst_default_list);
        AppRun.until(() -> AppRun.rows(list) == 10);
        // The row for the first album is built straight from the adapter, skipping header views,
        // and is kept to be clicked at the end.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("图集1", ((TextView) row.findViewById(R.id.tv_picture_name)).getText().toString());
        AppRun.scrollToEnd(list);
        // Page two adds two albums, 10 + 2 = 12, and a further scroll after 500 ms still shows 12,
        // so no third page is asked for.
        AppRun.until(() -> AppRun.rows(list) == 12);
        AppRun.scrollToEnd(list);
        AppRun.advance(500);
        assertEquals(12, AppRun.rows(list));

        row.performClick();
        Intent intent = AppRun.started();
        assertEquals(PictureChildActivity.class.getName(), intent.getComponent().getClassName());
        // The album's id travels in the id extra; the first album's is 101.
        assertEquals("101", intent.getStringExtra("id"));
    }

    @Test
    public void aReusedRowKeepsItsCoverWhenAnEarlierAlbumAnswersLate() {
        // 图集3's cover is gone; 图集1's is saved once shown.
        AppRun.imageGone(standIn, "p4.png");
        PictureActivity activity = (PictureActivity) AppRun.tab(1).get().getCurrentActivity();
        ListView list = activity.findViewById(R.id.lst_default_list);
        // Waiting for the saved file keeps the rebinding below from running before the first cover
        // is stored.
        AppRun.until(() -> AppRun.rows(list) == 10 && AppRun.saved("p2.png").isFile());
        // The same row view is bound to two album positions, header views skipped, and must not
        // end on the placeholder image.
        View row = AppRun.rebound(list.getAdapter(), list, list.getHeaderViewsCount() + 2, list.getHeaderViewsCount());
        assertFalse(AppRun.shows(row.findViewById(R.id.iv_picture_img), R.drawable.ic_default_big_image));
    }

    @Test
    public void failedNextPageRetriesAndPullReloadsPageOne() throws Exception {
        PictureActivity activity = (PictureActivity) AppRun.tab(1).get().getCurrentActivity();
        ListView list = activity.findViewById(R.id.lst_default_list);
        AppRun.until(() -> AppRun.rows(list) == 10);
        // After AppRun.retryNextPage, 12 rows with 图集11 at index 10 show that page two was
        // appended once, not page one again.
        AppRun.retryNextPage(standIn, list);
        AppRun.until(() -> AppRun.rows(list) == 12);
        assertEquals("图集11", ((PictureEntity) AppRun.row(list, 10)).title);
        // A pull replaces the 12 rows with page one's 10.
        AppRun.pull(list);
        AppRun.until(() -> AppRun.rows(list) == 10);
        assertEquals("图集1", ((PictureEntity) AppRun.row(list, 0)).title);
    }

    @Test
    public void failedFirstLoadOffersReloadAndEmptyListShowsEmptyView() throws Exception {
        standIn.stop();
        // Writing only the column line leaves the picture data with no rows, which the later
        // reload returns as an empty list.
        standIn.write("picture", standIn.columns("picture"));
        PictureActivity activity = (PictureActivity) AppRun.tab(1).get().getCurrentActivity();
        // With the rule stopped, the first load fails and offers the reload view; after start()
        // the reload gets the empty data and shows the empty view.
        AppRun.until(() -> activity.findViewById(R.id.lyt_default_list_reload).getVisibility() == View.VISIBLE);
        standIn.start();
        activity.findViewById(R.id.btn_default_list_reload).performClick();
        AppRun.until(() -> activity.findViewById(R.id.lyt_default_list_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void updateCheckRefreshesWhenTheNewestIdChanged() throws Exception {
        ActivityController<MainTabActivity> main = AppRun.tab(1);
        PictureActivity activity = (PictureActivity) main.get().getCurrentActivity();
        ListView list = activity.findViewById(R.id.lst_default_list);
        AppRun.until(() -> AppRun.rows(list) == 10);
        // A row is put before the others; pausing and resuming the tab then brings it to the top
        // of the list.
        standIn.prepend("picture", "199\t新图集\t\t300");
        main.pause().resume();
        AppRun.until(() -> ((PictureEntity) AppRun.row(list, 0)).title.equals("新图集"));
    }
}
