/*
 * Checks that list screens and albums, once loaded while the StandIn rule serves data, show the
 * same rows again after the rule is stopped and AppRun.offline() is called. Each of the first two
 * tests loads online to fill the cache and waits until AppRun reports no open cursors. Only then
 * does it go offline and reopen the same screens. The last test goes offline before any load and
 * expects the empty or reload views instead.
 */
package cn.calvebex.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.host.AppRun;
import cn.calvebex.host.StandIn;
import cn.calvebex.model.BookFolderEntity;
import cn.calvebex.model.EncyclopediaEntity;
import cn.calvebex.model.RecommendEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.taptwo.android.widget.AutoScrollCircleFlowIndicator;
import org.taptwo.android.widget.AutoScrollViewFlow;

/**
 * With no network every list screen shows what the SQLite cache holds.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Takes the default list of the current activity of the controller that AppRun.tab returns for
     * the given tab: tab 0 holds recommend rows, 1 pictures and 3 books.
     */
    private static ListView list(int tab) {
        return AppRun.tab(tab).get().getCurrentActivity().findViewById(R.id.lst_default_list);
    }

    @Test
    public void recommendTabReadsTheCache() {
        ListView online = list(0);
        // Scrolling to the end loads page two, so the cache holds 13 rows rather than only the
        // first 10.
        AppRun.scrollToEnd(online);
        AppRun.until(() -> AppRun.rows(online) == 13);
        AutoScrollViewFlow header = ((android.app.Activity) online.getContext()).findViewById(R.id.viewflow);
        // Waiting for a carousel title makes sure the carousel entries were fetched, and so
        // cached, before the rule stops.
        AppRun.until(() -> ((TextView) header.getSelectedView().findViewById(R.id.imgViewName)).getText().length() > 0);
        // Caching the list and the carousel leaves no cursor open.
        AppRun.until(() -> AppRun.openCursors() == 0);
        // Stopping comes after every wait above, so the offline half reads only what the online
        // half finished caching.
        standIn.stop();
        AppRun.offline();

        MainTabActivity main = AppRun.tab(0).get();
        ListView list = main.getCurrentActivity().findViewById(R.id.lst_default_list);
        // Offline, the first read gives 10 rows, the same page size as online, and a further
        // scroll brings back all 13 cached rows.
        AppRun.until(() -> AppRun.rows(list) == 10);
        assertEquals("推荐文章1", ((RecommendEntity) AppRun.row(list, 0)).title);
        AppRun.scrollToEnd(list);
        AppRun.until(() -> AppRun.rows(list) == 13);
        AutoScrollViewFlow carousel = main.getCurrentActivity().findViewById(R.id.viewflow);
        AppRun.until(() -> ((TextView) carousel.getSelectedView().findViewById(R.id.imgViewName)).getText().length() > 0);
        // One circle for each of the cache's four entries.
        assertEquals(4, ((AutoScrollCircleFlowIndicator) main.getCurrentActivity().findViewById(R.id.viewflowindic)).getCircleCount());
    }

    @Test
    public void picturesAlbumBooksAndEncyclopediaReadTheCache() {
        ListView pictures = list(1);
        ListView books = list(3);
        // Pictures show 10 rows and books 5, because each book row holds two books, as the asserts
        // on zeroBookEntity and oneBookEntity below show.
        AppRun.until(() -> AppRun.rows(pictures) == 10 && AppRun.rows(books) == 5);
        // Album 101 and encyclopedia category 24 are opened online too, so their pages are cached
        // under the same ids that are read back offline.
        PictureChildActivity album = album("101");
        AppRun.until(() -> album.findViewById(R.id.lyt_container).getVisibility() == View.VISIBLE);
        ListView entries = encyclopedia("24");
        AppRun.until(() -> AppRun.rows(entries) == 10);
        AppRun.until(() -> AppRun.openCursors() == 0);
        standIn.stop();
        AppRun.offline();

        ListView cachedPictures = list(1);
        AppRun.until(() -> AppRun.rows(cachedPictures) == 10);
        ListView cachedBooks = list(3);
        AppRun.until(() -> AppRun.rows(cachedBooks) == 5);
        BookFolderEntity row = (BookFolderEntity) AppRun.row(cachedBooks, 0);
        assertEquals("图书1", row.zeroBookEntity.title);
        assertEquals("图书2", row.oneBookEntity.title);
        PictureChildActivity cachedAlbum = album("101");
        AppRun.until(() -> cachedAlbum.findViewById(R.id.lyt_container).getVisibility() == View.VISIBLE);
        // The unit label counts the album's pictures, so /3 means all three cached pictures came
        // back.
        assertEquals("/3", ((TextView) cachedAlbum.findViewById(R.id.tv_indic_unit)).getText().toString());
        ListView cachedEntries = encyclopedia("24");
        AppRun.until(() -> AppRun.rows(cachedEntries) == 10);
        assertEquals("词条24-1", ((EncyclopediaEntity) AppRun.row(cachedEntries, 0)).title);
    }

    @Test
    public void anEmptyCacheGivesTheEmptyViewOrTheAlbumsReload() {
        // Nothing was loaded online here, so the cache is empty: the recommend list falls back to
        // its empty view while the album shows its reload view.
        standIn.stop();
        AppRun.offline();
        MainTabActivity main = AppRun.tab(0).get();
        AppRun.until(() -> main.getCurrentActivity().findViewById(R.id.lyt_default_list_empty).getVisibility() == View.VISIBLE);
        PictureChildActivity album = album("101");
        AppRun.until(() -> album.findViewById(R.id.lyt_default_reload).getVisibility() == View.VISIBLE);
    }

    /**
     * Builds the album screen through its full setup, with the album id in the id extra.
     */
    private static PictureChildActivity album(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureChildActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(PictureChildActivity.class, intent).setup().get();
    }

    /**
     * Opens an encyclopedia category by id, with 历史 as its name extra, and returns its list.
     */
    private static ListView encyclopedia(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncyclopediaActivity.class)
                .putExtra("id", id).putExtra("name", "历史");
        return Robolectric.buildActivity(EncyclopediaActivity.class, intent).setup().get().findViewById(R.id.lst_default_list);
    }
}
