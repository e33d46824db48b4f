/*
 * Gates app startup behind a server-side activation check. onCreate shows a full-screen loading
 * dialog, derives a device ID in MAC address form and, after 7 seconds, runs a recurring check.
 * The check first asks the verification API whether that device ID is registered, then retries any
 * saved code. When both fail, the code-entry layout is shown and the check repeats every 10
 * seconds. A typed code cancels the pending check and is sent together with the device ID. Any
 * success stops the polling and replaces the task with MainActivity.
 */
package com.bumptech.glide.load.model;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.andyhax.MainActivity;
import com.bumptech.glide.Glide;
import com.fenvozo.livestore.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

public class InputActivity extends AppCompatActivity {

    // URL da API de verificação
    static final String API_URL = "https://verificacao.example/api/verificar_codigo.php";

    /**
     * KEY_CODIGO holds only a code the server accepted. KEY_DEVICE_ID is rewritten on every
     * onCreate.
     */
    static final String PREF_NAME = "CodigoPrefs";
    static final String KEY_CODIGO = "codigo_salvo";
    static final String KEY_DEVICE_ID = "device_id";

    SharedPreferences sharedPreferences;
    EditText editTextCodigo;
    Button buttonConfirmar;
    TextView textViewDeviceId;
    String deviceId;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity. Every delayed check goes through this one handler, which is what lets
     * removeCallbacks cancel them.
     */
    Handler handler = new Handler();
    /**
     * Assigned once in iniciarVerificacaoPeriodica and reposted as the same instance, so
     * removeCallbacks on it only has an effect after that method has run.
     */
    Runnable verificaAutorizacaoRunnable;
    Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mostra tela de carregamento inicial
        showLoadingDialog();

        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        // Gerar Device ID formatado como MAC
        String strDeviceId = getRawDeviceId();
        // The same XX:XX:XX:XX:XX:XX string is stored, sent to the server and shown on the input
        // screen.
        deviceId = formatAsMacAddress(strDeviceId);
        sharedPreferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();

        // Must come after deviceId is set, because the runnable reads the field when it fires.
        iniciarVerificacaoPeriodica();
    }

    private void showLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);  // Fundo preto
        layout.setPadding(50, 50, 50, 50);
        layout.setGravity(Gravity.CENTER);

        // ImageView para o GIF
        ImageView gifImageView = new ImageView(this);
        LinearLayout.LayoutParams gifParams = new LinearLayout.LayoutParams(
                150, 150);
        gifParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(gifImageView, gifParams);

        // Carrega o GIF usando Glide
        Glide.with(this)
                .asGif()
                .load(R.drawable.loader)
                .into(gifImageView);

        // TextView de texto
        TextView textView = new TextView(this);
        textView.setText("Aguarde Iniciando Aplicativo...");
        textView.setTextColor(Color.WHITE);  // Cor branca para o texto
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = 20;
        layout.addView(textView, textParams);

        loadingDialog.setContentView(layout);
        // Back cannot close the dialog; only the first run of the check dismisses it.
        loadingDialog.setCancelable(false);

        if (loadingDialog.getWindow() != null) {
            // Fundo preto para a janela da dialog
            loadingDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.BLACK));  // Fundo preto
            loadingDialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        loadingDialog.show();
    }

    /**
     * Each run of the check calls this, so the guard makes later calls do nothing once the dialog
     * is gone.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void iniciarVerificacaoPeriodica() {
        verificaAutorizacaoRunnable = new Runnable() {
            // Inside the lambdas below, this still refers to this Runnable, so postDelayed(this,
            // ...) reschedules the same full check, MAC first.
            @Override
            public void run() {
                // Fecha a tela de carregamento antes de fazer verificações
                dismissLoadingDialog();

                // 1. Verificar por MAC
                new VerificarMacTask(deviceId, success -> {
                    // A registered device ID skips the code check entirely.
                    if (success) {
                        reiniciarApp();
                    } else {
                        // 2. Verificar por código salvo
                        String codigoSalvo = sharedPreferences.getString(KEY_CODIGO, null);
                        // A null saved code, or the literal AUTOMAC, skips the code request and
                        // goes straight to the input screen.
                        if (codigoSalvo != null && !codigoSalvo.equals("AUTOMAC")) {
                            // On failure the stored code is kept, so it is retried on every later
                            // cycle after the device ID check.
                            new VerificarCodigoTask(codigoSalvo, deviceId, true, codSuccess -> {
                                if (!codSuccess) {
                                    mostrarTelaDeInput(deviceId);
                                    // The input screen stays up while the next check waits 10 s.
                                    handler.postDelayed(this, 10000);
                                } else {
                                    reiniciarApp();
                                }
                            }).execute();
                        } else {
                            mostrarTelaDeInput(deviceId);
                            handler.postDelayed(this, 10000);
                        }
                    }
                }).execute();
            }
        };
        // The first check fires 7 s after onCreate, so the loading dialog stays up at least that
        // long.
        handler.postDelayed(verificaAutorizacaoRunnable, 7000); // Aguarda 7 segundos antes da primeira verificação
    }

    /**
     * Returns ANDROID_ID. A fresh random UUID is returned instead when ANDROID_ID is null, equals
     * the one fixed value below, or the lookup throws, and in those cases the ID changes on every
     * launch.
     */
    private String getRawDeviceId() {
        try {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null && !androidId.equals("9774d56d682e549c")) {
                return androidId;
            } else {
                return UUID.randomUUID().toString();
            }
        } catch (Exception e) {
            return UUID.randomUUID().toString();
        }
    }

    private String formatAsMacAddress(String input) {
        // Keeps only hex digits, uppercased. A UUID gives 32 of them, and only the first 12 are
        // used.
        String cleaned = input.replaceAll("[^a-fA-F0-9]", "").toUpperCase();
        if (cleaned.length() < 12) {
            // Right-pads short input with zeros to 12 characters, so substring(0, 12) cannot
            // throw. Example: a1b2-c3 cleans to A1B2C3 and pads to A1B2C3000000.
            cleaned = String.format("%-12s", cleaned).replace(' ', '0');
        }
        cleaned = cleaned.substring(0, 12).replaceAll("(.{2})", "$1:");
        // Grouping adds a colon after every pair, giving A1:B2:C3:00:00:00: for the example above.
        // Cutting at 17 drops the trailing colon.
        return cleaned.substring(0, 17);
    }

    /**
     * editTextCodigo acts as the flag, so the layout is inflated only on the first call. Later
     * calls return without touching the views, and the click listener keeps the deviceId from that
     * first call.
     */
    private void mostrarTelaDeInput(String deviceId) {
        if (editTextCodigo == null) {
            setContentView(R.layout.activity_input);
            editTextCodigo = findViewById(R.id.editTextCodigo);
            buttonConfirmar = findViewById(R.id.buttonConfirmar);
            textViewDeviceId = findViewById(R.id.textViewDeviceId);

            textViewDeviceId.setText("ID do Dispositivo: " + deviceId);

            // Blank or whitespace-only input only shows a toast; nothing is sent.
            buttonConfirmar.setOnClickListener(v -> {
                String codigo = editTextCodigo.getText().toString().trim();
                if (!codigo.isEmpty()) {
                    // Cancels the pending periodic check so it cannot replace the screen while the
                    // typed code is verified. The result handler reposts the check on failure.
                    handler.removeCallbacks(verificaAutorizacaoRunnable);
                    verificarCodigo(codigo, deviceId);
                } else {
                    Toast.makeText(this, "Digite um código", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same flow as the saved-code branch inside the runnable: success restarts, and failure shows
     * the input screen and reschedules the check in 10 s.
     */
    private void verificarCodigoSalvo(String codigo, String deviceId) {
        new VerificarCodigoTask(codigo, deviceId, true, success -> {
            if (success) {
                reiniciarApp();
            } else {
                mostrarTelaDeInput(deviceId);
                handler.postDelayed(verificaAutorizacaoRunnable, 10000);
            }
        }).execute();
    }

    private void verificarCodigo(String codigo, String deviceId) {
        new VerificarCodigoTask(codigo, deviceId, false, success -> {
            if (success) {
                // Only a code the server confirmed is saved, so later cycles retry it after the
                // device ID check.
                sharedPreferences.edit().putString(KEY_CODIGO, codigo).apply();
                Toast.makeText(this, "Logado com sucesso", Toast.LENGTH_LONG).show();
                reiniciarApp();
            } else {
                Toast.makeText(this, "Desculpe Código inválido ou Ativado", Toast.LENGTH_SHORT).show();
                mostrarTelaDeInput(deviceId);
                // Resumes the 10 s polling that the button press cancelled.
                handler.postDelayed(verificaAutorizacaoRunnable, 10000);
            }
        }).execute();
    }

    /**
     * Removing callbacks first stops any queued check from reopening the input screen.
     * MainActivity then starts with NEW_TASK and CLEAR_TOP, and finishAffinity closes this
     * activity and those below it in the task.
     */
    private void reiniciarApp() {
        handler.removeCallbacks(verificaAutorizacaoRunnable);
        Intent intent = new Intent(InputActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();
    }

    // CallBack simples
    interface Callback {
        /**
         * Called from onPostExecute, so it runs on the main thread. The value is true only for an
         * HTTP 200 reply whose existe field is true.
         */
        void onResult(boolean result);
    }

    // Task para verificar por MAC
    private class VerificarMacTask extends AsyncTask<Void, Void, Boolean> {
        private String deviceId;
        private Callback callback;
        private String m3uUrl;

        public VerificarMacTask(String deviceId, Callback callback) {
            this.deviceId = deviceId;
            this.callback = callback;
        }

        /**
         * Posts {"mac_address": deviceId} with 10 s connect and read timeouts. Any non-200 status
         * yields false. Any exception, such as a timeout, malformed JSON or a missing existe
         * field, is printed and also yields false.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                URL url = new URL(API_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);

                JSONObject jsonParam = new JSONObject();
                jsonParam.put("mac_address", deviceId);

                OutputStream os = connection.getOutputStream();
                os.write(jsonParam.toString().getBytes("UTF-8"));
                os.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();

                    JSONObject jsonResponse = new JSONObject(response.toString());
                    boolean macExiste = jsonResponse.getBoolean("existe");
                    // m3u_url is read only when existe is true and the key is present.
                    if(macExiste && jsonResponse.has("m3u_url")){
                        m3uUrl = jsonResponse.getString("m3u_url");
                    }
                    return macExiste;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Runs on the main thread, so the callback may change views or show toasts directly. A
         * null callback drops the result.
         */
        @Override
        protected void onPostExecute(Boolean macExiste) {
            if (callback != null) {
                callback.onResult(macExiste);
            }
        }
    }

    // Task para verificar por código
    private class VerificarCodigoTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same request, timeouts and reply handling as VerificarMacTask, but the JSON body carries
         * both codigo and mac_address.
         */
        private String codigo;
        private String deviceId;
        private Callback callback;
        private boolean isVerificacaoSalva;
        private String m3uUrl;

        public VerificarCodigoTask(String codigo, String deviceId, boolean isVerificacaoSalva, Callback callback) {
            this.codigo = codigo;
            this.deviceId = deviceId;
            this.isVerificacaoSalva = isVerificacaoSalva;
            this.callback = callback;
        }

        /**
         * Returns the server's existe flag for the code and device pair; non-200 replies and
         * exceptions give false.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                URL url = new URL(API_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);

                JSONObject jsonParam = new JSONObject();
                jsonParam.put("codigo", codigo);
                jsonParam.put("mac_address", deviceId);

                OutputStream os = connection.getOutputStream();
                os.write(jsonParam.toString().getBytes("UTF-8"));
                os.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();

                    JSONObject jsonResponse = new JSONObject(response.toString());
                    boolean codigoExiste = jsonResponse.getBoolean("existe");
                    if(codigoExiste && jsonResponse.has("m3u_url")){
                        m3uUrl = jsonResponse.getString("m3u_url");
                    }
                    return codigoExiste;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean codigoExiste) {
            if (callback != null) {
                callback.onResult(codigoExiste);
            }
        }
    }
}
