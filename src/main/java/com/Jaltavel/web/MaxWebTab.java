package com.Jaltavel.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Jaltavel.Config.MaxApi;

public class MaxWebTab extends WebView {
    private static final int SCROLL_DELAY = 100; // Milissegundos entre cada incremento (ajuste a velocidade)
    private static final String DEFAULT_URL = MaxApi.mApiUrl + "webview2.php";
    private Handler handler;
    private boolean isScrolling = false;

    public MaxWebTab(Context context) {
        super(context);
        init();
    }

    public MaxWebTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxWebTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The client is set before the load, so the first onPageFinished already starts the
     * auto-scroll.
     */
    private void init() {
        // Configurações básicas
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Quando a página carregar, inicia o scroll
                scrollToBottom();
            }
        });


        WebSettings settings = getSettings();
        setBackgroundColor(Color.TRANSPARENT);
        setLayerType(View.LAYER_TYPE_HARDWARE, null); // Habilita aceleração de hardware


        settings.setJavaScriptEnabled(true);


        // Carrega a URL padrão
        loadUrl(DEFAULT_URL);
    }

    /**
     * Scrolls down 1 pixel every SCROLL_DELAY ms until the bottom is reached. At 100 ms per step
     * that is 10 px per second, so 500 px of extra content takes about 50 s.
     */
    public void scrollToBottom() {


        // Verifica se já está rolando para evitar múltiplos handlers
        if (!isScrolling) {
            // A fresh Handler is made on each start, bound to the calling thread's looper, which
            // here is the UI thread.
            handler = new Handler();
            isScrolling = true;



            // Função para rolar um pouco e repetir
            Runnable scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    // The reading is taken again on every tick, so content that grows while
                    // scrolling lengthens the run.
                    int currentScrollY = getScrollY();
                    int viewHeight = getHeight();
                    // getContentHeight is in CSS pixels. Multiplying by the scale converts it to
                    // view pixels, so it can be compared with the scroll position.
                    int contentHeight = (int) (getContentHeight() * getScale());

                    // Stops once the bottom of the viewport reaches the content height. Content
                    // shorter than the view ends the loop on the first tick.
                    if (currentScrollY + viewHeight < contentHeight) {
                        scrollBy(0, 1); // Move 1 pixel
                        handler.postDelayed(this, SCROLL_DELAY);
                    } else {
                        isScrolling = false; // Para o loop ao atingir o fim
                    }
                }
            };
            // Every tick goes through handler, so stopScrolling can cancel even the first one.
            handler.postDelayed(scrollRunnable, SCROLL_DELAY);
        }
    }

    /**
     * Does nothing unless a scroll is running. After this call, scrollToBottom can start again.
     */
    public void stopScrolling() {
        if (isScrolling) {
            if (handler != null) {
                // This clears only the messages of handler.
                handler.removeCallbacksAndMessages(null);
            }
            isScrolling = false;
        }
    }
}
