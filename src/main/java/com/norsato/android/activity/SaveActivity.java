/*
 * Shows the saved image, scaled down with 1024 as the size limit, and the folder text built from
 * the starting intent's extras. The share button sends the file and a message through the system
 * chooser. A smart banner is added only when should_show_ads is true, and an interstitial is shown
 * only when show_inter_ad is also true.
 */
package com.norsato.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.camera.selfie.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norsato.android.ads.AdConfig;
import com.norsato.android.util.AppUtils;

import java.io.File;

/**
 * Shows a saved image and the folder it went to, and shares it.
 */
public class SaveActivity extends Activity {
    String imagePath;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras. The path is kept in a field so the share click
        // can read it later.
        imagePath = extras.getString("imagePath");
        ((ImageView) findViewById(R.id.save_image)).setImageBitmap(AppUtils.loadBitmap(imagePath, 1024));
        ((TextView) findViewById(R.id.save_message)).setText(
                String.format(getString(R.string.save_image_lib_image_saved_message), extras.getString("folder")));
        // Final so that the click listener can capture it; it becomes the shared text.
        final String message = extras.getString("twitter_message");
        findViewById(R.id.save_share).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The share uses a file URI built from the stored path when the button is clicked.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                share.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(share, getString(R.string.save_share)));
            }
        });
        if (extras.getBoolean("should_show_ads")) {
            AdView adView = new AdView(this);
            adView.setAdUnitId(AdConfig.getBannerUnitId(this));
            adView.setAdSize(AdSize.SMART_BANNER);
            ((FrameLayout) findViewById(R.id.save_ad_container)).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
            // This check is nested inside should_show_ads, so show_inter_ad alone shows nothing.
            if (extras.getBoolean("show_inter_ad")) {
                InterstitialAd interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(AdConfig.getInterstitialUnitId(this));
                AppUtils.showInterstitialAd(null, interstitialAd, this, "SAVE");
            }
        }
    }
}
