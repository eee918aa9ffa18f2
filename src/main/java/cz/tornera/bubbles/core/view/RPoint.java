/*
 * A point held as a distance and angle relative to a centre given later, and Parcelable so it can
 * be passed between Android components. atan only returns angles between −π/2 and π/2, so the sign
 * of radius picks the half-plane: it is negative when the point lies right of the centre. getX and
 * getY undo this with xMid − r·cos(angle) and yMid − r·sin(angle).
 */
package cz.tornera.bubbles.core.view;

import android.os.Parcel;
import android.os.Parcelable;

public class RPoint implements Parcelable {
    /**
     * Relative polar points
     */

    private float radius;
    private float angle;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    public float getAngle() {
        return angle;
    }

    public RPoint(float radius, float angle) {
        this.radius = radius;
        this.angle = angle;
    }

    /**
     * With centre (100,100) and point (130,140): xMid − x is −30, so radius 50 becomes −50, and
     * angle = atan(−40/−30) ≈ 0.927. getX gives 100 − (−50·0.6) = 130 and getY gives 100 −
     * (−50·0.8) = 140. A point straight above or below divides by zero into ±Infinity, and atan
     * maps that to ±π/2. The zero-radius guard avoids NaN from 0/0.
     */
    public RPoint(float xMid, float yMid, float x, float y) {
        this.radius = (float) Math.sqrt((xMid - x) * (xMid - x) + (yMid - y) * (yMid - y));
        if (xMid - x < 0f) {
            this.radius *=-1;
        }
        this.angle = this.radius == 0f ? 0f : (float) Math.atan( (yMid - y) / (xMid - x));
    }

    /**
     * Clamps the distance to radiusBounds before applying the sign, keeping the direction. With
     * bound 25, the example above gives radius −25, which maps back to (115,120).
     */
    public RPoint(float xMid, float yMid, float x, float y, float radiusBounds) {
        this.radius = (float) Math.sqrt((xMid - x) * (xMid - x) + (yMid - y) * (yMid - y));
        if (this.radius > radiusBounds) {
            this.radius = radiusBounds;
        }
        if (xMid - x < 0f) {
            this.radius *=-1;
        }
        this.angle = this.radius == 0f ? 0f : (float) Math.atan( (yMid - y) / (xMid - x));
    }

    // Parcelling part
    protected RPoint(Parcel in) {
        // Must read the fields in the same order that writeToParcel writes them.
        radius = in.readFloat();
        angle = in.readFloat();
    }

    public float getX (float xMid) {
        return xMid - (float) (radius * Math.cos(angle));
    }

    public float getY (float yMid) {
        return yMid - (float) (radius * Math.sin(angle));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(radius);
        dest.writeFloat(angle);
    }

    public static final Parcelable.Creator<RPoint> CREATOR = new Parcelable.Creator<RPoint>() {
        public RPoint createFromParcel(Parcel in) {
            return new RPoint(in);
        }

        public RPoint[] newArray(int size) {
            return new RPoint[size];
        }
    };
}
