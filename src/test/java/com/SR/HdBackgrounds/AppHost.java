package com.SR.HdBackgrounds;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.SR.app_utils.usermanager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import wallpaperservice.WallpaperService;

/**
 * Plays the host's part for the tests and the start: brings up the wallpaper-service stand-in,
 * answers the permission request and builds each activity that the app starts.
 */
final class AppHost {
    /**
     * Shared by every test in the JVM. It is started once, and its data is reloaded before each
     * test.
     */
    static WallpaperService service;

    /** Brings up the stand-in once, and resets its data and the app's catalogue. */
    static void setUp() throws Exception {
        if (service == null) {
            // The app's HTTP goes through the proxy on http.proxyPort, where the service listens,
            // so a request to any host reaches it.
            service = new WallpaperService(new File(System.getProperty("service.data")));
            service.start(Integer.parseInt(System.getProperty("http.proxyPort")));
        }
        service.load();
        // The catalogue is static, so without clearing it would carry over from the previous test.
        usermanager.allArray.clear();
    }

    static MainActivity launchMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Answers the last permission request as a user tapping Allow, or Deny, would. */
    static void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all set to the same answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PERMISSION_GRANTED : PERMISSION_DENIED);
        if (allow) {
            // Grants on the application too, so later permission checks agree with the results
            // reported.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The screen that MainActivity opens once permitted and the catalogue has arrived. */
    static Activity startApp() {
        MainActivity main = launchMain();
        answerPermissions(main, true);
        return open(nextStarted(main));
    }

    /** Waits, running the main looper, for the next activity that activity starts (permission requests passed over). */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The array lets the lambda hand back the intent it read. getNextStartedActivity consumes
        // each intent, so permission requests are dropped as they pass.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
        return next[0];
    }

    /** Builds the activity that an intent starts, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The activity class is looked up by the intent's component name.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates and binds the row at position as its view type says, as the list itself would. */
    static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        // Calls the adapter directly, so rows off screen can be checked without scrolling.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    /** Runs the main looper until condition holds, for 10 s at most (the looper's clock stands still). */
    static void await(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // 500 rounds of 20 ms make the 10 s limit.
            if (i == 500) {
                throw new AssertionError("timed out");
            }
            // idle() runs only what is due at the frozen clock, so the sleep gives background
            // threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
