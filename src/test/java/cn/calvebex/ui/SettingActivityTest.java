/*
 * Covers the settings screen: the font size and picture download choices kept for a new screen,
 * the cache folder's size and clearing, and the version check against the StandIn rule's server
 * properties. Each version check waits for a new dialog, so one test can run several checks in a
 * row.
 */
package cn.calvebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.host.AppRun;
import cn.calvebex.host.StandIn;
import cn.calvebex.util.DnsConstants;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void choicesAreStoredAndReadBackByANewScreen() {
        SettingActivity activity = open();
        activity.findViewById(R.id.lyt_font_size).performClick();
        // The font sizes come as an AlertDialog list of three with the first checked by default;
        // clicking the third stores index 2.
        ListView sizes = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(3, sizes.getCount());
        assertEquals(0, sizes.getCheckedItemPosition());
        sizes.performItemClick(sizes.getChildAt(2), 2, 2);
        // One tap on the download row turns picture download off, swapping the two icons.
        activity.findViewById(R.id.lyt_picture_download).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_picture_download_off).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_picture_download_no).getVisibility());

        // A second screen reads the choices back, which shows they were stored and not just held
        // by the first screen.
        SettingActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_picture_download_off).getVisibility());
        again.findViewById(R.id.lyt_font_size).performClick();
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        again.findViewById(R.id.btn_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void cacheSizeIsShownInMegabytesAndClearedEvenBeforeTheFolderIsMade() throws Exception {
        File cache = new File(DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH);
        // On a fresh install there is no cache folder yet: it holds nothing and clears as an empty one.
        for (File old : cache.exists() ? cache.listFiles() : new File[0]) {
            old.delete();
        }
        cache.delete();
        SettingActivity fresh = open();
        AppRun.until(() -> text(fresh, R.id.tv_clear_cache_size).equals("0M"));
        fresh.findViewById(R.id.lyt_clear_cache).performClick();
        AppRun.until(() -> fresh.findViewById(R.id.lyt_clear_load).getVisibility() == View.GONE);
        assertEquals(fresh.getString(R.string.yes_cache), ShadowToast.getTextOfLatestToast());

        cache.mkdirs();
        // 2 MiB + 1000 bytes plus 700 KiB is 2,814,952 bytes, about 2.68 MiB; the screen is
        // expected to show 2M, so the fraction is dropped.
        Files.write(new File(cache, "a").toPath(), new byte[2 * 1024 * 1024 + 1000]);
        Files.write(new File(cache, "b").toPath(), new byte[700 * 1024]);
        SettingActivity activity = open();
        AppRun.until(() -> text(activity, R.id.tv_clear_cache_size).equals("2M"));
        activity.findViewById(R.id.lyt_clear_cache).performClick();
        AppRun.until(() -> text(activity, R.id.tv_clear_cache_size).equals("0M"));
        // Clearing empties the folder but keeps it, so listFiles() still returns an array.
        assertEquals(0, cache.listFiles().length);
        assertEquals(activity.getString(R.string.yes_cache), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckOffersANewerVersionOrSaysWhy() throws Exception {
        SettingActivity activity = open();
        assertEquals(activity.getString(R.string.version_explanation) + "1.0", text(activity, R.id.tv_version));
        // The stand-in's latest version is 1.1: the update is offered and its button opens the download.
        AlertDialog dialog = check(activity);
        assertEquals("新版本1.1：修正了若干问题", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The short advance lets the button's handler run before the started intent is read.
        AppRun.advance(10);
        Intent intent = AppRun.started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost:18080/download/app.apk", intent.getDataString());

        // Lowering latest_version to 1.0 in the rule's server.properties makes the same check
        // report that the app is up to date.
        File properties = new File(standIn.data(), "server.properties");
        Files.write(properties.toPath(), new String(Files.readAllBytes(properties.toPath()), "UTF-8")
                .replace("latest_version=1.1", "latest_version=1.0").getBytes("UTF-8"));
        assertEquals("已是最新版本", message(check(activity)));

        // With the rule stopped, the check fails and the dialog gives the no_net text.
        standIn.stop();
        assertEquals(activity.getString(R.string.no_net), message(check(activity)));
    }

    private static AlertDialog check(SettingActivity activity) {
        // The earlier dialog stays the latest until the tap makes a new one, so the wait compares
        // references; without it, a second check would return the old dialog at once.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.lyt_version_update).performClick();
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the dialog body from the platform's message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
