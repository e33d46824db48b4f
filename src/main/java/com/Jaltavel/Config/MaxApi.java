package com.Jaltavel.Config;

/**
 * Every WebView in this package builds its page address once, from this base, when its class first
 * loads.
 */
public class MaxApi {
    // Endereço base da API
    public static String mApiUrl = "https://api-server.example/panel/api/";
}
