/*
 * Loads the same server page as MaxViewAds3 into a transparent WebView with JavaScript on and a
 * hardware layer. init, reached from every constructor, sets the appearance, attaches a client
 * that animates the view in after each page finishes, and then requests the page.
 */
package com.Jaltavel.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Jaltavel.Config.MaxApi;

public class MaxViewSport extends WebView {
    private static final int SCROLL_DELAY = 100;
    /**
     * A static final built from MaxApi.mApiUrl at class initialisation, so the base address has to
     * be in place before this class is first used.
     */
    private static final String DEFAULT_URL = MaxApi.mApiUrl + "allads2.php";
    private Handler handler;
    private boolean isScrolling = false;

    public MaxViewSport(Context context) {
        super(context);
        init();
    }

    public MaxViewSport(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxViewSport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Configurações básicas para tornar o fundo transparente
        setBackgroundColor(Color.TRANSPARENT);
        setLayerType(View.LAYER_TYPE_HARDWARE, null); // Habilita aceleração de hardware


        getSettings().setJavaScriptEnabled(true);


        // Animação de aparecimento
        final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(0);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Quando a página carregar, aplica a animação
                view.startAnimation(fadeIn);
            }
        });
        // Placed last in init so the client and settings are in effect for the first page.
        loadUrl(DEFAULT_URL);
    }
}
