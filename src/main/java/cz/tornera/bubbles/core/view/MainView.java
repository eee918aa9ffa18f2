/*
 * A View that repaints the game from the last ViewBean given to reDraw. onDraw always paints the
 * box background and the screen info strings. It then paints either the active animation alone, or
 * the map objects and navigation buttons. reDraw replaces all three references together and calls
 * invalidate, so the change appears on the next draw pass.
 */
package cz.tornera.bubbles.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import cz.tornera.bubbles.core.controller.NavigationNode;
import cz.tornera.bubbles.core.model.EnvMap;
import cz.tornera.bubbles.core.model.IAnimation;
import cz.tornera.bubbles.core.model.ViewBean;

public class MainView extends View {
    public static final float SCREEN_BORDER = 50.0f;

    private IAnimation animation = null;
    private EnvMap envMap = null;
    private NavigationNode navigationNode = null;

    public MainView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BoxPainter.draw(canvas);

        // Without a map, an array holding one empty string is passed, so ScreenPainter always gets
        // a non-null array.
        String[] infoStrings = { "" };
        if (envMap != null) {
            infoStrings = envMap.getInfoStrings();
        }

        ScreenPainter.draw(canvas, infoStrings);

        // While an animation is set, the objects and controls are not drawn at all.
        if (animation != null) {
            animation.getPainter().draw(canvas);
        } else {
            if (envMap != null) {
                EnvObjectsPainter.drawObjects(canvas, envMap);
            }
            if (navigationNode != null) {
                ControlsPainter.draw(canvas, navigationNode);
            }
        }
    }

    /**
     * viewBean must not be null. A null field in it clears the matching layer on the next frame.
     */
    public void reDraw(ViewBean viewBean) {
        this.animation = viewBean.getAnimation();
        this.envMap = viewBean.getEnvMap();
        this.navigationNode = viewBean.getNavigationNode();
        invalidate();
    }
}
