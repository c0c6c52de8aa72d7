// The start, with the ad server's stand-in: runs the app and prints what each screen shows.
package com.jalsavik.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import javax.net.ssl.*;
import okhttp3.mockwebserver.*;
import okhttp3.tls.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        // The ad body comes from the file named by the "ads" system property, stubs/ads.json by
        // default, served with status 200.
        screens(200, Files.readString(Path.of(System.getProperty("ads", "stubs/ads.json")))).forEach(System.out::println);
    }

    // The ad server (stubs/hosts): HTTPS, port 443, 404 off /api/ads/active.
    static MockWebServer serve(int code, String body) throws Exception {
        // One self-signed certificate for media-host.example serves as both server identity and
        // trust anchor; installing it as the default factory lets HttpsURLConnection clients
        // accept the server.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("media-host.example").build();
        SSLSocketFactory sockets = new HandshakeCertificates.Builder().heldCertificate(certificate)
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
        MockWebServer server = new MockWebServer();
        server.useHttps(sockets, false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path gets 404 but the same body.
                return new MockResponse().setResponseCode(request.getPath().equals("/api/ads/active") ? code : 404).setBody(body);
            }
        });
        server.start(443);
        return server;
    }

    // Idles the main looper until done, then 1 s more; 10 s at most.
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps 50 ms and advances the main looper 50 ms; the countdown drops only on
        // passes where done holds, so if done first holds on pass 30 the loop ends after pass 49,
        // and 200 passes cap it.
        for (int i = 0, more = 20; i < 200 && more > 0; i++) {
            if (done.getAsBoolean()) more--;
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50);
        }
    }

    static String shown(View view, CharSequence text) {
        // Hidden views add nothing, so logo and version alone give "Splash: logo Version 1.0.0".
        return view.getVisibility() == View.VISIBLE ? " " + text : "";
    }

    static List<String> screens(int code, String ads) throws Exception {
        List<String> screens = new ArrayList<>();
        try (MockWebServer server = serve(code, ads)) {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            TextView version = splash.findViewById(R.id.versionTextView), timer = splash.findViewById(R.id.timerTextView);
            await(() -> {
                String screen = "Splash:" + shown(splash.findViewById(R.id.logoImageView), "logo") + shown(version, version.getText())
                        + shown(splash.findViewById(R.id.splashImageView), "ad") + shown(timer, timer.getText());
                // Only new states are kept, in order of first appearance, so a timer text seen
                // over many polls is listed once.
                if (!screens.contains(screen)) screens.add(screen);
                return splash.isFinishing();
            });
            // The intent the splash started is replayed to build MainActivity.
            var opened = shadowOf(splash).getNextStartedActivity();
            WebView webView = Robolectric.buildActivity(MainActivity.class, opened).setup().get().findViewById(R.id.webView);
            ShadowWebView web = shadowOf(webView);
            // The latest dialog is the popup shown during MainActivity's onCreate.
            AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
            screens.add(opened.getComponent().getShortClassName() + ": " + web.getLastLoadedUrl() + ", JavaScript " + webView.getSettings().getJavaScriptEnabled()
                    + ", popup " + shadowOf(popup).getTitle() + ": " + shadowOf(popup).getMessage());
            // Clicking the positive button is expected to dismiss the popup, which the isShowing
            // value recorded later confirms.
            popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            int requests = server.getRequestCount();
            // onPageFinished is called by hand because the shadow WebView loads no page; the
            // request count taken just before lets the wait end once the banner request reaches
            // the server, plus a second for the response.
            web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
            await(() -> server.getRequestCount() > requests);
            // Stays null when no script was evaluated, as the no-ad test expects.
            screens.add("Popup after Close " + popup.isShowing() + ", banner " + web.getLastEvaluatedJavascript());
        }
        return screens;
    }
}
