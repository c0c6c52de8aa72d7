/*
 * Runs the whole launch through Launch.screens and compares the recorded screen strings: splash
 * states, then the main screen with its popup, then the banner script evaluated after the popup
 * closes. The last test checks the banner script's escaping directly.
 */
package com.jalsavik.live;

import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String URL = "https://media-host.example/";
    /**
     * The first URL has a leading space and the second a JSON-escaped trailing newline, so after
     * trimming they become URL + "1" and URL + "2".
     */
    static final String ADS = "[{\"ad_code_or_url\":\" " + URL + "1\"},{\"ad_code_or_url\":\"" + URL + "2\\n\"}]";
    static final String SPLASH = "Splash: logo Version 1.0.0", MAIN = ".MainActivity: " + URL + ", JavaScript true, popup Sponsored Ad: Video ad is loading...";
    static final String CLOSED = "Popup after Close false, banner ";

    @Test
    public void splashAdCountsDownThenMainScreenInjectsBanner() throws Exception {
        List<String> screens = Launch.screens(200, "{\"ads\":{\"Splash\":" + ADS + ",\"Banner\":" + ADS + "}}");
        assertEquals(List.of(SPLASH, "Splash: ad 3", "Splash: ad 2", "Splash: ad 1", MAIN), screens.subList(0, 5));
        // Either banner script is accepted because the entry is picked at random.
        assertTrue(List.of(CLOSED + AdManager.getBannerInjectionScript(URL + 1, "banner"),
                CLOSED + AdManager.getBannerInjectionScript(URL + 2, "banner")).contains(screens.get(5)));
    }

    @Test
    public void noAdOpensMainAtOnceAndLeavesPage() throws Exception {
        // No usable banner in any case: empty arrays, missing arrays, a non-JSON body, and an
        // empty body sent with status 500; each must skip the splash ad and evaluate no script
        // (null).
        for (String body : new String[] {"{\"ads\":{\"Splash\":[],\"Banner\":[]}}", "{\"ads\":{}}", "<html>", ""}) {
            assertEquals(List.of(SPLASH, MAIN, CLOSED + null), Launch.screens(body.isEmpty() ? 500 : 200, body));
        }
    }

    @Test
    public void leftSplashOpensNothing() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.finish();
        // The condition never holds, so this idles the full 10 seconds, giving any pending timer
        // time to start an activity.
        Launch.await(() -> false);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void bannerScriptEscapesValuesForSingleQuotedStrings() {
        String script = AdManager.getBannerInjectionScript(null, "a'b\\c\nd\re");
        // Expects null as the quoted text 'null', and a'b\c, newline, d, carriage return, e
        // written as a\'b\\c\nd\re inside single quotes.
        assertTrue(script.contains("'null';") && script.contains("('a\\'b\\\\c\\nd\\re')"));
    }
}
