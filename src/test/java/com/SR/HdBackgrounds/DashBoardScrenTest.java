/*
 * Drives the dashboard reached after a full start and checks what each control does. This covers
 * the screen or page each button opens, the shared JPEG and its provider URI, and the alert
 * button's bouncing and more-apps popup. It also checks that bouncing stops after destroy and that
 * back opens an exit popup which quits. Before each test, AppHost.setUp restores the service data
 * and empties the catalogue, and each test starts the app afresh. click performs a click and
 * returns the intent it started, or null.
 */
package com.SR.HdBackgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.SR.Animation.BounceAnim;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DashBoardScrenTest {
    private DashBoardScren dashboard;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    private Intent click(int id) {
        dashboard.findViewById(id).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenListsCategoriesAndPages() {
        dashboard = (DashBoardScren) AppHost.startApp();
        // Popular and More Apps both open the wallpaper screen, with a list index within the 34
        // category lists.
        for (int id : new int[]{R.id.btnPopular, R.id.btnMoreApp}) {
            Intent list = click(id);
            assertEquals(PlayingScreen.class.getName(), list.getComponent().getClassName());
            int position = list.getIntExtra("position", -1);
            assertTrue(position >= 0 && position <= 33);
        }
        // The 4K button opens list 34, the one list past the categories.
        assertEquals(34, click(R.id.btn4kWallpaper).getIntExtra("position", -1));
        assertEquals(CatListScreen.class.getName(), click(R.id.btnCategory).getComponent().getClassName());
        assertEquals(Uri.parse("https://wallpaper-policy.example/4k-wallpaper-privacy-policy/"), click(R.id.btnPrivacy).getData());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.SR.HdBackgrounds"), click(R.id.btnRate).getData());
    }

    @Test
    public void shareSendsTheBannerAsJpegThroughTheFileProvider() throws Exception {
        // Marks external storage as mounted before the start, because the share writes its image
        // into the external cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dashboard = (DashBoardScren) AppHost.startApp();
        Intent chooser = click(R.id.btnShare);

        byte[] jpeg = Files.readAllBytes(new File(dashboard.getExternalCacheDir(), "shareimage.jpg").toPath());
        // The first two bytes must be FF D8, the JPEG start-of-image marker.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.SR.HdBackgrounds.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/shareimage.jpg"));
    }

    @Test
    public void alertBouncesAndOpensTheMoreAppsPopup() {
        dashboard = (DashBoardScren) AppHost.startApp();
        View alert = dashboard.findViewById(R.id.btnAlert);
        assertTrue(dashboard._myAnim.getInterpolator() instanceof BounceAnim);
        int[] starts = {0};
        // Drops the running animation so that the count below rises only if the dashboard starts
        // the animation again on its own.
        alert.clearAnimation();
        dashboard._myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                starts[0]++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Advances the main looper's clock by 2.6 s, running everything it schedules in that span.
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
        assertTrue(starts[0] > 0);

        alert.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The same popup layout serves the exit prompt; in this popup the exit button is hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.btnExit).getVisibility());
        ImageView image = popup.findViewById(R.id.IMGmoreGameSpect);
        Drawable placeholder = image.getDrawable();
        // Waits until the loaded image replaces the placeholder drawable.
        AppHost.await(() -> image.getDrawable() != placeholder);

        // The link is the moreAppLink setting fetched during start, and both the image and Ok must
        // open it.
        Uri link = Uri.parse(AppHost.service.settings.getProperty("moreAppLink"));
        image.performClick();
        assertEquals(link, shadowOf(dashboard).getNextStartedActivity().getData());
        popup.findViewById(R.id.btnOk).performClick();
        assertEquals(link, shadowOf(dashboard).getNextStartedActivity().getData());
        popup.findViewById(R.id.btnBack).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void bounceStopsOnceTheScreenIsDestroyed() {
        AppHost.startApp();
        // A second dashboard is built and torn down here, so its animation's start time can be
        // sampled after destroy.
        ActivityController<DashBoardScren> screen = Robolectric.buildActivity(DashBoardScren.class).setup();
        screen.pause().stop().destroy();
        long started = screen.get()._myAnim.getStartTime();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        // An unchanged start time across 5 s of looper time means the animation was not started
        // again.
        assertEquals(started, screen.get()._myAnim.getStartTime());
    }

    @Test
    public void emptyMoreAppsImageLoadsNothing() {
        // With an empty image setting, the popup's image view must get no load queued in
        // ImageLoader.
        AppHost.service.settings.setProperty("moreAppImage", "");
        dashboard = (DashBoardScren) AppHost.startApp();
        dashboard.findViewById(R.id.btnAlert).performClick();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertNull(ImageLoader.getInstance().getLoadingUriForView((ImageView) popup.findViewById(R.id.IMGmoreGameSpect)));
    }

    @Test
    public void backOpensTheExitPopupWhoseExitClearsCachesAndQuits() {
        dashboard = (DashBoardScren) AppHost.startApp();
        dashboard.onBackPressed();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.btnExit).getVisibility());
        assertEquals("Do you want to exit?", ((TextView) popup.findViewById(R.id.txt1)).getText().toString());

        // Seeds the memory cache, so that an empty cache afterwards shows the exit cleared it.
        ImageLoader.getInstance().getMemoryCache().put("cached", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        SecurityManager manager = System.getSecurityManager();
        // This manager permits everything except exit and turns System.exit into a
        // SecurityException that carries the status. The test survives the quit and can check that
        // the status was 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            popup.findViewById(R.id.btnExit).performClick();
            fail("the app did not quit");
        } catch (SecurityException quit) {
            assertEquals("exit 0", quit.getMessage());
        } finally {
            // Restored in finally so that later tests run under the earlier manager.
            System.setSecurityManager(manager);
        }
        // The exit call threw, so both the finish and the cache clearing must have run before it.
        assertTrue(dashboard.isFinishing());
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
    }
}
