/*
 * Wraps the entity met in a collision so IEntity.react can inspect it. The entity is written and
 * read as one Parcelable using the IEntity class loader, so its concrete class needs its own
 * CREATOR. A null entity is allowed, and Cell.react checks for it before use.
 */
package cz.tornera.bubbles.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the entity involved in a collision
 */
public class Impulse implements Parcelable {
    private IEntity entity;

    public Impulse(IEntity collisionEntity) {
        this.entity = collisionEntity;
    }


    protected Impulse(Parcel in) {
        entity = in.readParcelable(IEntity.class.getClassLoader());
    }

    public IEntity getEntity() { return entity; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(entity, flags);
    }

    public static final Creator<Impulse> CREATOR = new Creator<Impulse>() {
        @Override
        public Impulse createFromParcel(Parcel in) {
            return new Impulse(in);
        }

        @Override
        public Impulse[] newArray(int size) {
            return new Impulse[size];
        }
    };
}
