/*
 * Draws every object in the EnvMap through its entity's own painter and passes the map's selected
 * object along. The key set is walked in reverse, so entries that come first in the map are drawn
 * last and end up on top.
 */
package cz.tornera.bubbles.core.view;

import android.graphics.Canvas;

import cz.tornera.bubbles.core.model.EnvMap;
import cz.tornera.bubbles.core.model.EnvObject;

import java.util.ArrayList;
import java.util.Collections;

public class EnvObjectsPainter {
    public static void drawObjects(Canvas canvas, EnvMap envMap) {

        if (envMap!=null && envMap.getEnvObjMap() != null&& envMap.getEnvObjMap().size() >= 1) {
            ArrayList<Long> reverseKeySet = new ArrayList<Long>(envMap.getEnvObjMap().keySet());
            Collections.reverse(reverseKeySet);
            for (Long key : reverseKeySet) {
                EnvObject envObject = envMap.getEnvObjMap().get(key);
                // A key whose value is null is skipped instead of stopping the whole pass.
                if (envObject != null) {
                    IEntityPainter entityPainter = envObject.getEntity().getPainter();
                    entityPainter.draw(canvas, envObject, envMap.getSelectedObj());
                }
            }
        }
    }
}
