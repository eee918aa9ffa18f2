/*
 * Draws the game-over panel: a pale rounded box centred on the canvas, the first info string in
 * large type, the second one smaller below it and, once the animation's move count reaches zero,
 * the touch prompt. Every size comes from the smaller canvas side, so the panel scales with the
 * screen.
 */
package cz.tornera.bubbles.core.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import cz.tornera.bubbles.R;
import cz.tornera.bubbles.core.controller.MainActivity;
import cz.tornera.bubbles.core.model.GameOverAnimation;

public class GameOverAnimationPainter implements IAnimationPainter {
    public final static int INFO_BG_COLOR = Color.rgb(235, 240, 189);
    private GameOverAnimation gameOverAnimation;

    public GameOverAnimationPainter(GameOverAnimation animation) {
        this.gameOverAnimation = animation;
    }

    @Override
    public void draw(Canvas canvas) {
        int x = canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;

        // minDim is the smaller side rebuilt from the halves, so an odd size loses one pixel; for
        // example, a width of 1081 gives 1080.
        int minDim;
        if (x < y) {
            minDim = x * 2;
        } else {
            minDim = y * 2;
        }

        // With minDim 1080, the box is 720×540 around the centre, with corner radius 108.
        RectF rectF = new RectF(x - minDim / 3, y - minDim / 4, x + minDim / 3, y + minDim / 4);

        Paint paint = new Paint(0);
        paint.setAntiAlias(true);
        paint.setColor(INFO_BG_COLOR);

        canvas.drawRoundRect(rectF, minDim / 10, minDim / 10, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(minDim / 10);
        paint.setTypeface(MainActivity.typeFace);

        // getInfoStrings must hold at least two entries. The first is drawn in the full panel box
        // at size minDim/10.
        ViewUtils.drawCenteredText(gameOverAnimation.getInfoStrings()[0], rectF, canvas, paint);

        // Same width as the panel but moved down by minDim/8, so the second line lands below the
        // title.
        RectF rectF1 = new RectF(x - minDim / 3, y - minDim / 4 + minDim / 8, x + minDim / 3, y + minDim / 4 + minDim / 8);


        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(minDim / 20);
        paint.setTypeface(MainActivity.typeFace);

        ViewUtils.drawCenteredText(gameOverAnimation.getInfoStrings()[1], rectF1, canvas, paint);


        // The prompt appears only after the countdown ends, in a strip minDim/10 tall along the
        // panel's bottom edge.
        if (gameOverAnimation.getMoveCountTillEnd() <= 0) {
            RectF rectF2 = new RectF(x - minDim / 3, y + minDim / 4 - minDim / 10, x + minDim / 3, y + minDim / 4);

            paint.setTextSize(minDim / 22);
            paint.setTypeface(MainActivity.typeFace);
            ViewUtils.drawCenteredText(MainActivity.resources.getString(R.string.str_lvl_touch), rectF2, canvas, paint);
        }
    }
}
