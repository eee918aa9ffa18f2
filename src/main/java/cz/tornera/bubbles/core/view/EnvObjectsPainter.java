package cz.tornera.bubbles.core.view;

import android.graphics.Canvas;

import cz.tornera.bubbles.core.model.EnvMap;
import cz.tornera.bubbles.core.model.EnvObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnvObjectsPainter {
    public static void drawObjects(Canvas canvas, EnvMap envMap) {

        if (envMap!=null && envMap.getEnvObjMap() != null&& envMap.getEnvObjMap().size() >= 1) {
            float x = canvas.getWidth()/2;
            float y = canvas.getHeight()/2;
            List<Long> keySet = new ArrayList<Long>(envMap.getEnvObjMap().keySet());
            ArrayList<Long> reverseKeySet = new ArrayList<Long>(keySet);
            Collections.reverse(reverseKeySet);
            for (Long key : reverseKeySet) {
                EnvObject envObject = envMap.getEnvObjMap().get(key);
                if (envObject != null) {
                    IEntityPainter entityPainter = envObject.getEntity().getPainter();
                    entityPainter.draw(canvas, envObject, envMap.getSelectedObj());
                }
            }
        }
    }
}
