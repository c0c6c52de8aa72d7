/*
 * Loads a fixed site into a JavaScript-enabled WebView and, each time a page finishes loading,
 * fetches the active ad list with Volley and injects one randomly chosen banner into the page
 * through a script built by AdManager. The request queue is created in onCreate, shared by every
 * banner fetch and stopped in onDestroy. The popup ad is requested right after the page load is
 * started.
 */
package com.jalsavik.live;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Random;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity {

    private WebView webView;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        requestQueue = Volley.newRequestQueue(this);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // onPageFinished runs for every completed page load, so each navigation inside the WebView
        // triggers a new fetch and possibly a new banner.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                fetchBannerAd();
            }
        });
        webView.loadUrl("https://media-host.example/");

        AdManager.showPopupAd(this);
    }

    private void fetchBannerAd() {
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, "https://media-host.example/api/ads/active", null,
            response -> {
                try {
                    // A missing "ads" or "Banner" key, a non-JSON body or an entry without
                    // ad_code_or_url throws here and is swallowed below, leaving the page
                    // unchanged.
                    JSONArray bannerArray = response.getJSONObject("ads").getJSONArray("Banner");
                    if (bannerArray.length() > 0) {
                        // nextInt(length) gives 0 to length-1, so with two entries either one is
                        // picked; trim strips surrounding whitespace such as a leading space or
                        // trailing newline.
                        String bannerUrl = bannerArray.getJSONObject(new Random().nextInt(bannerArray.length()))
                                .getString("ad_code_or_url").trim();
                        webView.evaluateJavascript(AdManager.getBannerInjectionScript(bannerUrl, "banner"), null);
                    }
                } catch (Exception e) {
                    // No banner ad: the page stays as it is.
                }
            },
            error -> { }
        ));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further requests are processed once the activity is
        // gone.
        requestQueue.stop();
    }
}
