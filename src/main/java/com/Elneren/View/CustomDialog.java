package com.Elneren.View;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fenvozo.livestore.R;

public class CustomDialog extends Dialog {
    public CustomDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_toast);
        // The dialog is shown inside the constructor, so creating one displays it right away.
        show(); // Certifique-se de que o diálogo está sendo exibido
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WebView webViewGif = findViewById(R.id.webViewGif);
        webViewGif.loadUrl("file:///android_asset/mod.gif");

        // Opcional: Definir a cor de fundo como transparente
        webViewGif.setBackgroundColor(Color.TRANSPARENT);

// Desativar barras de rolagem
        webViewGif.setVerticalScrollBarEnabled(false);  // Desativar rolagem vertical
        webViewGif.setHorizontalScrollBarEnabled(false);

        Button btnExit = findViewById(R.id.btnExit);
        // Clicking Exit only dismisses the dialog. The pending auto-dismiss can still run
        // afterwards.
        btnExit.setOnClickListener(v -> dismiss());
        Button btnLink = findViewById(R.id.btnLink);
        btnLink.setFocusable(true);
        btnLink.setFocusableInTouchMode(true);
        // Focus starts on the link button, so a D-pad or remote can activate it right away.
        btnLink.requestFocus();
// Defina a ação ao clicar no botão
        btnLink.setOnClickListener(v -> {
            String url = "https://t.me/example_channel";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Checking for a handler first avoids an ActivityNotFoundException when no app can
            // open the link.
            if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                v.getContext().startActivity(intent);
            } else {
                Toast.makeText(v.getContext(), "Aplicativo Telegram não encontrado", Toast.LENGTH_SHORT).show();
            }
        });

// Configura o tempo de auto-dismiss
        new Handler().postDelayed(() -> {
            // Fecha automaticamente após 5 segundos, unless the window is already gone, as when
            // its activity was destroyed first
            if (getWindow().getDecorView().isAttachedToWindow()) dismiss();
        }, 5000);
    }

    public static void showDialog(Context context) {
        new CustomDialog(context).show();
    }
}
