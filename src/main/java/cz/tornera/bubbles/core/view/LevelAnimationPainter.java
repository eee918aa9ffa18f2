/*
 * Draws the level intro panel: a pale rounded box centred on the canvas with a "Level N" title,
 * four fixed text lines from resources and, once the animation's move countdown reaches zero, the
 * touch prompt. Each text sits in a horizontal band 2·minDim/3 wide, placed by offsets from the
 * panel top at y − minDim/3. All sizes come from the smaller canvas side.
 */
package cz.tornera.bubbles.core.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import cz.tornera.bubbles.R;
import cz.tornera.bubbles.core.controller.MainActivity;
import cz.tornera.bubbles.core.model.LevelAnimation;

public class LevelAnimationPainter implements IAnimationPainter {
    public final static int INFO_BG_COLOR = Color.rgb(235, 240, 189);
    private LevelAnimation levelAnimation;

    public LevelAnimationPainter(LevelAnimation animation) {
        this.levelAnimation = animation;
    }


    @Override
    public void draw(Canvas canvas) {
        int x = canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;

        int minDim;
        if (x < y) {
            minDim = x * 2;
        } else {
            minDim = y * 2;
        }

        // The panel is minDim/8 wider than the text bands on each side. With minDim 1080, it is
        // 990×720.
        RectF rectF = new RectF(x - minDim / 3 - minDim / 8, y - minDim / 3, x + minDim / 3 + minDim / 8, y + minDim / 3);

        Paint paint = new Paint(0);
        paint.setAntiAlias(true);
        paint.setColor(INFO_BG_COLOR);

        canvas.drawRoundRect(rectF, minDim / 10, minDim / 10, paint);

        //  level title
        RectF rectF1 = new RectF(x - minDim / 3, y - minDim / 3, x + minDim / 3, y - minDim / 3 + minDim / 5);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(minDim / 12);
        paint.setTypeface(MainActivity.typeFace);

        // The number from levelAnimation.getLevel().getLevel() follows the localized word after
        // one space.
        ViewUtils.drawCenteredText(MainActivity.resources.getString(R.string.str_lvl_level) + " " + Long.toString(levelAnimation.getLevel().getLevel()), rectF1, canvas, paint);

        //  level text line 1
        RectF rectF2 = new RectF(x - minDim / 3, y - minDim / 3 + minDim / 5, x + minDim / 3, y - minDim / 3 + minDim / 5 + minDim / 20);
        paint.setTextSize(minDim / 30);
        paint.setTypeface(Typeface.DEFAULT);
        ViewUtils.drawCenteredText(MainActivity.resources.getString(R.string.str_lvl_txt_line1), rectF2, canvas, paint);

        //  level text line 2
        RectF rectF3 = new RectF(x - minDim / 3, y - minDim / 3 + minDim / 5 + minDim / 20, x + minDim / 3, y - minDim / 3 + minDim / 5 + minDim / 10);
        ViewUtils.drawCenteredText(MainActivity.resources.getString(R.string.str_lvl_txt_line2), rectF3, canvas, paint);

        //  level text line 3
        RectF rectF4 = new RectF(x - minDim / 3, y - minDim / 3 + minDim / 5 + minDim / 10, x + minDim / 3, y - minDim / 3 + minDim / 5 + minDim / 6);
        ViewUtils.drawCenteredText(MainActivity.resources.getString(R.string.str_lvl_txt_line3), rectF4, canvas, paint);

        //  level text line 4
        RectF rectF5 = new RectF(x - minDim / 3, y - minDim / 3 + minDim / 5 + minDim / 6, x + minDim / 3, y - minDim / 3 + minDim / 5 + minDim / 4);
        ViewUtils.drawCenteredText(MainActivity.resources.getString(R.string.str_lvl_txt_line4), rectF5, canvas, paint);

        if (levelAnimation.getMoveCountTillEnd() <= 0) {
            RectF rectF6 = new RectF(x - minDim / 3, y - minDim / 4 + minDim / 5, x + minDim / 3, y + minDim / 4 + minDim / 5);

            paint.setTextSize(minDim / 22);
            // The typeface returns from the default to the game font for the prompt.
            paint.setTypeface(MainActivity.typeFace);
            ViewUtils.drawCenteredText(MainActivity.resources.getString(R.string.str_lvl_touch), rectF6, canvas, paint);
        }
    }
}
