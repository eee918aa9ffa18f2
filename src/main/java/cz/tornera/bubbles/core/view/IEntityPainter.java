/*
 * Draws one map object at its position; the selected object is passed too.
 */
package cz.tornera.bubbles.core.view;

import android.graphics.Canvas;

import cz.tornera.bubbles.core.model.EnvObject;

public interface IEntityPainter {
    public void draw(Canvas canvas, EnvObject envObject, EnvObject selectedEnvObject);
}
