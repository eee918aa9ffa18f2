/*
 * Contract for a parcelable map entity: id, radius, color, a free move from its EnvObject, a
 * Reactions code for an impulse, and growth.
 */
package cz.tornera.bubbles.core.model;

import android.os.Parcelable;

import cz.tornera.bubbles.core.view.IEntityPainter;
import cz.tornera.bubbles.core.view.RPoint;

public interface IEntity extends Parcelable {

    long getId();
    float getRadius();
    void setRadius(float radius);
    int getColor();

    RPoint freeMove(EnvObject envObject);
    int react(Factors factors, Impulse impulse);
    void grow(float add);
    IEntityPainter getPainter();
}
