/*
 * Draws one button for each child of the given NavigationNode. Each is a translucent white rounded
 * rectangle with its caption in black, and the buttons stack down the right edge of the canvas.
 * getRect works out each box from the canvas size and the child's positionY, so the buttons scale
 * with the smaller screen side.
 */
package cz.tornera.bubbles.core.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cz.tornera.bubbles.core.controller.MainActivity;
import cz.tornera.bubbles.core.controller.NavigationNode;

import java.util.Iterator;

public class ControlsPainter {
    /**
     * Alpha out of 255 for the button fill; at 90 the scene shows through.
     */
    public static int BUTTON_TRANSPARENCY = 90;

    public static void draw(Canvas canvas, NavigationNode navigationNode) {

        Iterator<NavigationNode> navListIterator = navigationNode.getChildNodes().listIterator();

        while (navListIterator.hasNext()) {
            NavigationNode childNode = navListIterator.next();
            drawChildNode(canvas, childNode);
        }

    }

    private static void drawChildNode(Canvas canvas, NavigationNode childNode) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setAlpha(BUTTON_TRANSPARENCY);
        Rect rect = getRect(canvas.getWidth(), canvas.getHeight(), childNode);
        RectF rectF = new RectF(rect);
        // The corner radius is GLOBAL_BOX_RADIUS / 3 and the text size below is GLOBAL_BOX_RADIUS
        // / 6, both truncated to int.
        canvas.drawRoundRect(rectF, (int) MainActivity.GLOBAL_BOX_RADIUS / 3, (int) MainActivity.GLOBAL_BOX_RADIUS / 3, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize((int) MainActivity.GLOBAL_BOX_RADIUS / 6);
        paint.setTypeface(MainActivity.typeFace);

        ViewUtils.drawCenteredText(childNode.getCaption(), rectF, canvas, paint);
    }

    /**
     * On a 1080×1920 canvas, minDim is 1080, so the padding is 54, the gap 27, the height 135 and
     * the width 360. positionY 0 gives (666, 54, 1026, 189). positionY 1 starts 162 lower, at top
     * 216.
     */
    public static Rect getRect(int width, int height, NavigationNode childNode) {
        int minDim;
        if (width < height) {
            minDim = width;
        } else {
            minDim = height;
        }
        int buttonPaddingLeft = minDim / 20;
        int buttonPaddingTop = minDim / 20;
        int buttonPadding = minDim / 40;

        return new Rect(
                width - buttonPaddingLeft - minDim / 3,
                buttonPaddingTop + childNode.getPositionY() * (minDim / 8 + buttonPadding),
                width - buttonPaddingLeft,
                buttonPaddingTop + minDim / 8 + childNode.getPositionY() * (minDim / 8 + buttonPadding)
        );
    }
}
