// Stand-in for AdvancedWebView (JitPack only): a WebView with the mixed-content switch.
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {
    /**
     * Unlike the library, these constructors leave JavaScript disabled.
     */
    public AdvancedWebView(Context c) { super(c); }
    public AdvancedWebView(Context c, AttributeSet a) { super(c, a); }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
}
