package cn.calvebex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.calvebex.R;
import cn.calvebex.service.InitService;
import cn.calvebex.stub.DnsServerStub;
import cn.calvebex.util.DnsConstants;
import cn.calvebex.util.Md5Util;
import cn.calvebex.ui.MainTabActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets the app's background threads and the main looper run until a condition holds, and does
 * what a user does: opens a tab, scrolls, pulls, drags.
 */
public class AppRun {

    /**
     * Polls for up to 20 seconds of wall time. The main looper is idled before each check so that
     * results posted by background threads are delivered first. A timeout or an interrupt fails
     * the test with an AssertionError.
     */
    public static void until(BooleanSupplier condition) {
        // The limit uses the wall clock, not the looper's clock, because the awaited work runs on
        // real threads that the paused looper does not move.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The short real-time sleep lets background threads progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the app's clock on, running what falls due (timers, animations). */
    public static void advance(long millis) {
        // This moves the paused looper's clock, which SystemClock.uptimeMillis follows, and runs
        // every task that falls due within the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the app and opens one of its tabs. */
    public static ActivityController<MainTabActivity> tab(int index) {
        // As another screen does: ask for the tab, then start the app.
        MainTabActivity.switchTab(index);
        // setup() takes the activity through create, start, resume and visible, so the requested
        // tab is already showing on return.
        return Robolectric.buildActivity(MainTabActivity.class).setup();
    }

    /** Rows of a paged list, without its header and footer views. */
    public static int rows(ListView list) {
        // Example: an adapter count of 7 with one header and one footer gives 5 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row position of a paged list, counted from its first row. */
    public static Object row(ListView list, int position) {
        // Position 0 is the first row after the headers.
        return list.getAdapter().getItem(list.getHeaderViewsCount() + position);
    }

    /** Waits for the first page, then scrolls the list to its end, as a finger does. */
    public static void scrollToEnd(ListView list) {
        until(() -> rows(list) > 0);
        // Touch mode must be set before setSelection, as in pull.
        touchMode(list);
        // This is the adapter index of the last row before the footers. Example: a count of 7 with
        // one footer gives 6.
        int last = list.getAdapter().getCount() - list.getFooterViewsCount() - 1;
        list.setSelection(last);
        // Lets layout run once before waiting on what is visible.
        advance(50);
        until(() -> list.getLastVisiblePosition() >= last);
    }

    /** Scrolls the list up from its end a row at a time and checks each row on screen as rows are reused. */
    public static void eachRowOnScreen(ListView list, BiConsumer<Object, View> check) {
        // getCount includes headers and footers, so check also receives their items; callers
        // filter with instanceof. Going upwards makes each setSelection lay out rows in recycled
        // views.
        for (int position = list.getCount() - 1; position >= 0; position--) {
            list.setSelection(position);
            advance(10);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Child i shows adapter position firstVisible + i.
                check.accept(list.getItemAtPosition(list.getFirstVisiblePosition() + i), list.getChildAt(i));
            }
        }
    }

    /** Scrolls to the end while the server is away, and once it is back retries the next page from the reload footer. */
    public static void retryNextPage(StandIn standIn, ListView list) throws IOException {
        // The server stops before scrolling, so the next-page request fails.
        standIn.stop();
        scrollToEnd(list);
        View retry = reloadingFooter((Activity) list.getContext());
        // This waits until the retry button's container is shown, so the click comes only after
        // the failure is visible.
        until(() -> ((View) retry.getParent()).getVisibility() == View.VISIBLE);
        // The server must be back before the click, or the retry fails again.
        standIn.start();
        retry.performClick();
    }

    /** Pulls the list down from its top far enough to refresh and lets go. */
    public static void pull(ListView list) {
        // In touch mode the list's setSelection(0) shows its pull-to-refresh header.
        touchMode(list);
        list.setSelection(0);
        advance(50);
        // The drag goes from y=10 to y=900 in 30-pixel steps: 30 moves, each followed by 10 ms of
        // looper time.
        touch(list, MotionEvent.ACTION_DOWN, 100, 10);
        for (int y = 30; y <= 900; y += 30) {
            touch(list, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(list, MotionEvent.ACTION_UP, 100, 900);
    }

    /** A finger on the screen puts the window in touch mode. */
    private static void touchMode(View view) {
        // ViewRootImpl is hidden API, so the method is reached by reflection.
        ReflectionHelpers.callInstanceMethod(view.getViewRootImpl(), "ensureTouchModeLocally",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /** Drags a finger across the view at height y, in steps of 15 pixels, and lets go. */
    public static void swipe(View view, int fromX, int toX, int y) {
        // The step's sign sets the direction. Example: 300 to 20 gives moves at 285, 270, …, 30
        // (18 moves), then UP at 20.
        int step = toX > fromX ? 15 : -15;
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        for (int x = fromX + step; step > 0 ? x <= toX : x >= toX; x += step) {
            touch(view, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, MotionEvent.ACTION_UP, toX, y);
        // One second lets the scroll or fling that follows the release settle.
        advance(1000);
    }

    public static void touch(View view, int action, float x, float y) {
        // Every event shares one timestamp as both down time and event time.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, so nothing may keep it.
        event.recycle();
        // 10 ms after each event runs the handlers it posted.
        advance(10);
    }

    /** The activity the app started last, or null. */
    public static Intent started() {
        // Each call takes the intent off Robolectric's queue, so a second call returns the next
        // intent, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Takes the network away, as in flight mode. */
    public static void offline() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network info, connectivity checks report no network.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Cursors that the app's cache opened and has not closed. */
    public static long openCursors() {
        // Counts only close-guard errors about cursors whose stack passes through InitService.
        // String.valueOf keeps a null message from throwing.
        return ShadowCloseGuard.getErrors().stream().filter(error -> String.valueOf(error.getMessage()).contains("Cursor.close")
                && Arrays.stream(error.getStackTrace()).anyMatch(frame -> frame.getClassName().equals(InitService.class.getName()))).count();
    }

    /** Storage is there, and one image is gone from the server and from the app's cache, so loading it fails. */
    public static void imageGone(StandIn standIn, String name) {
        // Mounted storage makes the app use its file cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(standIn.data(), "img/" + name).delete();
        // Both copies go, so neither the server nor the cache can supply the image.
        saved(name).delete();
    }

    /** Where the app's cache keeps one of the server's images. */
    public static File saved(String name) {
        // The cache file is named by the MD5 of the URL, so this must match the URL the app
        // requests character for character.
        String url = "http://localhost:" + DnsServerStub.PORT + "/img/" + name;
        return new File(DnsConstants.STORAGE_PATH + DnsConstants.CACHE_STORE_PATH + Md5Util.md5(url));
    }

    /** Binds a new view to the first item and at once, as a list reusing it does, to the second; returns it once the first item's image has answered. */
    public static View rebound(Adapter adapter, ViewGroup parent, int first, int second) {
        View view = adapter.getView(first, null, parent);
        // Binding the same view to a second item before the first item's image answers is what a
        // list does when it reuses a row.
        adapter.getView(second, view, parent);
        // The carousel binds in a task and then loads: two rounds.
        for (int i = 0; i < 2; i++) {
            try {
                // Real time is needed because the loading runs on background threads.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    /** Whether an image view shows the given drawable resource. */
    public static boolean shows(ImageView view, int drawable) {
        // Equal constant states mean the same drawable resource. A view with no drawable throws
        // here instead of returning false.
        return view.getDrawable().getConstantState() == view.getResources().getDrawable(drawable).getConstantState();
    }

    /** The list's reload footer, shown when a next page failed. */
    public static View reloadingFooter(Activity activity) {
        return activity.findViewById(R.id.btn_reloading);
    }
}
