/*
 * Draws the top score panel for a ScoreAnimation: a rounded background box centered on the canvas,
 * a title, a dashed splitter line, one row per score string, and a touch prompt once the
 * animation's remaining move count reaches zero or below. All sizes derive from the shorter canvas
 * side, and one Paint is reconfigured between sections, so each section sets the colour, text size
 * and typeface it needs.
 */
package cz.tornera.bubbles.core.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import cz.tornera.bubbles.R;
import cz.tornera.bubbles.core.controller.MainActivity;
import cz.tornera.bubbles.core.model.ScoreAnimation;

/**
 * Draws the top score list.
 */
public class ScoreAnimationPainter implements IAnimationPainter {

    public static final int INFO_BG_COLOR = Color.rgb(235, 240, 189);

    /**
     * Model to draw animation of its current state.
     */
    private ScoreAnimation scoreAnimation;

    /**
     * Default constructor.
     *
     * @param scoreAnimation model to draw animation for
     */
    public ScoreAnimationPainter(ScoreAnimation scoreAnimation) {
        this.scoreAnimation = scoreAnimation;
    }

    @Override
    public void draw(Canvas canvas) {
        int centerX = canvas.getWidth() / 2;
        int centerY = canvas.getHeight() / 2;
        int size;

        // size is the shorter side rounded down to even; for a 1080x1920 canvas, centerX 540 and
        // centerY 960 give size 1080.
        if (centerX < centerY) {
            size = 2 * centerX;
        } else {
            size = 2 * centerY;
        }

        // The box spans two thirds of size; with size 1080 it covers x 180 to 900.
        RectF bgRect = new RectF(centerX - size / 3, centerY - size / 3, size / 3 + centerX, size / 3 + centerY);

        final Paint paint = new Paint(0);
        paint.setAntiAlias(true);
        paint.setColor(INFO_BG_COLOR);
        canvas.drawRoundRect(bgRect, size / 10, size / 10, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size / 20);
        paint.setTypeface(MainActivity.typeFace);

        // Vertical positions use units of size/30 below the box top; the title takes units 2 to 4,
        // and text rects span the full size width centered on centerX.
        RectF rectTitle = new RectF(centerX - size / 2, centerY - size / 3 + 2 * size / 30, size / 2 + centerX, centerY - size / 3 + 4 * size / 30);
        ViewUtils.drawCenteredText(MainActivity.resources.getString(R.string.str_main_top_score), rectTitle, canvas, paint);

        RectF rectSplitter = new RectF(centerX - size / 2, centerY - size / 3 + 4 * size / 30, size / 2 + centerX, centerY
                - size / 3 + 6 * size / 30);
        ViewUtils.drawCenteredText("------------------------", rectSplitter, canvas, paint);

        int cnt = 0;
        for (String scoreString : scoreAnimation.getScoreStrings()) {
            // Each row rect runs from unit cnt+6 to cnt+8, so consecutive rects overlap and row k
            // is centered on unit k+7.
            RectF rectScoreListItem = new RectF(centerX - size / 2, centerY - size / 3 + (cnt + 6) * size / 30, size
                    / 2 + centerX, centerY - size / 3 + (cnt + 8) * size / 30);
            paint.setTextSize(size / 30);
            paint.setTypeface(Typeface.DEFAULT);
            ViewUtils.drawCenteredText(scoreAnimation.getScoreStrings()[cnt++], rectScoreListItem, canvas, paint);
        }

        if (scoreAnimation.getMoveCountTillEnd() <= 0) {
            // The prompt fills the bottom size/10 of the box.
            RectF rectTouch = new RectF(centerX - size / 3, centerY + size / 3 - size / 10, size / 3 + centerX, centerY
                    + size / 3);
            paint.setTextSize(size / 22);
            paint.setTypeface(MainActivity.typeFace);
            ViewUtils.drawCenteredText(MainActivity.resources.getString(R.string.str_lvl_touch), rectTouch, canvas, paint);
        }
    }

}
