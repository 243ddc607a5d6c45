/*
 * Robolectric tests that drive MainActivity through its real views and menu: the start screen,
 * drawer selection, sharing to a file plus send intent, swipe navigation and the rate dialog. A
 * picture is identified by its colour at pixel (9, 9), compared with a fixed colour or with the
 * same pixel of a decoded asset. Native graphics mode makes bitmaps decode and encode for real.
 */
package fr.elretor.Bper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.*;
import java.io.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own fully set-up
     * activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private int shown() {
        ImageView image = activity.findViewById(R.id.imageToSend);
        // The cast requires the shown drawable to be a BitmapDrawable; pixel (9, 9) stands for the
        // whole picture.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(9, 9);
    }

    private int asset(String name) throws Exception {
        return BitmapFactory.decodeStream(activity.getAssets().open("img/" + name)).getPixel(9, 9);
    }

    private static void settle(DrawerLayout drawer) {
        // Drawer slides are stepped by hand: 50 rounds of computeScroll and 20 ms of main looper
        // time cover one second of animation.
        for (int i = 0; i < 50; i++) {
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void startShowsWelcomeTitleAndShareItem() {
        assertEquals(0xFFFFD54F, shown());
        assertEquals("Bper", activity.getSupportActionBar().getTitle());
        assertNotNull(activity.findViewById(R.id.action_send));
    }

    @Test
    public void drawerListsPicturesAndChoosesOne() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The home item goes through the drawer toggle, which opens the drawer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawer);
        ListView list = activity.findViewById(R.id.navigation_drawer);
        assertEquals(3, list.getCount());
        // While the drawer is open, the share item is absent from the menu.
        assertNull(activity.findViewById(R.id.action_send));
        // Row 1 is expected to show the picture with 0xFF388E3C at the sample pixel, and the
        // drawer to close afterwards.
        list.performItemClick(null, 1, 1);
        settle(drawer);
        assertEquals(0xFF388E3C, shown());
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    private Bitmap share(String extension) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_send);
        // The shared file is expected in the app's cache folder on external storage, named after
        // the chosen extension.
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/fr.elretor.Bper/cache/sobh bekheir." + extension);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding with options fills outMimeType from the data itself, so the check proves the
        // real encoding and not only the name.
        Bitmap written = BitmapFactory.decodeStream(new FileInputStream(file), null, options);
        assertEquals("image/" + extension, options.outMimeType);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/" + extension, intent.getType());
        assertEquals(Uri.fromFile(file), intent.getParcelableExtra(Intent.EXTRA_STREAM));
        return written;
    }

    @Test
    public void shareWritesTheShownPicture() throws Exception {
        assertEquals(0xFFFFD54F, share("png").getPixel(9, 9));
        ((ListView) activity.findViewById(R.id.navigation_drawer)).performItemClick(null, 0, 0);
        share("jpeg");
        // With external storage pointing at /dev/null the file cannot be written, and sharing must
        // then start no activity.
        ShadowEnvironment.setExternalStorageDirectory(new File("/dev/null").toPath());
        shadowOf(activity).clickMenuItem(R.id.action_send);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private int swipe(float dx, float dy) {
        View image = activity.findViewById(R.id.imageToSend);
        long t = SystemClock.uptimeMillis();
        // A down, move and up within 100 ms from (200, 200) give the GestureDetector a fling whose
        // total travel is dx by dy.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
        return shown();
    }

    @Test
    public void swipesGoThroughTheListAndWrap() throws Exception {
        // Mostly vertical travel leaves the welcome picture in place.
        assertEquals(0xFFFFD54F, swipe(10, 150));
        // From the welcome picture a right-to-left fling shows red.jpg; a left-to-right fling then
        // shows blue.jpg.
        assertEquals(asset("red.jpg"), swipe(-150, 0));
        assertEquals(asset("blue.jpg"), swipe(150, 0));
    }

    @Test
    public void rateDialogAfterFiveStartsAndThreeDaysUntilDeclined() {
        // The field's activity plus these four make five starts, but the install date was just
        // recorded, so no dialog is expected yet.
        for (int i = 0; i < 4; i++) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Backdating the install date by four days meets the day condition for the next start.
        activity.getSharedPreferences("RateThisApp", MainActivity.MODE_PRIVATE).edit()
                .putLong("install_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4)).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the looper runs the decline handler and the work it posted before the next start.
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The latest dialog is still the declined one, so the later start showed none.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
