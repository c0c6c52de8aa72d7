/*
 * Shows the logo and version, then after one second fetches the active ads with Volley. If any
 * "Splash" ads exist, it shows one chosen at random with a three-second countdown; otherwise it
 * goes straight to MainActivity. The success-without-ads, parse-failure, network-error and
 * timer-finish paths all end in proceedToMain, which returns early once the activity is finishing
 * or destroyed. The request queue is created in onCreate and stopped in onDestroy.
 */
package com.jalsavik.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private ImageView splashImageView;
    private ImageView logoImageView;
    private TextView timerTextView;
    private TextView versionTextView;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashImageView = findViewById(R.id.splashImageView);
        logoImageView = findViewById(R.id.logoImageView);
        timerTextView = findViewById(R.id.timerTextView);
        versionTextView = findViewById(R.id.versionTextView);

        // Set version
        versionTextView.setText("Version 1.0.0");

        requestQueue = Volley.newRequestQueue(this);

        // The one-second delay keeps the logo screen visible before the network request starts.
        new Handler(Looper.getMainLooper()).postDelayed(this::fetchSplashAds, 1000);
    }

    private void fetchSplashAds() {
        String url = "https://media-host.example/api/ads/active";
        
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
            response -> {
                try {
                    // getJSONObject throws when "ads" is missing or is not an object, and the
                    // catch below then moves on to MainActivity.
                    JSONObject ads = response.getJSONObject("ads");
                    if (ads.has("Splash")) {
                        JSONArray splashArray = ads.getJSONArray("Splash");
                        if (splashArray.length() > 0) {
                            Random random = new Random();
                            // nextInt(n) returns 0 to n-1, so a three-ad array yields index 0, 1
                            // or 2. The length check above prevents nextInt(0), which would throw.
                            JSONObject ad = splashArray.getJSONObject(random.nextInt(splashArray.length()));
                            String imageUrl = ad.getString("ad_code_or_url");
                            displaySplashAd(imageUrl);
                            // Returning here skips proceedToMain, because the countdown in
                            // displaySplashAd calls it once it ends.
                            return;
                        }
                    }
                    proceedToMain();
                } catch (Exception e) {
                    proceedToMain();
                }
            },
            error -> proceedToMain()
        );

        // A 2500 ms timeout with zero retries sends a slow server to the error listener after one
        // attempt, so the splash screen cannot hang.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1f));
        requestQueue.add(request);
    }

    private void displaySplashAd(String imageUrl) {
        // Hides the logo screen so the ad image and countdown take its place.
        logoImageView.setVisibility(View.GONE);
        versionTextView.setVisibility(View.GONE);
        splashImageView.setVisibility(View.VISIBLE);
        timerTextView.setVisibility(View.VISIBLE);

        Glide.with(this)
             .load(imageUrl.trim())
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .placeholder(R.color.black)
             .into(splashImageView);

        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so a tick with 2950 ms left shows 2.
                timerTextView.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                proceedToMain();
            }
        }.start();
    }

    private void proceedToMain() {
        // Avoids starting MainActivity again once this activity is already closing or destroyed,
        // such as when the user left before the response or the timer arrived.
        if (isFinishing() || isDestroyed()) return;
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts the processing of requests once the activity is gone.
        requestQueue.stop();
    }
}
