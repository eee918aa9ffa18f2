/*
 * Paints one bubble entity in layers: a translucent coloured disc, a bubble texture scaled to
 * size, a thin white border and, for entities near Cell.BODY_MAX_MASS, a coloured warning ring.
 * draw turns the object's polar RPoint into screen coordinates around the canvas centre, and
 * drawBody stacks the layers there. Scaled textures are kept in a static map keyed by whole-number
 * radius and shared by every instance.
 */
package cz.tornera.bubbles.core.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import cz.tornera.bubbles.R;
import cz.tornera.bubbles.core.controller.MainActivity;
import cz.tornera.bubbles.core.model.Cell;
import cz.tornera.bubbles.core.model.EnvObject;

import java.util.HashMap;

public class CellPainter implements ICellPainter {
    public static final int CELL_BORDER_SIZE = 1;
    public static final int CELL_BORDER_COLOR = Color.WHITE;

    /**
     * Alpha out of 255 for the coloured fill; at 200 the disc is mostly opaque.
     */
    public static int BUBBLE_TRANSPARENCY = 200;

    private static Bitmap bubbleBMP = null;
    /**
     * Keyed by the truncated radius. It gains one bitmap for each distinct whole radius and is
     * never cleared in this class.
     */
    private static HashMap<Integer, Bitmap> bitMaps = new HashMap<Integer, Bitmap>();

    /**
     * Truncates the radius, so 12.7 becomes 12 and the bitmap is 24×24. The source texture is
     * decoded once, on first use, which needs MainActivity.resources to be set by then. A radius
     * below 1 gives a zero size, which createScaledBitmap rejects with an exception.
     */
    public static Bitmap getScaledBubbleBMP(float radius) {
        Integer radiusInt = (int) radius;
        Bitmap bmp = bitMaps.get(radiusInt);
        if (bmp == null) {
            if (bubbleBMP == null) {
                bubbleBMP = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.tb1);
            }
            // Passing false turns off filtering, so scaling uses nearest-neighbour sampling.
            bmp = Bitmap.createScaledBitmap(bubbleBMP, radiusInt * 2, radiusInt * 2, false);
            bitMaps.put(radiusInt, bmp);
        }
        return bmp;
    }


    @Override
    public void draw(Canvas canvas, EnvObject envObject, EnvObject selectedEnvObject) {
        float x = canvas.getWidth() / 2;
        float y = canvas.getHeight() / 2;
        // rPoint is relative to the canvas centre, so the bubble's position follows the canvas
        // size.
        float cx = envObject.getrPoint().getX(x);
        float cy = envObject.getrPoint().getY(y);
        drawBody(canvas, envObject, cx, cy);
    }

    private void drawBody(Canvas canvas, EnvObject envObject, float cx, float cy) {
        Paint paint = new Paint(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Bounding box of the fill circle, with a side of 2 × the object's radius.
        RectF rectF = new RectF(
                cx - envObject.getRadius(),
                cy - envObject.getRadius(),
                cx + envObject.getRadius(),
                cy + envObject.getRadius()
        );

        paint.setColor(envObject.getEntity().getColor());
        paint.setAlpha(BUBBLE_TRANSPARENCY);
        canvas.drawOval(rectF, paint);

        paint.setAlpha(0);
        // The texture is sized from the entity's radius but placed using the object's radius, so
        // its top-left corner sits on the fill's box corner.
        Bitmap bmp = getScaledBubbleBMP(envObject.getEntity().getRadius());

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);

        canvas.drawBitmap(bmp, cx - envObject.getRadius(), cy - envObject.getRadius(), mPaint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CELL_BORDER_SIZE);
        // The box grows by CELL_BORDER_SIZE on each side, so the 1-px white stroke sits just
        // outside the fill.
        RectF rectF1 = new RectF(
                cx - envObject.getRadius() - CELL_BORDER_SIZE,
                cy - envObject.getRadius() - CELL_BORDER_SIZE,
                cx + envObject.getRadius() + CELL_BORDER_SIZE,
                cy + envObject.getRadius() + CELL_BORDER_SIZE
        );
        // setColor replaces the whole ARGB value, so the earlier alpha changes are gone and the
        // stroke is opaque white.
        paint.setColor(CELL_BORDER_COLOR);
        canvas.drawOval(rectF1, paint);

        // Ring width is 5% of the radius. At radius 40 the stroke is 2 px, and the ring box below
        // grows by the same 2 px.
        paint.setStrokeWidth(envObject.getRadius()/20.0F);

        // The checks run in rising order and each later one overwrites the colour, so the highest
        // threshold passed wins. With a maximum of 300, the ring is green above 200, yellow above
        // 240 and red above 270.
        if (envObject.getEntity().getRadius() > Cell.BODY_MAX_MASS - Cell.BODY_MAX_MASS / 3) {
            RectF rectF2 = new RectF(
                    cx - envObject.getRadius() - envObject.getRadius()/20.0F,
                    cy - envObject.getRadius() - envObject.getRadius()/20.0F,
                    cx + envObject.getRadius() + envObject.getRadius()/20.0F,
                    cy + envObject.getRadius() + envObject.getRadius()/20.0F
            );
            paint.setColor(Color.GREEN);
            if (envObject.getEntity().getRadius() > Cell.BODY_MAX_MASS - Cell.BODY_MAX_MASS / 5) {
                paint.setColor(Color.YELLOW);
            }
            if (envObject.getEntity().getRadius() > Cell.BODY_MAX_MASS - Cell.BODY_MAX_MASS / 10) {
                paint.setColor(Color.RED);
            }
            canvas.drawOval(rectF2, paint);
        }


    }

    /**
     * Draws the same layers in reverse order: ring, border, fill, texture. It uses one paint with
     * a radius-8 blur mask. That paint keeps the default fill style, so the "border" is a white
     * disc one pixel wider than the body and shows only as a soft rim.
     */
    private void drawBody2(Canvas canvas, EnvObject envObject, float cx, float cy) {
        Paint paint = new Paint(0);
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));

        if (envObject.getEntity().getRadius() > Cell.BODY_MAX_MASS - Cell.BODY_MAX_MASS / 3) {
            RectF rectF = new RectF(
                    cx - envObject.getRadius() - envObject.getRadius()/20.0F,
                    cy - envObject.getRadius() - envObject.getRadius()/20.0F,
                    cx + envObject.getRadius() + envObject.getRadius()/20.0F,
                    cy + envObject.getRadius() + envObject.getRadius()/20.0F
            );
            paint.setColor(Color.GREEN);
            if (envObject.getEntity().getRadius() > Cell.BODY_MAX_MASS - Cell.BODY_MAX_MASS / 5) {
                paint.setColor(Color.YELLOW);
            }
            if (envObject.getEntity().getRadius() > Cell.BODY_MAX_MASS - Cell.BODY_MAX_MASS / 10) {
                paint.setColor(Color.RED);
            }
            canvas.drawOval(rectF, paint);
        }

        RectF rectF = new RectF(
                cx - envObject.getRadius() - CELL_BORDER_SIZE,
                cy - envObject.getRadius() - CELL_BORDER_SIZE,
                cx + envObject.getRadius() + CELL_BORDER_SIZE,
                cy + envObject.getRadius() + CELL_BORDER_SIZE
        );
        paint.setColor(CELL_BORDER_COLOR);
        canvas.drawOval(rectF, paint);

        RectF rectF1 = new RectF(
                cx - envObject.getRadius(),
                cy - envObject.getRadius(),
                cx + envObject.getRadius(),
                cy + envObject.getRadius()
        );

        paint.setColor(envObject.getEntity().getColor());
        paint.setAlpha(BUBBLE_TRANSPARENCY);
        canvas.drawOval(rectF1, paint);

        Bitmap bmp = getScaledBubbleBMP(envObject.getEntity().getRadius());
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        canvas.drawBitmap(bmp, cx - envObject.getRadius(), cy - envObject.getRadius(), mPaint);
    }

}
