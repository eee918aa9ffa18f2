package cz.tornera.bubbles.core.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import cz.tornera.bubbles.R;
import cz.tornera.bubbles.core.controller.MainActivity;

/**
 * Draw user's lives, level, score and further info lines.
 */
public class ScreenPainter {

    public static final int LIFE_COLOR = Color.rgb(32, 201, 55);

    /**
     * Draw user's lives, level, score and further info lines.
     *
     * @param canvas  where to draw
     * @param strings values to draw
     */
    public static void draw(Canvas canvas, String[] strings) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        int size;

        // Layout scales from the shorter canvas side. With size 800, r, textSize and startX are 40
        // and startY is 20.
        if (w < h) {
            size = w;
        } else {
            size = h;
        }

        int startX = size / 20;
        int startY = size / 40;
        int r = size / 20;
        int textSize = size / 20;

        final Paint paint = new Paint();
        paint.setTypeface(MainActivity.typeFace);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(141, 212, 70));

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);

        // A null array draws nothing. Element order matters: first is lives, then level, then
        // score, then any further lines drawn verbatim.
        if (strings != null) {
            int i = 0;
            for (String string : strings) {
                // The counter increments before the switch, so it is 1-based. Line n has its
                // baseline at startY + textSize * n.
                i++;

                switch (i) {
                    case 1:
                        try {
                            drawLifeStatus(canvas, Integer.parseInt(string), startX, startY, r);
                        } catch (Exception e) {
                            // unparsable life count, skip drawing lives
                        }
                        break;
                    case 2:
                        canvas.drawText(MainActivity.resources.getString(R.string.str_lvl_level) + ": " + string, startX - r / 2, startY
                                + textSize * i, paint);
                        break;
                    case 3:
                        canvas.drawText(MainActivity.resources.getString(R.string.str_main_score) + ": " + string, startX - r / 2, startY
                                + textSize * i, paint);
                        break;
                    default:
                        canvas.drawText(string, startX - r / 2, startY + textSize * i, paint);
                        break;
                }
            }
        }
    }

    /**
     * Draw user's lives at upper left corner of screen.
     *
     * @param canvas where to draw
     * @param lifeCount lives count
     * @param startX X start
     * @param startY Y start
     * @param r      radius
     */
    private static void drawLifeStatus(Canvas canvas, int lifeCount, int startX, int startY, int r) {

        // A zero or negative count draws no lives. Life k is a circle of diameter r centred at
        // (startX + r*k, 2*startY), so neighbours touch. With size 800, the first life spans 20 to
        // 60 on both axes.
        for (int k = 0; k < lifeCount; k++) {
            final RectF mShadowBounds = new RectF(startX + r * k - r / 2, startY * 2 - r / 2, startX + r
                    * k + r / 2, startY * 2 + r / 2);
            final Paint mShadowPaint = new Paint(0);
            mShadowPaint.setAntiAlias(true);
            mShadowPaint.setColor(LIFE_COLOR);
            canvas.drawOval(mShadowBounds, mShadowPaint);

            // The bubble bitmap is fetched for every life and drawn from the circle's top-left
            // corner.
            Bitmap bmp = CellPainter.getScaledBubbleBMP(r / 2);
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);

            canvas.drawBitmap(bmp, startX + r * k - r / 2, startY * 2 - r / 2, mPaint);
        }
    }

}
