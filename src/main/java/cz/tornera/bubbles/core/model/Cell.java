/*
 * A round entity whose size lives in mass, which doubles as its radius: it starts at BODY_MIN_MASS
 * with a random RGB color and grows only through grow or setRadius. freeMove takes the radial
 * path, stepping MOVE_STEP_LENGTH along the current angle, and react always answers
 * REACTION_DO_NOTHING. State is parcelled as id, birthDay, mass and color, and CREATOR rebuilds it
 * through the protected Parcel constructor.
 */
package cz.tornera.bubbles.core.model;

import android.graphics.Color;
import android.os.Parcel;

import cz.tornera.bubbles.core.controller.Randomizer;
import cz.tornera.bubbles.core.view.CellPainter;
import cz.tornera.bubbles.core.view.ICellPainter;
import cz.tornera.bubbles.core.view.RPoint;

public class Cell implements ICell {

    private long id;
    private long birthDay;

    // mass is used as the radius of the Cell
    private float mass;
    private int color;

    /**
     * Step size shared by the radial and chaotic moves, and the minimum per-axis gap
     * processNonReturnMove demands from the old position.
     */
    public static final short MOVE_STEP_LENGTH = 3;
    public static final int BODY_MIN_MASS = 1;
    /**
     * Unlike BODY_MIN_MASS this is not final, so it can be reassigned at run time.
     */
    public static int BODY_MAX_MASS = 1;

    public Cell(long id, long birthDay) {

        this.id = id;
        this.birthDay = birthDay;
        this.mass = BODY_MIN_MASS;

        // nextInt(255) yields 0 to 254, so each channel gets one of 255 values and full 255 is
        // never picked.
        color = Color.rgb(Randomizer.randomGenerator.nextInt(255) ,
                Randomizer.randomGenerator.nextInt(255) , Randomizer.randomGenerator.nextInt(255));
    }

    public Cell() {
        this(Randomizer.getRandomId(), Randomizer.getBirthDay());
    }

    @Override
    public ICellPainter getPainter() {
        // A fresh painter is made on every call, so painters hold no state between draws.
        return new CellPainter();
    }

    /**
     * Fields are read in the same order writeToParcel writes them (id, birthDay, mass, color), so
     * the two must change together.
     */
    protected Cell(Parcel in) {
        id = in.readLong();
        birthDay = in.readLong();
        mass = in.readFloat();
        color = in.readInt();
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public RPoint freeMove(EnvObject envObject) {
        return processRadialMove(envObject);
    }

    @Override
    public int react(Factors factors, Impulse impulse) {

        IEntity impulseEntity = impulse.getEntity();
        if (impulseEntity != null && this.getClass().isInstance(impulseEntity)) {
            // cells do not react to each other for now
        }
        // The impulse is never used to choose a result, so a cell never returns REACTION_KILL_ME
        // or REACTION_KILL_HIM.
        return Reactions.REACTION_DO_NOTHING;
    }

    @Override
    public float getRadius() {
        return mass;
    }

    @Override
    public void setRadius(float radius) {
        mass = radius;
    }

    /**
     * Reads the current Cartesian position, adds getRandomOne() times MOVE_STEP_LENGTH to each
     * axis, and builds the result with the four-argument RPoint constructor, x and y last.
     */
    private RPoint processChaoticMove(EnvObject envObject) {
        //Cell moves randomly in a chaotic way

        float x = envObject.getrPoint().getX(0.0f);
        float y = envObject.getrPoint().getY(0.0f);
        x+=Randomizer.getRandomOne() * MOVE_STEP_LENGTH ;
        y+=Randomizer.getRandomOne() * MOVE_STEP_LENGTH ;
        return new RPoint(0f,0f,x, y);
    }

    private RPoint processNonReturnMove(EnvObject envObject) {
        //Cell avoids moving back to its previous position
        RPoint newRPoint;

        // With no previous point there is nothing to avoid, so one chaotic step is taken as is.
        if (envObject.getOldRPoint() == null) {
            newRPoint = processChaoticMove (envObject);
        } else {

            RPoint oldRPoint = envObject.getOldRPoint();
            float x = oldRPoint.getX(0.0f);
            float y = oldRPoint.getY(0.0f);

            newRPoint = processChaoticMove(envObject);
            float newX = newRPoint.getX(0.0f);
            float newY = newRPoint.getY(0.0f);

            //because we don't want to recalculate... just redo new iteration if too close to old position
            while ((Math.abs (x-newX) < MOVE_STEP_LENGTH) &&
                    (Math.abs (y-newY) < MOVE_STEP_LENGTH)) {
                //Cell moves randomly in a chaotic way
                newRPoint = processChaoticMove(envObject);
                newX = newRPoint.getX(0.0f);
                newY = newRPoint.getY(0.0f);
            }

        }
        return newRPoint;
    }

    /**
     * Keeps the angle and moves the polar radius 3 further from zero: 10 becomes 13, -10 becomes
     * -13, and 0 counts as non-negative so becomes 3.
     */
    private RPoint processRadialMove(EnvObject envObject) {

        RPoint oldRPoint = envObject.getrPoint();
        float oldRad = oldRPoint.getRadius();
        float radiusStep = MOVE_STEP_LENGTH;
        if (oldRad < 0.0f) { // keep moving away from the center
            radiusStep = -radiusStep;
        }
        return new RPoint (oldRPoint.getRadius()+radiusStep, oldRPoint.getAngle());
    }


    @Override
    public void grow(float add) {
        // No bound is applied, so a negative add can take the radius below BODY_MIN_MASS or below
        // zero.
        mass += add;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(birthDay);
        dest.writeFloat(mass);
        dest.writeInt(color);
    }

    /**
     * Parcelable lookup needs this static CREATOR to rebuild cells through the protected Parcel
     * constructor.
     */
    public static final Creator<Cell> CREATOR = new Creator<Cell>() {
        @Override
        public Cell createFromParcel(Parcel in) {
            return new Cell(in);
        }

        @Override
        public Cell[] newArray(int size) {
            return new Cell[size];
        }
    };
}
