/*
 * Checks that the guide's ViewFlow holds two pages and that a leftward swipe moves it to the
 * second page, with the CircleFlowIndicator following the flow's position.
 */
package cn.calvebex.ui;

import static org.junit.Assert.assertEquals;


import cn.calvebex.R;
import cn.calvebex.host.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void guidePagesAreFollowedByTheIndicator() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewFlow flow = activity.findViewById(R.id.viewflow);
        CircleFlowIndicator indicator = activity.findViewById(R.id.viewflowindic);
        assertEquals(2, flow.getViewsCount());
        assertEquals(0, indicator.getCurrentPosition());
        // The swipe moves left from x 300 in steps of 15 pixels (285, 270 and so on down to 30),
        // lifts at 20, then advances the clock a second so the page scroll settles.
        AppRun.swipe(flow, 300, 20, 100);
        assertEquals(1, flow.getSelectedItemPosition());
        assertEquals(1, indicator.getCurrentPosition());
    }
}
