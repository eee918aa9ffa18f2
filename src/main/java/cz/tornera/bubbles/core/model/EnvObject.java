/*
 * Binds one entity to its current and previous positions on the map, plus its own random id drawn
 * apart from the entity's id. setrPoint accepts a new point only when the whole-number part of x
 * or y changes, and then shifts the former current point into oldRPoint. Both points start equal
 * at construction, and all four fields go through the Parcel in one fixed order.
 */
package cz.tornera.bubbles.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import cz.tornera.bubbles.core.controller.Randomizer;
import cz.tornera.bubbles.core.view.RPoint;

public class EnvObject implements Parcelable {

    /**
     * Random and separate from entity.getId(); EnvMap keys its maps by the entity id, not this
     * one.
     */
    private long id;
    private RPoint oldRPoint;
    private RPoint rPoint;
    private IEntity entity;

    public void setrPoint(RPoint rPoint) {
        // Casting to int truncates, so current (5.9, 2.0) and new (5.2, 2.8) both give (5, 2) and
        // the update is dropped; sub-unit moves never reach rPoint or oldRPoint.
        if (((int) (this.rPoint.getX(0.0f)) != (int) (rPoint.getX(0.0f))) ||
                ((int) (this.rPoint.getY(0.0f)) != (int) (rPoint.getY(0.0f)))) {
            this.oldRPoint = this.rPoint; // save old point
            this.rPoint = rPoint; // write new one
        }
    }
    public RPoint getrPoint () {
        return rPoint;
    }
    public RPoint getOldRPoint () {
        return oldRPoint;
    }
    public IEntity getEntity () {return entity; }

    protected EnvObject(Parcel in) {
        id = in.readLong();
        oldRPoint = in.readParcelable(RPoint.class.getClassLoader());
        rPoint = in.readParcelable(RPoint.class.getClassLoader());
        // The entity is restored as whatever concrete Parcelable was written, found via the
        // IEntity class loader.
        entity = in.readParcelable(IEntity.class.getClassLoader());
    }

    public EnvObject(RPoint rPoint, IEntity entity) {
        this.id = Randomizer.getRandomId();
        // Starting equal makes oldRPoint non-null for any object built this way.
        this.oldRPoint = rPoint;
        this.rPoint = rPoint;
        this.entity = entity;
    }

    public float getRadius() {
        return entity.getRadius();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: id, oldRPoint, rPoint, entity.
        dest.writeLong(id);
        dest.writeParcelable(oldRPoint, flags);
        dest.writeParcelable(rPoint, flags);
        dest.writeParcelable(entity, flags);
    }

    public static final Creator<EnvObject> CREATOR = new Creator<EnvObject>() {
        @Override
        public EnvObject createFromParcel(Parcel in) {
            return new EnvObject(in);
        }

        @Override
        public EnvObject[] newArray(int size) {
            return new EnvObject[size];
        }
    };
}
