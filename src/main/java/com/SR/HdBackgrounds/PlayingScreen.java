/*
 * Lists one catalogue row as wallpapers. The "position" extra picks a row from
 * usermanager.allArray, a RecyclerView shows its entries through WallpaperRander, and a tap opens
 * SlideshowDialogFragment over the whole row. A banner ad is added on create and destroyed with
 * the activity, and AdsClass.showAd may run on entry depending on adsShowFunt.
 */
package com.SR.HdBackgrounds;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.SR.Adapter.WallpaperRander;
import com.SR.app_utils.AdsClass;
import com.SR.app_utils.usermanager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class PlayingScreen extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    public int _position;
    private WallpaperRander mAdapter;
    private ArrayList<String> images = new ArrayList<>();
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_screen);
        // Created before the row check, so onDestroy always has a banner to destroy, even when the
        // screen closes at once.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // a reload that the SDK refuses as too frequent fails at once, so retrying it would loop
                if (adError.getErrorCode() != AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
                    // Any other error triggers an immediate new request.
                    adView.loadAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Request an ad
        adView.loadAd();
        // Defaults to row 0 when the extra is missing.
        _position = getIntent().getIntExtra("position", 0);
        // Guards the get below, which would throw for an index past the end; an empty list fails
        // for every index.
        if (_position >= usermanager.allArray.size()) {
            // the catalogue is gone with the process: load it again from the splash
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        //------------------Fun Ads---------------------
        ShowAdsFun();
        //------------------Fun Ads---------------------
        images = usermanager.allArray.get(_position);

        recyclerView = findViewById(R.id.ImageList);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        mAdapter = new WallpaperRander(this, images, new WallpaperRander.FollowersDetailsAdapterListener() {
            @Override
            public void ImageViewOnClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("images", images);
                // The slideshow gets the whole row plus the tapped entry's string, not its index,
                // under "position".
                bundle.putString("position", images.get(position));

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");

            }
        });
        recyclerView.setAdapter(mAdapter);

    }

    private void ShowAdsFun() {
        // 0 never shows an ad and 1 always does; for n above 1 it shows when nextInt(n) lands on
        // 1, a 1 in n chance, so 4 gives 25%.
        int _ads = usermanager.adsShowFunt;
        if (_ads == 0) {

        } else {
            if (_ads == 1) {
                AdsClass.showAd();
            } else {
                Random rand = new Random();

                int n = rand.nextInt(_ads);

                if (n == 1) {
                    AdsClass.showAd();
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner ad's resources before the activity goes.
        adView.destroy();
        super.onDestroy();

    }
}
