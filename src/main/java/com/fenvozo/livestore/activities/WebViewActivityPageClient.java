/*
 * Makes the same swap as the chrome client when a page finishes loading. Whichever callback fires
 * first takes effect, and the second repeats it harmlessly.
 */
package com.fenvozo.livestore.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewActivityPageClient extends WebViewClient{
    final WebViewActivity webViewActivity;
    WebViewActivityPageClient(WebViewActivity webViewActivity){
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webViewActivity.progressBar.setVisibility(View.GONE);
        webViewActivity.webView.setVisibility(View.VISIBLE);
    }
}
