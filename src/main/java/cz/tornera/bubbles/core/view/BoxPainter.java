/*
 * Paints the light-gray circular play area, centred on the canvas, with radius
 * MainActivity.GLOBAL_BOX_RADIUS. MainView calls it first in every frame, so all other layers draw
 * on top of it.
 */
package cz.tornera.bubbles.core.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cz.tornera.bubbles.core.controller.MainActivity;

public class BoxPainter {
    public final static int COLOR_BG = Color.LTGRAY;

    public static void draw(Canvas canvas) {
        float x = canvas.getWidth() / 2;
        float y = canvas.getHeight() / 2;
        Paint mShadowPaint = new Paint(0);
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setColor(COLOR_BG);

        canvas.drawCircle(x, y, MainActivity.GLOBAL_BOX_RADIUS, mShadowPaint);
    }
}
