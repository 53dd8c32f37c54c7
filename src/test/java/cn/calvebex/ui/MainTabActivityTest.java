/*
 * Tests the main tab activity's five tabs. One test selects each tab in turn and checks the
 * activity shown, plus every tab's label text, label color, icon background and layout background.
 * Another test asks for a tab through switchTab before start and finds it shown. A third presses
 * back, gets a quit dialog, cancels it, and finds the activity still running. The LABELS, PRESSED,
 * NORMAL and SCREENS arrays are indexed by tab position.
 */
package cn.calvebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.host.AppRun;
import cn.calvebex.host.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    private static final int[] LABELS = { R.string.main_tab_1, R.string.main_tab_2, R.string.main_tab_3,
            R.string.main_tab_4, R.string.main_tab_5 };
    private static final int[] PRESSED = { R.drawable.ic_main_1_pressed, R.drawable.ic_main_2_pressed,
            R.drawable.ic_main_3_pressed, R.drawable.ic_main_4_pressed, R.drawable.ic_main_5_pressed };
    private static final int[] NORMAL = { R.drawable.ic_main_1_normal, R.drawable.ic_main_2_normal,
            R.drawable.ic_main_3_normal, R.drawable.ic_main_4_normal, R.drawable.ic_main_5_normal };
    private static final Class<?>[] SCREENS = { RecommendActivity.class, PictureActivity.class,
            EncyclopediaCategoryActivity.class, BookActivity.class, MoreActivity.class };

    @Test
    public void fiveTabsRepaintWhenSwitched() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabWidget tabs = activity.getTabHost().getTabWidget();
        assertEquals(5, tabs.getTabCount());
        for (int selected = 0; selected < 5; selected++) {
            // Only the selected tab takes the selected color, pressed icon and highlight
            // background; every other tab must return to the normal look.
            activity.getTabHost().setCurrentTab(selected);
            // The tab's content is a real activity started by the local activity manager; its
            // class must match the tab's screen.
            assertSame(SCREENS[selected], activity.getCurrentActivity().getClass());
            for (int i = 0; i < 5; i++) {
                View tab = tabs.getChildTabViewAt(i);
                TextView label = tab.findViewById(R.id.tab_label);
                assertEquals(activity.getString(LABELS[i]), label.getText().toString());
                assertEquals(color(activity.getResources(), i == selected ? R.color.cr_text_selected : R.color.cr_text_normal),
                        label.getCurrentTextColor());
                assertSameArt(activity.getResources(), i == selected ? PRESSED[i] : NORMAL[i],
                        tab.findViewById(R.id.tab_icon).getBackground());
                if (i == selected) {
                    assertSameArt(activity.getResources(), R.drawable.ic_main_tab_selected,
                            tab.findViewById(R.id.tab_lyt).getBackground());
                } else {
                    // An unselected tab's layout has no background at all: null, not a transparent
                    // drawable.
                    assertNull(tab.findViewById(R.id.tab_lyt).getBackground());
                }
            }
        }
    }

    @Test
    public void aTabAskedForThroughSwitchTabIsShownOnStart() {
        // switchTab is called before the activity is built, so onCreate opens the requested tab
        // instead of the first one.
        MainTabActivity.switchTab(3);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertSame(BookActivity.class, activity.getCurrentActivity().getClass());
        TextView label = activity.getTabHost().getTabWidget().getChildTabViewAt(3).findViewById(R.id.tab_label);
        // The requested tab is painted as selected from the start, not only after a later switch.
        assertEquals(color(activity.getResources(), R.color.cr_text_selected), label.getCurrentTextColor());
    }

    @Test
    public void backAsksToQuitAndCancelStays() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Back reaches the tab's activity first, which leaves it to the tab activity.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The quit question shows in the most recent AlertDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.quit),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button cancels the dialog; the wait lets its dismissal run on the main
        // looper.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.until(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        // Cancelling leaves the app open.
        assertFalse(activity.isFinishing());
    }

    private static int color(Resources resources, int id) {
        // resources.getColor(int) returns the resolved color int, matching what
        // getCurrentTextColor reports.
        return resources.getColor(id);
    }

    private static void assertSameArt(Resources resources, int id, android.graphics.drawable.Drawable drawable) {
        // Drawables loaded from the same resource share one ConstantState, so an identical state
        // shows the view uses that resource's art.
        assertSame(resources.getDrawable(id).getConstantState(), drawable.getConstantState());
    }
}
