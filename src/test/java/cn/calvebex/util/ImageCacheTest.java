package cn.calvebex.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import cn.calvebex.R;
import cn.calvebex.host.AppRun;
import cn.calvebex.host.StandIn;
import cn.calvebex.model.RecommendEntity;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void coversAreDownloadedShownSavedAndReadBack() {
        // Both tests set external storage to mounted before any loading, because their asserts
        // check files under DnsConstants.STORAGE_PATH.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = AppRun.tab(0).get().getCurrentActivity();
        ListView list = activity.findViewById(R.id.lst_default_list);
        AppRun.until(() -> AppRun.rows(list) == 10);
        String cover = ((RecommendEntity) AppRun.row(list, 0)).cover;
        // The view tag and the cache file name both use the MD5 hex of the cover URL, not the URL
        // itself.
        String key = Md5Util.md5(cover);
        Drawable placeholder = activity.getResources().getDrawable(R.drawable.ic_default_small_image);
        AppRun.until(() -> {
            ImageView avatar = list.findViewWithTag(key);
            // A drawable freshly loaded from the placeholder resource still shares its constant
            // state, so a different constant state means the downloaded cover has replaced it.
            return avatar != null && avatar.getDrawable().getConstantState() != placeholder.getConstantState();
        });
        File saved = new File(DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH + key);
        AppRun.until(saved::isFile);

        // Without the server the cover now comes from the saved file, at once.
        standIn.stop();
        // The server is stopped before this call, so a non-null return can only come from the
        // saved file; the empty callback is never relied on.
        assertNotNull(new AsyncImageLoader().loadDrawable(128, cover, activity, true, (drawable, url) -> { }));
    }

    @Test
    public void aMissingImageComesBackEmptyAndIsNotSaved() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = AppRun.tab(4).get();
        // Port 18080 is DnsServerStub.PORT, whose image handler answers 404 when the data folder
        // has no such file.
        String cover = "http://localhost:18080/img/none.png";
        AtomicReference<String> loaded = new AtomicReference<String>();
        // Nothing is cached for this URL, so the call returns null and the outcome arrives later
        // through the callback.
        assertNull(new AsyncImageLoader().loadDrawable(128, cover, activity, true, (drawable, url) -> {
            assertNull(drawable);
            loaded.set(url);
        }));
        // The url the callback receives is compared with the MD5 of the cover, not with the cover
        // itself.
        AppRun.until(() -> Md5Util.md5(cover).equals(loaded.get()));
        assertFalse(new File(DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH + Md5Util.md5(cover)).exists());
        // An MD5 hex digest is always 32 lowercase hex digits, e.g. for 16 bytes of hash.
        assertTrue(Md5Util.md5(cover).matches("[0-9a-f]{32}"));
    }
}
