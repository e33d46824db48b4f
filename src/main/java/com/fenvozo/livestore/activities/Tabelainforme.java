package com.fenvozo.livestore.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.grupoipear.ph3ipmaxultra.R;

/**
 * Only sets the layout. The view fields stay null unless they are assigned elsewhere.
 */
public class Tabelainforme extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.Tabelainforme);
    }
}
