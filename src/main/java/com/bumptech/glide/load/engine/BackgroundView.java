/*
 * Fills the view with an image decoded from bg.jpg, or from another name set through
 * setCacheFileName, in the app cache directory, cropped to cover the whole area. Loading happens
 * on each attach to a window, so a file replaced in the cache between attaches is shown the next
 * time. A missing or undecodable file only logs an error.
 */
package com.bumptech.glide.load.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;

public class BackgroundView extends ImageView {
    private static final String TAG = "CacheImageView";
    private String fileName = "bg.jpg"; // Nome padrão do arquivo

    // Construtores
    public BackgroundView(Context context) {
        super(context);
        init();
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Inicialização padrão
    private void init() {
        setScaleType(ScaleType.CENTER_CROP); // Ajusta a escala da imagem
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadImageFromCache();
    }

    // Método para carregar a imagem do Cache Directory
    private void loadImageFromCache() {
        // Resolved inside getCacheDir, the same directory Down writes to under each URL's last
        // path segment.
        File file = new File(getContext().getCacheDir(), fileName);
        // When no file exists, setImageBitmap is never called, so the view keeps whatever drawable
        // it already had.
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                setImageBitmap(bitmap);
                Log.d(TAG, "Imagem carregada e exibida com sucesso.");
            } else {
                Log.e(TAG, "Erro ao carregar o Bitmap da imagem.");
            }
        } else {
            Log.e(TAG, "Arquivo " + fileName + " não encontrado no Cache Directory.");
        }
    }

    // Método para atualizar o nome do arquivo
    public void setCacheFileName(String fileName) {
        this.fileName = fileName;
    }
}
