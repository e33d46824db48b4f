/*
 * Checks the three web screens. Each loads its page from MaxApi.mApiUrl and swaps its progress bar
 * for the web view once the page is ready. assertSwap calls the view's chrome client and web
 * client directly, since no page really loads here.
 */
package com.fenvozo.livestore.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.Jaltavel.Config.MaxApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each screen shows its progress bar until its page is ready. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    @Test
    public void tabelaJogosShowsItsPage() {
        TabelaJogos screen = Robolectric.buildActivity(TabelaJogos.class).setup().get();
        assertSwap(screen.webView, screen.progressBar, "allads1.php");
    }

    @Test
    public void tabelainformeShowsItsPage() {
        Tabelainforme screen = Robolectric.buildActivity(Tabelainforme.class).setup().get();
        assertSwap(screen.webView, screen.progressBar, "allads2.php");
    }

    @Test
    public void sportShowsItsPage() {
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // The sport tile's screen loads the same page as Tabelainforme.
        assertSwap(screen.webView, screen.progressBar, "allads2.php");
    }

    private static void assertSwap(WebView webView, ProgressBar progressBar, String page) {
        assertEquals(MaxApi.mApiUrl + page, shadowOf(webView).getLastLoadedUrl());
        assertShown(progressBar, webView);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // At 99 percent the bar still shows; only 100 brings the swap.
        chrome.onProgressChanged(webView, 99);
        assertShown(progressBar, webView);
        chrome.onProgressChanged(webView, 100);
        assertShown(webView, progressBar);

        // Both views are reset first, so the check shows that onPageFinished does the swap by
        // itself, apart from any progress event.
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, MaxApi.mApiUrl + page);
        assertShown(webView, progressBar);
    }

    private static void assertShown(View shown, View hidden) {
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(View.GONE, hidden.getVisibility());
    }
}
