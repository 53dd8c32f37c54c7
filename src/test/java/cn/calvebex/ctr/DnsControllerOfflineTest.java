/*
 * Exercises DnsController after AppRun.offline, so its list methods are expected to answer from
 * the InitService cache that the tests fill directly. Each test writes entities into the cache,
 * asks the controller for a page through the matching parser, and checks the rows and the
 * totalSize it reports. The last test checks InitService's update check and duplicate handling on
 * their own. @Before builds a fresh activity, cache and controller for every test.
 */
package cn.calvebex.ctr;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.calvebex.host.AppRun;
import cn.calvebex.model.BookEntity;
import cn.calvebex.model.EncyclopediaEntity;
import cn.calvebex.model.PictureEntity;
import cn.calvebex.model.RecommendEntity;
import cn.calvebex.parser.BookListParser;
import cn.calvebex.parser.EncyclopediaListParser;
import cn.calvebex.parser.RecommendListParser;
import cn.calvebex.service.InitService;
import cn.calvebex.util.DnsResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The offline branches' paging and totals, and the cache rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsControllerOfflineTest {

    private Activity activity;
    private InitService cache;
    private DnsController controller;

    @Before
    public void offline() {
        activity = Robolectric.buildActivity(Activity.class).get();
        cache = new InitService(activity.getApplicationContext());
        controller = new DnsController(activity);
        // The offline switch comes after the controller is built, and before any test asks it for
        // a page.
        AppRun.offline();
    }

    @Test
    public void pagingStopsAtTheLastCachedPageOrAtMaxPageNo() {
        cache.updateRecommend(recommends(25));
        // With 25 cached, page 2 is full and reports Integer.MAX_VALUE. Page 3 holds the 25 - 20 =
        // 5 remaining rows, so both its totalSize and its data size are 5.
        assertEquals(Integer.MAX_VALUE, recommendPage(2).totalSize);
        DnsResult last = recommendPage(3);
        assertEquals(5, last.totalSize);
        assertEquals(5, ((List<?>) last.data).size());

        cache.updateRecommend(recommends(60));
        // From page 5 on the offline list reports its own size, however much more is cached.
        assertEquals(Integer.MAX_VALUE, recommendPage(4).totalSize);
        // With 60 cached, page 5 holds rows 40 to 49 and reports 10, so paging ends there although
        // a sixth page's worth is cached.
        assertEquals(10, recommendPage(5).totalSize);

        // Encyclopedia paging has no such cap and selects by category.
        List<EncyclopediaEntity> entries = new ArrayList<EncyclopediaEntity>();
        for (int i = 0; i < 60; i++) {
            EncyclopediaEntity entry = new EncyclopediaEntity();
            // 55 entries fall in category 24 and 5 in 26. Each listorder is three digits, from 900
            // down, so text order matches number order.
            entry.catid = i < 55 ? "24" : "26";
            entry.id = String.valueOf(i);
            entry.listorder = String.format("%03d", 900 - i);
            entries.add(entry);
        }
        cache.updateEncyclopedia(entries);
        // Category 24 has 55 rows: page 5 (rows 40 to 49) is full, and page 6 gets the last 5.
        // Category 26's five rows all land on page 1.
        assertEquals(Integer.MAX_VALUE, controller.getEncyclopediaList(new EncyclopediaListParser("5", "24"), "24", 5).totalSize);
        assertEquals(5, controller.getEncyclopediaList(new EncyclopediaListParser("6", "24"), "24", 6).totalSize);
        assertEquals(5, controller.getEncyclopediaList(new EncyclopediaListParser("1", "26"), "26", 1).totalSize);
    }

    @Test
    public void cachedBooksComeTwoAFolderCountedInFolders() {
        List<BookEntity> books = new ArrayList<BookEntity>();
        for (int i = 0; i < 7; i++) {
            BookEntity book = new BookEntity();
            book.id = String.valueOf(i);
            // listorder runs from 9 down to 3, so book 0 comes first.
            book.listorder = String.valueOf(9 - i);
            books.add(book);
        }
        cache.updateBook(books);
        DnsResult result = controller.getBookList(new BookListParser("1"), 1);
        // Seven books two to a folder make 4 folders, the last holding one, and totalSize counts
        // folders, not books.
        assertEquals(4, ((List<?>) result.data).size());
        assertEquals(4, result.totalSize);
    }

    @Test
    public void updateCheckComparesWithTheNewestCachedIdAndInsertsOnlyNewKeys() {
        // An empty cache gives 2 for id 5. With ids 0 to 2 cached, id 0, the one with the highest
        // listorder, gives 0, and id 5 gives 1.
        assertEquals(2, cache.isRecommendUpdate("5"));
        cache.updateRecommend(recommends(3));
        assertEquals(0, cache.isRecommendUpdate("0"));
        assertEquals(1, cache.isRecommendUpdate("5"));

        // Recommendations are keyed on id and type, pictures on id alone.
        List<RecommendEntity> again = recommends(1);
        again.addAll(recommends(1));
        // Both entries have id 0. The type 1 one is already cached and skipped, while the type 3
        // one is new, which gives 3 + 1 = 4.
        again.get(1).type = "3";
        cache.updateRecommend(again);
        assertEquals(4, (int) cache.getRecommendListNum());
        PictureEntity picture = new PictureEntity();
        picture.id = "7";
        List<PictureEntity> pictures = new ArrayList<PictureEntity>();
        pictures.add(picture);
        // The same picture id twice leaves one row.
        pictures.add(picture);
        cache.updatePicture(pictures);
        assertEquals(1, (int) cache.getPictureListNum());
    }

    private DnsResult recommendPage(int pageNo) {
        return controller.getRecommendList(new RecommendListParser(String.valueOf(pageNo)), pageNo);
    }

    /** Ids 0 to count - 1, newest first. */
    private static List<RecommendEntity> recommends(int count) {
        List<RecommendEntity> list = new ArrayList<RecommendEntity>();
        for (int i = 0; i < count; i++) {
            RecommendEntity entity = new RecommendEntity();
            entity.id = String.valueOf(i);
            entity.type = "1";
            // Descending three-digit listorder makes id 0 the newest and first.
            entity.listorder = String.format("%03d", 900 - i);
            list.add(entity);
        }
        return list;
    }
}
