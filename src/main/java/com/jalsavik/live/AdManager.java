package com.jalsavik.live;

import android.app.AlertDialog;
import android.content.Context;

public class AdManager {
    // Shows a placeholder "video ad" dialog that the user can close
    public static void showPopupAd(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Sponsored Ad")
                .setMessage("Video ad is loading...")
                .setPositiveButton("Close", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * When no element has containerId the script changes nothing.
     */
    public static String getBannerInjectionScript(String bannerUrl, String containerId) {
        // JS snippet that replaces the container's content with the banner image
        return "var img = document.createElement('img');" +
                "img.src = '" + escapeJsString(bannerUrl) + "';" +
                "img.style.width = '100%';" +
                "img.style.marginTop = '10px';" +
                "var container = document.getElementById('" + escapeJsString(containerId) + "');" +
                "if(container) { container.innerHTML = ''; container.appendChild(img); }";
    }

    // Escapes a value for use inside a single-quoted JS string literal
    private static String escapeJsString(String value) {
        if (value == null) {
            // Null becomes the text null inside the quotes instead of throwing.
            return "null";
        }
        // Backslashes are doubled first; doing it later would also double the backslash added
        // before each quote. Example: a'b becomes a\'b.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
