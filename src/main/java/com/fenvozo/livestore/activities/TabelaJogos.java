package com.fenvozo.livestore.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.grupoipear.ph3ipmaxultra.R;

/**
 * Only inflates the layout. webView and progressBar are never assigned here.
 */
public class TabelaJogos extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.TabelaSport);
    }
}
