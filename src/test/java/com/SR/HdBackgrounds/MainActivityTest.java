/*
 * Checks MainActivity's start against the wallpaper service. The fetched JSON fills usermanager
 * and leads to the dashboard, and an update flag leads to the update screen instead. A Retry
 * dialog appears when there is no network, a field is missing, or the service is unreachable or
 * returns non-JSON. Other tests follow the runtime permission flow: a rationale and a new request
 * after an ordinary denial, app settings after a permanent one, and waiting until every requested
 * permission is granted. AppHost.setUp before each test restores the service settings and empties
 * allArray.
 */
package com.SR.HdBackgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.SR.Handler.ServiceHandler;
import com.SR.app_utils.usermanager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.Arrays;

import pub.devrel.easypermissions.AppSettingsDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @Test
    public void catalogueFillsUserManagerAndOpensDashboard() {
        Activity screen = AppHost.startApp();

        assertTrue(screen instanceof DashBoardScren);
        // 35 lists: the 34 categories and the 4K list.
        assertEquals(35, usermanager.allArray.size());
        // list 1 of the stand-in's data has 12 images: "-1" slots before the 4th and the 10th
        assertEquals(Arrays.asList("1", "2", "3", "-1", "4", "5", "6", "7", "8", "9", "-1", "10", "11", "0"),
                Arrays.asList(usermanager.allArray.get(1).stream()
                        .map(url -> url.replaceAll(".*/img/|\\.png", "")).toArray()));
        assertTrue(usermanager.InstantMoreAppImage.endsWith("/img/more.png"));
        // The ad setting arrives as the integer 1 from the response.
        assertEquals(1, usermanager.adsShowFunt);

        // a relaunch in the same process loads the catalogue afresh
        AppHost.nextStarted(AppHost.launchMain());
        assertEquals(35, usermanager.allArray.size());
    }

    @Test
    public void appUpdateOpensUpdateScreenWhoseButtonOpensStorePage() {
        // An appUpDate of 1 in the response routes the start to the update screen instead of the
        // dashboard.
        AppHost.service.settings.setProperty("appUpDate", "1");
        Activity screen = AppHost.startApp();

        assertTrue(screen instanceof UpdateAppScreen);
        screen.findViewById(R.id.btnUpdate).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.SR.HdBackgrounds"), store.getData());
    }

    @Test
    public void withoutNetworkRetryRestartsTheScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = AppHost.launchMain();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection Required", shadowOf(dialog).getMessage().toString());
        // With no active network the dialog appears before any permission request is made.
        assertNull(shadowOf(main).getLastRequestedPermission());
        // Retry finishes this activity and starts a fresh MainActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await(main::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsAreAskedAgain() {
        MainActivity main = AppHost.launchMain();
        // once denied, not for good: the system asks for a rationale
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        for (String permission : first.requestedPermissions) {
            // A rationale flag on each permission marks the denial as one the system may ask about
            // again.
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        AppHost.answerPermissions(main, false);

        // the rationale shows, and its Ok asks again
        AppHost.await(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.write_storage), shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A new request object shows that the permissions were asked for again.
        AppHost.await(() -> first != shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void permanentlyDeniedOpensAppSettingsAndAsksAgainOnReturn() {
        MainActivity main = AppHost.launchMain();
        // Without rationale flags the denial counts as permanent, so the app opens app settings
        // for a result.
        AppHost.answerPermissions(main, false);

        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        // Skips other for-result starts until the one carrying the settings request code.
        while (settings.requestCode != AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            settings = shadowOf(main).getNextStartedActivityForResult();
        }
        ShadowActivity.PermissionsRequest before = shadowOf(main).getLastRequestedPermission();
        // Returning from settings, even cancelled, must trigger a new permission request.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertNotSame(before, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void partlyGrantedPermissionsWaitForTheRest() throws Exception {
        MainActivity main = AppHost.launchMain();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // writing and the wallpaper allowed, reading denied
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions[0], request.requestedPermissions[2]);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // Runs the looper for about a second so any reaction to the partial grant has time to
        // happen.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The splash neither quit nor moved on while one permission is still denied.
        assertFalse(main.isFinishing());
        // Drains the started intents so that nextStarted below sees only what the next answer
        // causes.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the app-settings dialog and the permission requests
        }

        AppHost.answerPermissions(main, true);
        assertEquals(DashBoardScren.class.getName(), AppHost.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void responseWithoutAFieldOffersRetry() {
        // Removing one field from the response makes the start treat it as a failed fetch.
        AppHost.service.settings.remove("moreAppLink");
        MainActivity main = AppHost.launchMain();
        AppHost.answerPermissions(main, true);
        assertRetryOffered(main);
    }

    /** The splash stays, with its Retry dialog. */
    private static void assertRetryOffered(MainActivity main) {
        // Waits for the dialog to appear, then checks that it is the connection dialog and that
        // the splash is still open.
        AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Internet Connection Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void unreachableOrNonJsonServiceOffersRetry() throws Exception {
        // an image is no JSON
        assertNull(new ServiceHandler().getJSONFromUrl("http://wallpaper-service.example/img/0.png"));

        // Points the HTTP proxy at a port that was bound and then released at once, so connections
        // are refused.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // With the proxy refusing connections, the handler returns null instead of throwing.
            assertNull(new ServiceHandler().getJSONFromUrl("http://wallpaper-service.example/PHPServices/16_4K_wallpaper1.0.php"));
            MainActivity main = AppHost.launchMain();
            AppHost.answerPermissions(main, true);
            assertRetryOffered(main);
            // A failed fetch leaves the catalogue empty.
            assertTrue(usermanager.allArray.isEmpty());
        } finally {
            // The original proxy port is restored even if an assertion fails, so later tests reach
            // the service.
            System.setProperty("http.proxyPort", port);
        }
    }
}
