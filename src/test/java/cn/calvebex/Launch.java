/*
 * The stub runs on its fixed port for the whole test and is stopped in finally, also when the wait
 * or the drawing throws. The activity is built and set up with Robolectric, and the wait is a
 * condition handed to AppRun.until. The printing walks the decor view depth first, and the bitmap
 * is drawn from the same view after the extra 500 passed to AppRun.advance.
 */
package cn.calvebex;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvebex.host.AppRun;
import cn.calvebex.stub.DnsServerStub;
import cn.calvebex.ui.MainTabActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the launcher activity in Robolectric against the server stand-in, waits for the
 * first screen, prints its texts and writes target/launch.png. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        DnsServerStub server = new DnsServerStub(DnsServerStub.sampleData(), DnsServerStub.PORT).start();
        try {
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            View window = activity.getWindow().getDecorView();
            AppRun.until(() -> {
                // The tab's activity has a window of its own inside the tab host.
                ListView list = activity.getCurrentActivity().findViewById(R.id.lst_default_list);
                // Passes at four or more rows; the adapter is checked for null before its count is
                // read.
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 3;
            });
            AppRun.advance(500);
            print(window);
            // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
            // produce real pixels for the PNG.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new android.graphics.Canvas(bitmap));
            File png = new File("target/launch.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        // A TextView with text is printed and not descended into, so button labels print as well.
        // An empty TextView prints nothing, since it is not a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
