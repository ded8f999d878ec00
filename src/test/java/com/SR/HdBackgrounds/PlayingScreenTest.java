/*
 * Robolectric tests of the wallpaper list that the dashboard's 4K button opens: its rows, banner,
 * ad rows and spinners, the return to MainActivity when the catalogue is empty, the slideshow a
 * tapped row opens, setting a wallpaper, and when the interstitial shows. Each test opens the list
 * through openList, which clicks the button and builds the next started activity; bind then binds
 * a single row, and tap clicks that row's thumbnail and waits for the "slideshow" fragment. The
 * tests read and change the static usermanager.allArray and usermanager.adsShowFunt.
 */
package com.SR.HdBackgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.SR.app_utils.AdsClass;
import com.SR.app_utils.usermanager;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlayingScreenTest {
    private DashBoardScren dashboard;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // The cast expects the activity that AppHost.startApp returns to be the dashboard.
        dashboard = (DashBoardScren) AppHost.startApp();
    }

    /** The 4K list (34), as the dashboard opens it. */
    private PlayingScreen openList() {
        dashboard.findViewById(R.id.btn4kWallpaper).performClick();
        // Under Robolectric the click only records the intent, so the screen exists only once
        // AppHost.open builds it from that intent.
        return AppHost.open(shadowOf(dashboard).getNextStartedActivity());
    }

    private static RecyclerView.ViewHolder bind(PlayingScreen screen, int position) {
        return AppHost.bind((RecyclerView) screen.findViewById(R.id.ImageList), position);
    }

    /** The slideshow that tapping the row at position opens. */
    private static SlideshowDialogFragment tap(PlayingScreen screen, int position) {
        bind(screen, position).itemView.findViewById(R.id.thumbnail).performClick();
        // Waiting covers a fragment transaction that is not yet committed when the click returns.
        AppHost.await(() -> screen.getSupportFragmentManager().findFragmentByTag("slideshow") != null);
        return (SlideshowDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("slideshow");
    }

    @Test
    public void listShowsTheWallpapersAdRowsAndBanner() {
        PlayingScreen screen = openList();
        RecyclerView list = screen.findViewById(R.id.ImageList);
        // The adapter count equals the size of list 34, so its ad slots are entries of that list
        // and not extra rows.
        assertEquals(usermanager.allArray.get(34).size(), list.getAdapter().getItemCount());
        assertTrue(((LinearLayout) screen.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        AppHost.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        View photo = list.findViewHolderForAdapterPosition(0).itemView;
        ProgressBar spinner = photo.findViewById(R.id.Progress);
        assertTrue(spinner.getIndeterminateDrawable() instanceof DoubleBounce);
        // The test counts the thumbnail's image as loaded only once the spinner is hidden.
        AppHost.await(() -> spinner.getVisibility() == View.GONE);
        assertTrue(((ImageView) photo.findViewById(R.id.thumbnail)).getDrawable() != null);

        View ad = bind(screen, 3).itemView;
        assertTrue(ad instanceof NativeAdLayout);
        // The test expects the ad row at position 3 to be bound but hidden.
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void withoutTheCatalogueTheListGoesBackToTheSplash() {
        usermanager.allArray.clear(); // as after the process was killed in the background
        PlayingScreen screen = openList();
        // With no catalogue the screen finishes itself and starts MainActivity instead of showing
        // an empty list.
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOpensTheSlideshowOnThatWallpaperAndSwipes() {
        PlayingScreen screen = openList();
        // row 5 is the fifth wallpaper: an ad slot stands before it
        SlideshowDialogFragment slideshow = tap(screen, 5);
        ViewPager pager = slideshow.getView().findViewById(R.id.viewpager);
        // Row 5, less the one ad row before it at row 3, gives pager index 4.
        assertEquals(4, pager.getCurrentItem());
        // The pager holds only wallpapers, so the two ad entries of list 34 are left out.
        assertEquals(usermanager.allArray.get(34).size() - 2, pager.getAdapter().getCount());

        pager.setCurrentItem(5);
        // Swiping must also create the ImageView of the new page.
        AppHost.await(() -> slideshow.pages.get(5) != null);
    }

    @Test
    public void setAsWallpaperSetsTheShownImage() {
        PlayingScreen screen = openList();
        SlideshowDialogFragment slideshow = tap(screen, 0);
        // Row 0 has no ad before it, so page 0 shows the tapped wallpaper.
        ImageView shown = slideshow.pages.get(0);
        AppHost.await(() -> shown.getDrawable() != null);

        slideshow.getView().findViewById(R.id.btnSetWallpaper).performClick();
        // sameAs compares pixels, so the system wallpaper must match the shown bitmap exactly.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap()
                .sameAs(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsShowFuntDecidesWhetherTheInterstitialShows() throws Exception {
        // With no interstitial loaded, showAd must return without showing anything.
        AdsClass.showAd(); // nothing loaded: nothing happens
        int[] shown = {0};
        Field interstitial = AdsClass.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        // The field is static, so set takes null as its target; the ad reports itself loaded and
        // counts each show call.
        interstitial.set(null, new InterstitialAd(dashboard, "loaded") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }

            @Override
            public boolean show() {
                shown[0]++;
                return true;
            }
        });

        openList(); // the stand-in's adsShowFunt is 1
        assertEquals(1, shown[0]);
        usermanager.adsShowFunt = 0;
        openList();
        // With adsShowFunt at 0 the count stays at 1, so opening the list again does not show the
        // ad.
        assertEquals(1, shown[0]);
    }
}
