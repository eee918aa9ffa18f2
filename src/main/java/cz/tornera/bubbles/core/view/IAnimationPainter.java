/*
 * Draws one full animation frame; MainView shows it instead of the scene.
 */
package cz.tornera.bubbles.core.view;

import android.graphics.Canvas;

public interface IAnimationPainter {
    void draw(Canvas canvas);
}
