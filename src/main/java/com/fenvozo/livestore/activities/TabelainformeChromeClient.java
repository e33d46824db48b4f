/*
 * Hides the activity's progress bar and shows its WebView once loading progress reaches exactly
 * 100. Lower progress values change nothing.
 */
package com.fenvozo.livestore.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TabelainformeChromeClient extends WebChromeClient{
    final Tabelainforme tabelainforme;
    TabelainformeChromeClient(Tabelainforme tabelainforme){
        this.tabelainforme = tabelainforme;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress){
        if (newProgress == 100){
            tabelainforme.progressBar.setVisibility(View.GONE);
            tabelainforme.webView.setVisibility(View.VISIBLE);
        }
    }
}
