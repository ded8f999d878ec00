/*
 * Shows the update screen, whose button opens the app's store page through an ACTION_VIEW intent.
 */
package com.SR.HdBackgrounds;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class UpdateAppScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app_screen);

        findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No target package is set, so the system chooses whichever installed app handles
                // the link.
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW);
                myAppLinkToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.SR.HdBackgrounds"));
                startActivity(myAppLinkToMarket);
            }
        });
    }
}
