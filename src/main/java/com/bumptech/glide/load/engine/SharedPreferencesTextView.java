package com.bumptech.glide.load.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * Shows the string stored in the "AppData" preferences under sharedPrefKey, or defaultValue when
 * no such key exists.
 */
public class SharedPreferencesTextView extends TextView {
    private static final String TAG = "SharedPreferencesTextView";
    private String sharedPrefKey = "name"; // Chave padrão no SharedPreferences
    private String defaultValue = "IBO 4.9.0"; // Valor padrão (OPCIONAL)

    // Construtores
    public SharedPreferencesTextView(Context context) {
        super(context);
        init();
    }

    public SharedPreferencesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SharedPreferencesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Inicialização padrão
    private void init() {
        // Runs during construction, before any setter. Any XML-set text is therefore replaced by
        // the stored value.
        loadTextFromSharedPreferences(); // Carrega o texto ao inicializar
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads again on every attach, so a value saved while the view was detached shows up when
        // it comes back.
        loadTextFromSharedPreferences(); // Carrega o texto ao anexar à janela
    }

    // Método para carregar o texto do SharedPreferences
    private void loadTextFromSharedPreferences() {
        // The file name "AppData" has to match wherever the value is written.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("AppData", Context.MODE_PRIVATE);
        // The default applies only when the key is missing. A stored empty string shows as empty
        // text.
        String name = sharedPreferences.getString(sharedPrefKey, defaultValue); // Usa a chave e o valor padrão

        setText(name); // Define o texto na TextView
        Log.d(TAG, "Nome exibido: " + name);
    }

    // Método para atualizar a chave do SharedPreferences
    public void setSharedPrefKey(String sharedPrefKey) {
        this.sharedPrefKey = sharedPrefKey;
        // Reloads at once, so the text follows the new key without waiting for the next attach.
        loadTextFromSharedPreferences(); // Atualiza o texto com base na nova chave
    }

    // Método para atualizar o valor padrão
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        // The new default shows only when the current key has no stored value.
        loadTextFromSharedPreferences(); // Atualiza o texto com base no novo valor padrão
    }
}
