/*
 * Swaps the activity's progress bar for its WebView once loading progress reaches exactly 100.
 * Lower progress values leave both views as they are.
 */
package com.fenvozo.livestore.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewActivityChromeClient extends WebChromeClient {
    final WebViewActivity webViewActivity;
    WebViewActivityChromeClient(WebViewActivity webViewActivity){
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress){
        if (newProgress == 100){
            webViewActivity.progressBar.setVisibility(View.GONE);
            webViewActivity.webView.setVisibility(View.VISIBLE);
        }
    }
}
