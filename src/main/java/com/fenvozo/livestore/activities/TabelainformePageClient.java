/*
 * Makes the same swap as the chrome client when a page finishes loading. Whichever fires first
 * takes effect, and the repeat does nothing more.
 */
package com.fenvozo.livestore.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TabelainformePageClient extends WebViewClient{
    final Tabelainforme tabelainforme;
    TabelainformePageClient(Tabelainforme tabelainforme){
        this.tabelainforme = tabelainforme;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        tabelainforme.progressBar.setVisibility(View.GONE);
        tabelainforme.webView.setVisibility(View.VISIBLE);
    }
}
