/*
 * Inflates the activity_MaxSport layout and passes this activity to two clients, which read its
 * WebView and ProgressBar fields to swap the bar for the page.
 */
package com.fenvozo.livestore.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.grupoipear.ph3ipmaxultra.R;

/**
 * Shows the progress bar until its clients reveal the page.
 */
public class WebViewActivity extends AppCompatActivity {
    /**
     * Package-private so both clients can reach them; assigned before either client is attached.
     */
    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_MaxSport);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        webView.setWebViewClient(new WebViewActivityPageClient(this));
        webView.setWebChromeClient(new WebViewActivityChromeClient(this));
    }
}
