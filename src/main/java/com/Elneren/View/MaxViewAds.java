/*
 * Shows a remote page in a transparent, hardware-layered WebView with JavaScript enabled. Each
 * constructor calls init, which sets up the view, attaches a client that runs an alpha animation
 * after each page finishes loading, and starts loading a fixed address built from
 * ConnectMax.mApiUrl.
 */
package com.Elneren.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Elneren.Conect.ConnectMax;

public class MaxViewAds extends WebView {
    /**
     * Built once when the class is initialized, so later changes to ConnectMax.mApiUrl do not
     * change it.
     */
    private static final String DEFAULT_URL = ConnectMax.mApiUrl + "allads2.php";

    private static final int SCROLL_DELAY = 100;

    private Handler handler;
    private boolean isScrolling = false;

    public MaxViewAds(Context context) {
        super(context);
        init();
    }

    public MaxViewAds(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxViewAds(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A transparent background lets transparent areas of the page show the views behind.
        setBackgroundColor(Color.TRANSPARENT);
        setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        getSettings().setJavaScriptEnabled(true);

        // Configurar animação de fade-in
        final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(0); // Duração da animação em milissegundos

        // onPageFinished runs for each finished load, including navigations inside the view, so
        // the animation replays each time.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Iniciar a animação após o carregamento da página
                view.startAnimation(fadeIn);
            }
        });

        // Loading begins during construction, so inflating this view from a layout starts a
        // network request at once.
        loadUrl(DEFAULT_URL);
    }
}
