/*
 * Exercises the book tab, whose list rows each hold two books: one in the zero slot and an
 * optional one in the one slot. The tests page to the end and open books, and check that a row
 * reused for another item keeps that item's cover. They also cover reload after a failed first
 * load, retry after a failed next page, and pull to refresh. The last test checks that a newer
 * newest book, seen on resume, refreshes the list. Each test gets fresh server data from the
 * StandIn rule and drives the app through AppRun.
 */
package cn.calvebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.host.AppRun;
import cn.calvebex.host.StandIn;
import cn.calvebex.model.BookFolderEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void booksShowTwoARowPageToTheEndAndOpen() {
        // Index 3 is requested through switchTab before start, so the tab host's current activity
        // is the book screen.
        BookActivity activity = (BookActivity) AppRun.tab(3).get().getCurrentActivity();
        ListView list = activity.findViewById(R.id.lst_default_list);
        // Page 1: ten books in five rows.
        AppRun.until(() -> AppRun.rows(list) == 5);
        // Adapter positions include header views, so the first book row sits at the header count.
        // A null convertView builds a fresh row. That row is kept and clicked at the end of the
        // test.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("图书1", ((TextView) row.findViewById(R.id.tv_book_name_zero)).getText().toString());
        assertEquals("图书2", ((TextView) row.findViewById(R.id.tv_book_name_one)).getText().toString());
        AppRun.scrollToEnd(list);
        // Page 2: three books, the last alone in its row; then nothing more.
        AppRun.until(() -> AppRun.rows(list) == 7);
        // Row 6 is the seventh row, counted past the headers; with thirteen books it holds only
        // the thirteenth.
        BookFolderEntity last = (BookFolderEntity) AppRun.row(list, 6);
        assertEquals("图书13", last.zeroBookEntity.title);
        assertNull(last.oneBookEntity);
        // A second scroll to the end must not load a third page. After half a second the count is
        // still seven.
        AppRun.scrollToEnd(list);
        AppRun.advance(500);
        assertEquals(7, AppRun.rows(list));
        // The odd last row's empty slot opens nothing, and reused rows show only their own books.
        View odd = list.getChildAt(list.getHeaderViewsCount() + 6 - list.getFirstVisiblePosition());
        View empty = odd.findViewById(R.id.lyt_book_one);
        // Touch coordinates are relative to the list: the slot's left edge, plus the row's top and
        // the slot's top within the row, with 20 pixels added to land inside. A down followed by
        // an up is a tap.
        AppRun.touch(list, MotionEvent.ACTION_DOWN, empty.getLeft() + 20, odd.getTop() + empty.getTop() + 20);
        AppRun.touch(list, MotionEvent.ACTION_UP, empty.getLeft() + 20, odd.getTop() + empty.getTop() + 20);
        // A null result means the tap started no activity.
        assertNull(AppRun.started());
        String prefix = activity.getString(R.string.book_authur);
        // Rows on screen are checked against the item each is bound to now. Header and footer
        // items are not BookFolderEntity and are skipped.
        AppRun.eachRowOnScreen(list, (item, shown) -> {
            if (item instanceof BookFolderEntity) {
                BookFolderEntity folder = (BookFolderEntity) item;
                // A book with an empty author shows empty text, not the prefix alone.
                assertEquals(folder.zeroBookEntity.author.isEmpty() ? "" : prefix + folder.zeroBookEntity.author,
                        ((TextView) shown.findViewById(R.id.tv_book_authur_zero)).getText().toString());
                // An empty one slot is INVISIBLE rather than GONE, so the zero slot keeps its
                // place in the row.
                assertEquals(folder.oneBookEntity == null ? View.INVISIBLE : View.VISIBLE,
                        shown.findViewById(R.id.lyt_book_one).getVisibility());
                if (folder.oneBookEntity != null) {
                    assertEquals(folder.oneBookEntity.author.isEmpty() ? "" : prefix + folder.oneBookEntity.author,
                            ((TextView) shown.findViewById(R.id.tv_book_authur_one)).getText().toString());
                }
            }
        });

        // The row built for the first item still carries its click listener. Its one slot is the
        // second book, which opens the RSS screen with the book URL and that book's id.
        row.findViewById(R.id.iv_book_img_one).performClick();
        Intent intent = AppRun.started();
        assertEquals(RssActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.getString(R.string.book_url) + "?id=502", intent.getStringExtra("website"));
    }

    @Test
    public void aReusedRowKeepsItsCoverWhenAnEarlierBookAnswersLate() {
        // 图书3's cover is gone; 图书1's is saved once shown.
        AppRun.imageGone(standIn, "p4.png");
        BookActivity activity = (BookActivity) AppRun.tab(3).get().getCurrentActivity();
        ListView list = activity.findViewById(R.id.lst_default_list);
        // The test waits for both the first page and 图书1's cover file in the cache before
        // rebinding.
        AppRun.until(() -> AppRun.rows(list) == 5 && AppRun.saved("p2.png").isFile());
        // A fresh view is bound to the second row, whose zero slot is 图书3, and at once rebound to
        // the first row, as list reuse does. 图书3's cover load then fails after the rebind.
        View row = AppRun.rebound(list.getAdapter(), list, list.getHeaderViewsCount() + 1, list.getHeaderViewsCount());
        // If that late failure reached the reused view, its zero slot would show the default book
        // image instead of 图书1's cover.
        assertFalse(AppRun.shows(row.findViewById(R.id.iv_book_img_zero), R.drawable.ic_default_book_image));
    }

    @Test
    public void failedLoadsReloadOrRetryAndPullRefreshesPageOne() throws Exception {
        // With the server gone, the first page fails and the list's reload panel appears.
        standIn.stop();
        BookActivity activity = (BookActivity) AppRun.tab(3).get().getCurrentActivity();
        AppRun.until(() -> activity.findViewById(R.id.lyt_default_list_reload).getVisibility() == View.VISIBLE);
        standIn.start();
        activity.findViewById(R.id.btn_default_list_reload).performClick();
        // The reload builds the screen anew.
        AppRun.until(() -> AppRun.rows((ListView) activity.findViewById(R.id.lst_default_list)) == 5);
        // The list is looked up again after the rebuild; the view found before the reload would be
        // stale.
        ListView list = activity.findViewById(R.id.lst_default_list);
        // A failed next page is asked for again.
        AppRun.retryNextPage(standIn, list);
        AppRun.until(() -> AppRun.rows(list) == 7);
        // Row 5 is the first row of page two, so its zero slot is the eleventh book.
        assertEquals("图书11", ((BookFolderEntity) AppRun.row(list, 5)).zeroBookEntity.title);
        // Pulling refreshes from page one, so the count drops back to one page's five rows.
        AppRun.pull(list);
        AppRun.until(() -> AppRun.rows(list) == 5);
    }

    @Test
    public void updateCheckRefreshesWhenTheNewestIdChanged() throws Exception {
        ActivityController<MainTabActivity> main = AppRun.tab(3);
        BookActivity activity = (BookActivity) main.get().getCurrentActivity();
        ListView list = activity.findViewById(R.id.lst_default_list);
        AppRun.until(() -> AppRun.rows(list) == 5);
        // The prepended row becomes the newest book, with id 599, in the list's tab-separated
        // columns.
        standIn.prepend("book", "599\t\t新书\t作者\t300");
        // The test expects the resume to check the newest id and reload the list, so the first
        // row's zero book becomes 新书.
        main.pause().resume();
        AppRun.until(() -> ((BookFolderEntity) AppRun.row(list, 0)).zeroBookEntity.title.equals("新书"));
    }
}
