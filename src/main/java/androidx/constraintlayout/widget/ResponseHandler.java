/*
 * Downloads a JSON style configuration on a background thread and saves it to the "AppConfig"
 * shared preferences that ConstraiintLayout reads when it is constructed. fetchData does the HTTP
 * GET off the main thread, then posts either processResponse or handleError to the main looper.
 * processResponse takes six fields from the JSON, replaces missing or malformed ones with fixed
 * fallbacks, logs them and writes all six keys. Nothing here updates existing views; only layouts
 * created after the write pick up the new values.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ResponseHandler {

    public static Context contexto;
    private static final String API_URL = "https://panel.example/app/cores.json";

    public static void fetchData(Context context) {
        // A null context returns before any thread starts, so no request is made.
        if (context == null) {
            Log.e("API_ERROR", "Contexto passado é nulo. Abortando requisição.");
            return;
        }

        ResponseHandler.contexto = context; // Salvar o contexto globalmente

        // Network I/O runs on a new thread because Android forbids it on the main thread; each
        // call starts its own thread, so overlapping calls can finish in either order and the last
        // write wins.
        new Thread(() -> {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(API_URL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Connecting and reading each wait at most 5000 ms; a timeout throws and reaches
                // the catch below.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setDoInput(true);

                int responseCode = connection.getResponseCode();
                // Any code other than 200, including other 2xx codes, is turned into an exception
                // so it follows the same error path.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();
                    String line;

                    // readLine drops line breaks, so the body is joined without them; JSON parsing
                    // does not depend on them.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }

                    // Both this and the error path post to the main looper, so parsing, logging
                    // and the preference write happen on the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> processResponse(context, response.toString()));

                } else {
                    throw new Exception("Erro na requisição: Código HTTP " + responseCode);
                }

            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> handleError("Erro ao conectar com a API: " + e.getMessage()));
            } finally {
                // Closing in finally releases the reader and connection on success and on every
                // exception; errors while closing are swallowed.
                try {
                    if (reader != null) reader.close();
                    if (connection != null) connection.disconnect();
                } catch (Exception ignored) {}
            }
        }).start();
    }

    /**
     * Runs on the main thread from the task fetchData posts.
     */
    private static void processResponse(Context context, String jsonResponse) {
        if (context == null) {
            Log.e("API_ERROR", "Contexto é nulo dentro de processResponse. Abortando.");
            return;
        }

        try {
            // A body that is not a JSON object throws JSONException, caught below, and nothing is
            // saved.
            JSONObject jsonObject = new JSONObject(jsonResponse);

            // Lendo valores da resposta
            String START_COLOR_XML = jsonObject.optString("START_COLOR_XML", "#FF7F00");
            // optString returns the fallback only when the key is missing; a present but malformed
            // string is caught by isValidColor below.
            String END_COLOR_XML = jsonObject.optString("END_COLOR_XML", "#FF0000");
            String BORDER_COLOR_NORMAL = jsonObject.optString("BORDER_COLOR_NORMAL", "#808080");
            String BORDER_COLOR_FOCUS = jsonObject.optString("BORDER_COLOR_FOCUS", "#FFFFFF");
            // optInt also falls back when the value cannot be read as a number, e.g. "abc" gives
            // 3.
            int BORDER_WIDTH_DP = jsonObject.optInt("BORDER_WIDTH_DP", 3);
            int CORNER_RADIUS_DP = jsonObject.optInt("CORNER_RADIUS_DP", 20);

            // Validando os valores; inválidos voltam ao padrão
            if (!isValidColor(START_COLOR_XML)) START_COLOR_XML = "#FF7F00";
            if (!isValidColor(END_COLOR_XML)) END_COLOR_XML = "#FF0000";
            if (!isValidColor(BORDER_COLOR_NORMAL)) BORDER_COLOR_NORMAL = "#808080";
            if (!isValidColor(BORDER_COLOR_FOCUS)) BORDER_COLOR_FOCUS = "#FFFFFF";
            // A zero or negative size becomes the fallback, e.g. -1 becomes 3, so every saved size
            // passes ConstraiintLayout's > 0 check.
            if (BORDER_WIDTH_DP <= 0) BORDER_WIDTH_DP = 3;
            if (CORNER_RADIUS_DP <= 0) CORNER_RADIUS_DP = 20;

            // LOG para depuração
            Log.d("API_RESPONSE", "START_COLOR_XML: " + START_COLOR_XML);
            Log.d("API_RESPONSE", "END_COLOR_XML: " + END_COLOR_XML);
            Log.d("API_RESPONSE", "BORDER_COLOR_NORMAL: " + BORDER_COLOR_NORMAL);
            Log.d("API_RESPONSE", "BORDER_COLOR_FOCUS: " + BORDER_COLOR_FOCUS);
            Log.d("API_RESPONSE", "BORDER_WIDTH_DP: " + BORDER_WIDTH_DP);
            Log.d("API_RESPONSE", "CORNER_RADIUS_DP: " + CORNER_RADIUS_DP);

            // Salvando em SharedPreferences
            SharedPreferences sharedPreferences = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Key names must match the ones ConstraiintLayout's getters read, or the layout keeps
            // its static values.
            editor.putString("START_COLOR_XML", START_COLOR_XML);
            editor.putString("END_COLOR_XML", END_COLOR_XML);
            editor.putString("BORDER_COLOR_NORMAL", BORDER_COLOR_NORMAL);
            editor.putString("BORDER_COLOR_FOCUS", BORDER_COLOR_FOCUS);
            editor.putInt("BORDER_WIDTH_DP", BORDER_WIDTH_DP);
            editor.putInt("CORNER_RADIUS_DP", CORNER_RADIUS_DP);
            editor.apply();

            Log.d("API_RESPONSE", "✅ Configurações salvas no SharedPreferences!");

        } catch (Exception e) {
            // Already on the main thread here, so the error is logged directly instead of posted.
            handleError("Erro ao processar a resposta da API: " + e.getMessage());
        }
    }

    private static void handleError(String error) {
        Log.e("API_ERROR", "❌ " + error);
    }

    /**
     * A length of 7 is #RRGGBB and a length of 9 is #AARRGGBB, in hex digits.
     */
    private static boolean isValidColor(String color) {
        // Every value that passes has 6 or 8 hex digits after '#', exactly what
        // ConstraiintLayout.convertXmlColorToJava accepts; e.g. "#FFF" fails and falls back.
        return color != null && !color.trim().isEmpty() && color.startsWith("#") && (color.length() == 7 || color.length() == 9)
                && color.substring(1).matches("[0-9A-Fa-f]+");
    }
}
