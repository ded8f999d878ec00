package com.SR.HdBackgrounds;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: launches MainActivity with the wallpaper-service stand-in serving,
 * allows the permissions, follows the screen it opens and prints each screen's visible texts.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.setUp();
        MainActivity main = AppHost.launchMain();
        print(main);
        // Allowing the permissions lets MainActivity fetch the catalogue and start its next
        // screen.
        AppHost.answerPermissions(main, true);
        print(AppHost.open(AppHost.nextStarted(main)));
    }

    private static void print(Activity screen) {
        System.out.println("Showing: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden group is skipped with all its children, even children that are themselves
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so only words on screen are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
