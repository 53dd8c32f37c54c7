/*
 * Opens the fifth tab of the main screen, taps the settings, about and guide entries in turn, and
 * checks that each tap starts the matching screen.
 */
package cn.calvebex.ui;

import static org.junit.Assert.assertEquals;

import cn.calvebex.R;
import cn.calvebex.host.AppRun;
import cn.calvebex.host.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void entriesOpenSettingsAboutAndGuide() {
        MoreActivity activity = (MoreActivity) AppRun.tab(4).get().getCurrentActivity();
        int[] entries = { R.id.lyt_setting, R.id.lyt_about, R.id.lyt_guide };
        Class<?>[] screens = { SettingActivity.class, AboutActivity.class, GuideActivity.class };
        // The two arrays are paired by index, so an entry added to one needs its screen at the
        // same place in the other.
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), AppRun.started().getComponent().getClassName());
        }
    }
}
