/*
 * Downloads a list of URLs one after another on a worker thread into the app cache directory. Each
 * file is saved under the last path segment of its URL, the same name the cached image views look
 * up. Each download is written first as temp_ plus that name and only then renamed over any old
 * copy, so an interrupted transfer never carries the final name. The first failure stops the loop,
 * leaving earlier files replaced and later ones untouched; onPostExecute only logs the outcome.
 */
package com.bumptech.glide.load.engine;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Down extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "DownloadImageTask";
    private String[] urls;
    private Context context;

    public Down(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        for (String urlStr : urls) {
            String fileName = getFileNameFromUrl(urlStr);

            if (!downloadImage(urlStr, fileName)) {
                return false; // Interrompe na primeira falha
            }
        }

        return true;
    }

    // Extrai o nome do arquivo da URL
    private String getFileNameFromUrl(String urlStr) {
        // lastIndexOf returns -1 when there is no slash, so adding 1 gives 0 and the whole string
        // is kept. For a URL ending in /img/logo.png the name is logo.png.
        return urlStr.substring(urlStr.lastIndexOf('/') + 1);
    }

    // Baixa uma imagem e salva como arquivo temporário, depois renomeia
    private boolean downloadImage(String urlStr, String fileName) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            // getInputStream throws for HTTP error statuses such as 404, and the IOException
            // branch turns that into a false result.
            inputStream = new BufferedInputStream(urlConnection.getInputStream());

            File cacheDir = context.getCacheDir();
            File tempFile = new File(cacheDir, "temp_" + fileName);

            outputStream = new FileOutputStream(tempFile);

            byte[] buffer = new byte[1024];
            int bytesRead;

            // Copies in 1024-byte chunks; read returns -1 only at end of stream, and bytesRead
            // limits each write to the bytes actually filled.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            // Renomeia o arquivo temporário para o nome final
            File finalFile = new File(cacheDir, fileName);
            if (finalFile.exists()) {
                finalFile.delete(); // Remove o arquivo antigo
            }
            tempFile.renameTo(finalFile);

            Log.d(TAG, "Downloaded image: " + urlStr + " as " + fileName);

        } catch (IOException e) {
            Log.e(TAG, "Error downloading image: " + fileName + ": " + e.getMessage());
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                Log.e(TAG, "Error closing resources: " + e.getMessage());
            }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            Log.d(TAG, "Images downloaded and replaced successfully!");
        } else {
            Log.e(TAG, "Failed to download images.");
        }
    }
}
