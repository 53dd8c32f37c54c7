package cn.calvebex.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvebex.R;
import cn.calvebex.host.AppRun;
import cn.calvebex.host.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.taptwo.android.widget.AutoScrollViewFlow;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void firstScreenShowsFirstPageAndCarousel() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecommendActivity activity = (RecommendActivity) main.getCurrentActivity();
        ListView list = activity.findViewById(R.id.lst_default_list);
        AppRun.until(() -> list.getAdapter().getCount() > 3);
        // Page 1 of mode 2.0: ten rows, newest first.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("推荐文章1", ((cn.calvebex.model.RecommendEntity) list.getAdapter().getItem(list.getHeaderViewsCount())).title);
        AutoScrollViewFlow carousel = activity.findViewById(R.id.viewflow);
        AppRun.until(() -> title(carousel.getSelectedView()).length() > 0);
        assertEquals("高原湖泊的清晨", title(carousel.getSelectedView()));
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.imgViewName)).getText().toString();
    }
}
