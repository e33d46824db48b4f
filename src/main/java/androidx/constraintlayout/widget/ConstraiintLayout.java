/*
 * Builds a ConstraintLayout subclass whose background is a rounded, top-to-bottom two-color
 * gradient with a border that changes color when the view is focused, selected or pressed. Each
 * constructor stores its context in a static field and calls init. init reads six style values
 * from the "AppConfig" shared preferences, copies any usable ones into the static fields, converts
 * the colors to ARGB ints and installs a StateListDrawable. Because the fields are static, a value
 * read by one instance stays in place for later instances. Preferences are read only during
 * construction, so views built before new settings are saved keep their old look.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConstraiintLayout extends androidx.constraintlayout.widget.ConstraintLayout {

    /**
     * Static, so every instance overwrites it with its own context during construction, and init
     * passes it to the preference getters.
     */
    public static Context context;
    /**
     * Starting values that a non-blank preference replaces; each must be #RRGGBB or #AARRGGBB for
     * convertXmlColorToJava to accept it.
     */
    public static String START_COLOR_XML = "#FF7F00";
    public static String END_COLOR_XML = "#FF0000";
    public static String BORDER_COLOR_NORMAL = "#FF7F00";
    public static String BORDER_COLOR_FOCUSED = "#FFFFFF"; // Branco por padrão
    /**
     * Sizes in dp, turned into pixels by dpToPx when each drawable is built; only positive
     * preference values replace them.
     */
    public static int BORDER_WIDTH_DP = 3;
    public static int CORNER_RADIUS_DP = 20;

    public ConstraiintLayout(@NonNull Context context) {
        super(context);
        this.context = context;
        // init runs after super so that getResources and setBackground work on a fully built view.
        init();
    }

    public ConstraiintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ConstraiintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The getters return "" or 0 when a key was never saved, which isValid and the > 0 checks
     * treat as absent, so the current static value is kept.
     */
    private void init() {
        // Verifica se a API retornou cores personalizadas
        String startColorApi = getStartColor(context);
        String endColorApi = getEndColor(context);
        String borderColorApi = getBorderColor(context);
        String borderColorFocusApi = getBorderColorFocus(context);
        int borderWidthApi = getBorderWidth(context);
        int cornerRadiusApi = getCornerRadius(context);

        // Atualiza apenas os valores que vieram da API
        if (isValid(startColorApi)) START_COLOR_XML = startColorApi;
        if (isValid(endColorApi)) END_COLOR_XML = endColorApi;
        if (isValid(borderColorApi)) BORDER_COLOR_NORMAL = borderColorApi;
        if (isValid(borderColorFocusApi)) BORDER_COLOR_FOCUSED = borderColorFocusApi;
        // Zero or negative sizes are ignored, e.g. a stored 0 (the getter's missing-key result)
        // leaves BORDER_WIDTH_DP unchanged.
        if (borderWidthApi > 0) BORDER_WIDTH_DP = borderWidthApi;
        if (cornerRadiusApi > 0) CORNER_RADIUS_DP = cornerRadiusApi;

        // Converte as cores
        int startColor = convertXmlColorToJava(START_COLOR_XML);
        // In these conversions a non-blank color that is not 6 or 8 characters after an optional
        // '#' throws IllegalArgumentException, and non-hex digits throw NumberFormatException, so
        // a bad stored value makes the constructor fail.
        int endColor = convertXmlColorToJava(END_COLOR_XML);
        int borderColorNormal = convertXmlColorToJava(BORDER_COLOR_NORMAL);
        int borderColorFocused = convertXmlColorToJava(BORDER_COLOR_FOCUSED);

        // Configurar o StateListDrawable
        StateListDrawable selector = new StateListDrawable();

        // Estado normal (GradientDrawable)
        GradientDrawable defaultDrawable = createGradientDrawable(startColor, endColor, borderColorNormal);

        // Estado focado (com borda diferente)
        GradientDrawable focusedDrawable = createGradientDrawable(startColor, endColor, borderColorFocused);

        // Mapeando estados
        selector.addState(new int[]{android.R.attr.state_focused}, focusedDrawable); // Quando em foco
        // Focused, selected and pressed share one drawable, so any of these states shows the
        // focused border color.
        selector.addState(new int[]{android.R.attr.state_selected}, focusedDrawable); // Quando selecionado
        selector.addState(new int[]{android.R.attr.state_pressed}, focusedDrawable); // Quando pressionado
        // StateListDrawable uses the first entry whose states all match, and the empty set matches
        // every state, so it must stay last; placed first, the focused look would never appear.
        selector.addState(new int[]{}, defaultDrawable); // Estado normal

        // Aplicar o background dinâmico
        setBackground(selector);

        // Adicionar ouvinte para foco
        setOnFocusChangeListener((v, hasFocus) -> {
            // The listener only logs the view id; the border change itself comes from the
            // drawable's state matching, not from this callback.
            if (hasFocus) {
                // Log ou ação quando o elemento está em foco
                Log.d("FOCUS_EVENT", "✅ Entrou em foco: " + getId());
            } else {
                Log.d("FOCUS_EVENT", "❌ Saiu do foco: " + getId());
            }
        });
    }

    // Criar o GradientDrawable
    private GradientDrawable createGradientDrawable(int startColor, int endColor, int borderColor) {
        // Both drawables built by init share the same gradient colors and sizes; only borderColor
        // differs between them.
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor}
        );
        // dpToPx truncates, e.g. at density 2.75 a 20 dp radius gives 55 px and a 3 dp stroke
        // gives 8 px (8.25 rounded down).
        drawable.setCornerRadius(dpToPx(CORNER_RADIUS_DP));
        drawable.setStroke(dpToPx(BORDER_WIDTH_DP), borderColor);
        return drawable;
    }

    private int dpToPx(int dp) {
        // Multiplies by the display density and casts, which drops the fraction rather than
        // rounding.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private boolean isValid(String value) {
        // Rejects null and whitespace-only strings, which covers the getters' missing-key result;
        // it does not check the color format.
        return value != null && !value.trim().isEmpty();
    }

    /**
     * Strips an optional '#', prefixes FF as full opacity to six-digit values, and parses the
     * eight hex digits as a long because an alpha of 80 hex or more overflows Integer.parseInt;
     * the cast keeps the bit pattern. Example: "#FF0000" becomes "FFFF0000", 4294901760 as a long
     * and -65536 as an int.
     */
    public static int convertXmlColorToJava(String xmlColor) {
        // Remove o caractere '#' se estiver presente
        if (xmlColor.startsWith("#")) {
            xmlColor = xmlColor.substring(1);
        }

        // Se a cor tiver 6 caracteres, adiciona o valor padrão de alfa (FF)
        if (xmlColor.length() == 6) {
            xmlColor = "FF" + xmlColor;
        } else if (xmlColor.length() != 8) {
            throw new IllegalArgumentException("Formato de cor inválido. Use #RRGGBB ou #AARRGGBB.");
        }

        // Converte a string XML para um inteiro em ARGB
        return (int) Long.parseLong(xmlColor, 16);
    }

    // Lê as configurações de cor salvas em SharedPreferences
    public static String getStartColor(Context context) {
        // Each getter opens the private "AppConfig" file, the one ResponseHandler.processResponse
        // writes, and reads one key; strings fall back to "" and ints to 0 when the key is absent.
        return context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .getString("START_COLOR_XML", "");
    }

    public static String getEndColor(Context context) {
        return context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .getString("END_COLOR_XML", "");
    }

    public static String getBorderColor(Context context) {
        return context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .getString("BORDER_COLOR_NORMAL", "");
    }

    public static String getBorderColorFocus(Context context) {
        // Reads "BORDER_COLOR_FOCUS", the key processResponse saves under, not the field name
        // BORDER_COLOR_FOCUSED.
        return context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .getString("BORDER_COLOR_FOCUS", "");
    }

    public static int getBorderWidth(Context context) {
        return context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .getInt("BORDER_WIDTH_DP", 0);
    }

    public static int getCornerRadius(Context context) {
        return context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .getInt("CORNER_RADIUS_DP", 0);
    }
}
