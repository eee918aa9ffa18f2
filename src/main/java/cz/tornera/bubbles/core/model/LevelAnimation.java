/*
 * An animation tied to one Level, shown by LevelAnimationPainter and counting down from 20 moves
 * through the IAnimation getter and setter. Only the level goes into the Parcel, so the countdown
 * is not carried across parcelling.
 */
package cz.tornera.bubbles.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import cz.tornera.bubbles.core.view.IAnimationPainter;
import cz.tornera.bubbles.core.view.LevelAnimationPainter;

public class LevelAnimation implements Parcelable, IAnimation {

    private int moveCountTillEnd = 20;

    private Level level;

    public LevelAnimation(Level level) {
        this.level = level;
    }

    /**
     * The field initializer runs before this body, so a restored animation starts again at 20
     * moves left, whatever count it had when written.
     */
    protected LevelAnimation(Parcel in) {
        level = in.readParcelable(Level.class.getClassLoader());
    }

    @Override
    public IAnimationPainter getPainter() {
        return new LevelAnimationPainter(this);
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public int getMoveCountTillEnd() {
        return moveCountTillEnd;
    }

    @Override
    public void setMoveCountTillEnd(int moveCountTillEnd) {
        this.moveCountTillEnd = moveCountTillEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing only the level must stay in step with the Parcel constructor, which reads only
        // the level back.
        dest.writeParcelable(level, flags);
    }

    public static final Creator<LevelAnimation> CREATOR = new Creator<LevelAnimation>() {
        @Override
        public LevelAnimation createFromParcel(Parcel in) {
            return new LevelAnimation(in);
        }

        @Override
        public LevelAnimation[] newArray(int size) {
            return new LevelAnimation[size];
        }
    };
}
