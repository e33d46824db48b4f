/*
 * Does the same swap as the chrome client when a page finishes. Whichever callback comes first
 * wins, and the later one changes nothing.
 */
package com.fenvozo.livestore.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TabelaJogosPageClient extends WebViewClient{
    final TabelaJogos tabelaJogos;
    TabelaJogosPageClient(TabelaJogos tabelaJogos){
        this.tabelaJogos = tabelaJogos;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        tabelaJogos.progressBar.setVisibility(View.GONE);
        tabelaJogos.webView.setVisibility(View.VISIBLE);
    }
}
