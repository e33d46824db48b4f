package com.andyhax;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ResponseHandler;

import com.Elneren.View.CustomDialog;
import com.PanelUrl;
import com.bumptech.glide.load.engine.Down;
import com.fenvozo.livestore.R;
import com.fenvozo.livestore.activities.TabelaJogos;
import com.fenvozo.livestore.activities.Tabelainforme;
import com.fenvozo.livestore.activities.WebViewActivity;

/**
 * Home screen, opened by InputActivity once the device or a code is accepted.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both run in the background: the colours and pictures they save show from the next start.
        ResponseHandler.fetchData(this);
        new Down(this, new String[]{PanelUrl._panelUrl + "logo.png", PanelUrl._panelUrl + "bg.jpg",
                PanelUrl._panelUrl + "banner.jpg"}).execute();
        setContentView(R.layout.activity_main);
        findViewById(R.id.tileJogos).setOnClickListener(v -> startActivity(new Intent(this, TabelaJogos.class)));
        findViewById(R.id.tileInforme).setOnClickListener(v -> startActivity(new Intent(this, Tabelainforme.class)));
        findViewById(R.id.tileSport).setOnClickListener(v -> startActivity(new Intent(this, WebViewActivity.class)));
        CustomDialog.showDialog(this);
    }
}
