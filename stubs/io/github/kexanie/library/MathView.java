// Stand-in for the MathView renderer (io.github.kexanie.library), which is not served: a plain
// WebView that shows the text it is given, as a page and drawn on the view itself.
package io.github.kexanie.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {

    public enum TextStyle { NORMAL }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public MathView(Context context) {
        this(context, null);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        setWillNotDraw(false);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        loadDataWithBaseURL(null, "<html><body>" + Html.escapeHtml(this.text) + "</body></html>",
                "text/html", "utf-8", null);
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextStyle(TextStyle style) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(text, getPaddingLeft(), getPaddingTop() - paint.ascent(), paint);
    }
}
