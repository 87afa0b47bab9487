/*
 * Keeps a splash screen up while an AdMob interstitial loads, then moves on to StartActivity. A
 * background thread fills the progress bar by one step every 60 ms and posts each value to the
 * main thread, so a full bar takes about 6 seconds; the bar does not decide when to leave. The ad
 * listener decides that: a loaded ad is shown at once and closing it opens StartActivity, while a
 * failed load waits 3 seconds on the timer thread first.
 */
package com.meldetra.flowersgif;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {

    private InterstitialAd interstitial;
    AdRequest adRequest;
    RelativeLayout rl;
    ProgressBar rl_progressbar;

    private int progressStatus = 0;
    /**
     * The handler is created during construction on the main thread, so the runnables posted to it
     * run there, where the progress bar may be touched.
     */
    private Handler handler = new Handler();
    private Thread timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        rl_progressbar = findViewById(R.id.pb);
        rl = findViewById(R.id.relativelayout);
        rl_progressbar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        rl_progressbar.setScaleY(0.5f);
        progressStatus = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The bar runs 100 steps of 60 ms each. For example, after about 1.2 seconds
                // progressStatus is near 20.
                while (progressStatus < 100) {
                    progressStatus += 1;
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            rl_progressbar.setProgress(progressStatus);
                        }

                    });


                }
            }

        }).start();
        adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));

        interstitial.loadAd(adRequest);
        rl_progressbar.setVisibility(View.VISIBLE);
        rl.setVisibility(View.VISIBLE);

        interstitial.setAdListener(new AdListener()

        {
            // The ad is shown as soon as it loads, and displayInterstitial checks isLoaded again
            // before calling show.
            public void onAdLoaded() {
                displayInterstitial();
            }

            public void onAdClosed() {
                rl_progressbar.setVisibility(View.GONE);
                rl.setVisibility(View.GONE);
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                finish();
                super.onAdClosed();
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                rl_progressbar.setVisibility(View.GONE);
                rl.setVisibility(View.GONE);
                // The 3000 ms wait runs on its own thread so the main thread stays free. An
                // interrupt ends the sleep, and the empty catch then skips starting StartActivity.
                timer = new Thread() {
                    public void run() {
                        try {
                            sleep(3000);

                            startActivity(new Intent(SplashActivity.this, StartActivity.class));
                            finish();

                        } catch (InterruptedException e) {

                        }
                    }
                };
                timer.start();

                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void displayInterstitial() {

        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Stops a pending move to StartActivity, so a recreated splash does not open it twice.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.interrupt();
        }
        super.onDestroy();
    }

    /**
     * The body is empty, so back cannot leave the splash. The screen finishes only through the ad
     * callbacks.
     */
    @Override
    public void onBackPressed() {

    }

}
