/*
 * Text helper for painters that centre labels in rectangles.
 */
package cz.tornera.bubbles.core.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ViewUtils {

    /**
     * Draws the text with its middle on the rectangle's centre.
     */
    public static void drawCenteredText(String text, RectF rectF, Canvas canvas, Paint paint) {
        float x = rectF.centerX() - paint.measureText(text) / 2;
        // Ascent is negative and descent positive. With ascent -20 and descent 6 the baseline
        // lands 7 below the centre, which puts the glyph box's middle on the centre.
        float y = rectF.centerY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, x, y, paint);
    }
}
