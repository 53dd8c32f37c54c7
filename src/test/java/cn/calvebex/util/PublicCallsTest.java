package cn.calvebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.calvebex.R;
import cn.calvebex.host.StandIn;
import cn.calvebex.model.EncyclopediaCategoryListEntity;
import cn.calvebex.net.NetAdapter;
import cn.calvebex.parser.EncyclopediaCategoryListParser;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.taptwo.android.widget.LockLinkedList;

/**
 * Public calls that nothing in the app calls yet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicCallsTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void loginStatusIsStoredAndReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With nothing stored yet, the read gives an empty string, not null.
        assertEquals("", LoginStatusUtil.getUserId(activity));
        LoginStatusUtil.saveUserId(activity, "42");
        LoginStatusUtil.saveUserName(activity, "卓玛");
        LoginStatusUtil.savePassword(activity, "secret");
        // A second, separate activity reads the same values, so they are stored beyond the
        // activity that saved them.
        Activity later = Robolectric.buildActivity(Activity.class).get();
        assertEquals("42", LoginStatusUtil.getUserId(later));
        assertEquals("卓玛", LoginStatusUtil.getUserName(later));
        assertEquals("secret", LoginStatusUtil.getPassword(later));
    }

    @Test
    public void largePhotosAreShrunkIntoTheCacheAndSmallOnesKeptAndScalingKeepsTheAspect() throws Exception {
        // A width of 4100 is over the limit, so the result is a new file in the cache at half the
        // width: 4100 / 2 = 2050.
        File large = photo("large.jpg", 4100, 100);
        String shrunk = SdcardBitmapUtil.getCompassPhotoPathNew(large.getPath());
        assertNotEquals(large.getPath(), shrunk);
        assertTrue(shrunk.startsWith(DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH));
        assertEquals(2050, BitmapFactory.decodeFile(shrunk).getWidth());
        File small = photo("small.jpg", 300, 200);
        // At 300×200 nothing is shrunk, and the original path is returned without a copy.
        assertEquals(small.getPath(), SdcardBitmapUtil.getCompassPhotoPathNew(small.getPath()));
        // The older call halves a photo whose longer side is over 2560, upright as well as across.
        File upright = photo("upright.jpg", 1000, 2600);
        assertEquals(1300, BitmapFactory.decodeFile(SdcardBitmapUtil.getCompassPhotoPath(upright.getPath())).getHeight());
        File across = photo("across.jpg", 2600, 1000);
        assertEquals(1300, BitmapFactory.decodeFile(SdcardBitmapUtil.getCompassPhotoPath(across.getPath())).getWidth());

        // A 400×200 bitmap fitted into a 100×100 box is limited by its width. The factor is 100 /
        // 400 = 0.25, and 200 × 0.25 gives 50, so the 2:1 shape is kept.
        Bitmap scaled = new SdcardBitmapUtil().scaleBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 100, 100);
        assertEquals(100, scaled.getWidth());
        assertEquals(50, scaled.getHeight());
    }

    @Test
    public void lockLinkedListClampsItsIndexes() {
        LockLinkedList<String> list = new LockLinkedList<String>();
        // An empty list gives null for get(0) instead of throwing.
        assertNull(list.get(0));
        list.addLast("a");
        list.addLast("b");
        list.addLast("c");
        // An index past the end gives the last element, and a negative index gives the first.
        assertEquals("c", list.get(7));
        assertEquals("a", list.get(-4));
        assertEquals("b", list.get(1));
    }

    @Test
    public void encyclopediaCategoriesArePagedByFive() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String url = activity.getString(R.string.main_url);
        EncyclopediaCategoryListEntity first = (EncyclopediaCategoryListEntity)
                new NetAdapter(activity, new EncyclopediaCategoryListParser("1"), url).invokeServerPost();
        assertEquals("yes", first.isExistNextPage);
        assertEquals(5, first.list.size());
        assertEquals("历史", first.list.get(0).name);
        assertEquals("24", first.list.get(0).id);
        EncyclopediaCategoryListEntity second = (EncyclopediaCategoryListEntity)
                new NetAdapter(activity, new EncyclopediaCategoryListParser("2"), url).invokeServerPost();
        // Page 2 starts at data row 5. The stub answers no because 5 + 5 < 10 data rows is false.
        assertEquals("no", second.isExistNextPage);
        // A fifth entry on page 2 means that page is full too, so there are ten categories in all.
        assertEquals("动植物", second.list.get(4).name);
    }

    /**
     * Writes a blank JPEG of the given size at quality 90 to the temp folder. The same name is
     * overwritten on every run.
     */
    private static File photo(String name, int width, int height) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
