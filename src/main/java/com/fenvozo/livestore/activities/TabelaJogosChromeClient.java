/*
 * When loading progress reaches exactly 100, hides the activity's progress bar and shows its
 * WebView. Earlier progress values change nothing.
 */
package com.fenvozo.livestore.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TabelaJogosChromeClient extends WebChromeClient {
    final TabelaJogos tabelaJogos;
    TabelaJogosChromeClient(TabelaJogos tabelaJogos) {
        this.tabelaJogos = tabelaJogos;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress){
        if (newProgress == 100){
            tabelaJogos.progressBar.setVisibility(View.GONE);
            tabelaJogos.webView.setVisibility(View.VISIBLE);
        }
    }
}
