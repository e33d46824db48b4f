/*
 * Fetches a URL on an AsyncTask background thread and passes the body to an ApiResponse callback
 * on the UI thread. execute builds a new APIConnector for each call, since an AsyncTask instance
 * can run only once. doInBackground reads the body, and onPostExecute turns a null result into the
 * text "error" before calling back.
 */
package com.bumptech.glide.load.engine;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApiRequest {

    public void execute(String url, ApiResponse callback) {
        new APIConnector(callback).execute(url);
    }

    public class APIConnector extends AsyncTask<String, Void, String> {

        private ApiResponse apiResponse;

        public APIConnector(ApiResponse apiResponse) {
            this.apiResponse = apiResponse;
        }

        @Override
        protected String doInBackground(String... args) {
            StringBuilder result = new StringBuilder();
            HttpURLConnection urlConnection = null;

            try {
                URL url = new URL(args[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(5000);
                urlConnection.setDoInput(true);

                // getResponseCode sends the request; any status other than 200, even another 2xx,
                // yields null and so "error".
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    // readLine drops line terminators, so a body with the two lines "a" and "b"
                    // arrives as "ab".
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                Log.e("erro", e.toString());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // Em caso de exceção devolve o que já foi lido (possivelmente vazio)
            return result.toString();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // An exception leaves a non-null, possibly empty string, so callers can receive ""
            // instead of "error".
            if (response != null) {
                apiResponse.onResponse(response);
            } else {
                apiResponse.onResponse("error");
            }
        }
    }

    // Callback para processar a resposta
    public interface ApiResponse {
        void onResponse(String response);
    }
}
