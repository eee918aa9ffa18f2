/*
 * Holds one level's settings and a link to the following level, so the levels form a chain that
 * ends at a level whose next is null. Only the life count can change after construction.
 * Parcelling writes the four ints and then the next level nested inside it. One parcelled level
 * therefore carries every level after it, and the reading constructor rebuilds that chain
 * recursively.
 */
package cz.tornera.bubbles.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One game level: its number, the lives left, how many moves pass till a new cell appears and
 * till the next level, which is parcelled with it.
 */
public class Level implements Parcelable {

    private int level;
    private int lifeCount;
    private int movesTillNewAppears;
    private int movesTillNewLevel;
    /**
     * Null marks the last level of the chain.
     */
    private Level nextLevel;

    public Level(int level, int lifeCount, int movesTillNewAppears, int movesTillNewLevel, Level nextLevel) {
        this.level = level;
        this.lifeCount = lifeCount;
        this.movesTillNewAppears = movesTillNewAppears;
        this.movesTillNewLevel = movesTillNewLevel;
        this.nextLevel = nextLevel;
    }

    /**
     * Reads in the order writeToParcel writes, so the two must change together.
     */
    protected Level(Parcel in) {
        level = in.readInt();
        lifeCount = in.readInt();
        movesTillNewAppears = in.readInt();
        movesTillNewLevel = in.readInt();
        // The class loader lets the nested Level be found on reading; a null next level written by
        // writeToParcel comes back as null.
        nextLevel = in.readParcelable(Level.class.getClassLoader());
    }

    public int getLevel() {
        return level;
    }

    public int getLifeCount() {
        return lifeCount;
    }

    /**
     * The only setter, so lives are the one value that changes while a level is played, and the
     * change is parcelled with the level.
     */
    public void setLifeCount(int lifeCount) {
        this.lifeCount = lifeCount;
    }

    public int getMovesTillNewAppears() {
        return movesTillNewAppears;
    }

    public int getMovesTillNewLevel() {
        return movesTillNewLevel;
    }

    public Level getNextLevel() {
        return nextLevel;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeInt(lifeCount);
        dest.writeInt(movesTillNewAppears);
        dest.writeInt(movesTillNewLevel);
        dest.writeParcelable(nextLevel, flags);
    }

    public static final Creator<Level> CREATOR = new Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel in) {
            return new Level(in);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };
}
