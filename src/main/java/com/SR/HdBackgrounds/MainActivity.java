/*
 * Runs the splash screen: it shows a blinking logo, checks for an active network and obtains
 * storage and wallpaper permissions. It then downloads the catalogue JSON on a background thread
 * and stores it in usermanager's static fields. A successful parse opens DashBoardScren, or
 * UpdateAppScreen when appUpDate is nonzero, and finishes this activity. No network, a null
 * response or a JSON error all lead to the retry dialog, and a denied permission is requested
 * again until it is granted, going through system settings once one is permanently denied.
 */
package com.SR.HdBackgrounds;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.SR.Handler.ServiceHandler;
import com.SR.app_utils.AdsClass;
import com.SR.app_utils.ScreenSize;
import com.SR.app_utils.usermanager;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static String newUrl = "http://wallpaper-service.example/PHPServices/16_4K_wallpaper1.0.php";


    /**
     * Request code passed to EasyPermissions; the callbacks here act the same whatever code they
     * receive.
     */
    private static final int RC_WRITE = 123;
    private static final String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.SET_WALLPAPER};

    Animation animBlink ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        // ScreenSize is given this context at startup, before DashBoardScren sizes its views
        // through it.
        ScreenSize.getInst(this);
        AdsClass.initAds(this);

        final ImageView img = findViewById(R.id.imglogo);
        animBlink = AnimationUtils.loadAnimation(this, R.anim.blink);
        img.startAnimation(animBlink);
        logAppLoaded();

        if (!isNetworkAvailable()) {
            noInternet();
        } else {
            takePermissions();
        }
    }

    private void noInternet() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // Not cancelable, so Retry is the only way past it; Retry relaunches this activity with
        // its own intent and finishes the current one, which repeats the network check.
        alert.setMessage("Internet Connection Required")
                .setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
        alert.create().show();
    }

    private void takePermissions() {
        // All three permissions have to be held to continue; holding only some of them sends a new
        // request.
        if (EasyPermissions.hasPermissions(this, perms)) {
            goAhead();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.write_storage),
                    RC_WRITE, perms);
        }

    }

    private void goAhead() {
        new LoadCatalogueTask().execute();
    }


    private void logAppLoaded() {
        Answers.getInstance().logCustom(new CustomEvent("App Loaded 1.3"));

    }

    /**
     * Handle permissions result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // a partial grant also reaches onPermissionsDenied, which asks again
        if (EasyPermissions.hasPermissions(this, perms)) {
            goAhead();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Once a permission is permanently denied the system stops showing the request, so the
            // user is sent to app settings, and the result comes back through onActivityResult.
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            takePermissions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {

            // Coming back from settings rechecks and continues only if everything was granted
            // there.
            takePermissions();
        }

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that the system reports an active network.
        return activeNetworkInfo != null;
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so the network
     * call stays off the UI thread while the static fields and navigation are handled on it.
     */
    private class LoadCatalogueTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... strings) {
            ServiceHandler sh = new ServiceHandler();
            return sh.getJSONFromUrl(newUrl);
        }
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // Every key is required: getInt, getString and getJSONArray throw
                    // JSONException when a key is missing, and that leads to the retry dialog.
                    usermanager.adsShowFunt = result.getInt("adsShowFunt");

                    usermanager.adsShowBack = result.getInt("adsShowBack");

                    usermanager.adsPosiblity = result.getInt("adsPosiblity");

                    usermanager.appUpDate = result.getInt("appUpDate");
                    // The ResponseCode and ResponseMsg keys carry the image address and the link
                    // used by the dashboard's more-apps popup.
                    usermanager.InstantMoreAppImage = result.getString("ResponseCode");
                    usermanager.InstantMoreAppLink = result.getString("ResponseMsg");

                    JSONArray arr1 = result.getJSONArray("AllDetails1");
                    // Cleared first so a repeated load does not append a second copy of the rows.
                    usermanager.allArray.clear();
                    for (int i = 0; i < arr1.length(); i++) {
                        ArrayList<String> array2 = new ArrayList<>();
                        JSONArray arrSub = arr1.getJSONArray(i);
                        for (int j = 0; j < arrSub.length(); j++) {
                            // "-1" entries mark extra slots in the list
                            if ((j + 1) % 10 == 0 || (j == 3)) {
                                array2.add("-1");
                            }

                            array2.add(arrSub.getString(j));
                        }
                        usermanager.allArray.add(array2);
                    }
                    if (usermanager.appUpDate == 0) {
                        Intent in1 = new Intent(MainActivity.this, DashBoardScren.class);
                        startActivity(in1);

                    } else {
                        Intent in1 = new Intent(MainActivity.this, UpdateAppScreen.class);
                        startActivity(in1);
                    }
                    // Finishing removes the splash from the back stack, so back on the next screen
                    // does not return here.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    noInternet();
                }
            } else {
                noInternet();
            }


        }
    }
}
