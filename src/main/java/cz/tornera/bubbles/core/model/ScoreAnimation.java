/*
 * Carries caller-supplied score lines for ScoreAnimationPainter and a countdown starting at 20
 * moves. The array reference is stored as given, so later changes by the caller show through
 * getScoreStrings.
 */
package cz.tornera.bubbles.core.model;

import cz.tornera.bubbles.core.view.IAnimationPainter;
import cz.tornera.bubbles.core.view.ScoreAnimationPainter;

public class ScoreAnimation implements IAnimation {

    private int moveCountTillEnd = 20;

    private String[] scoreStrings;

    public ScoreAnimation(String[] scoreStrings) {
        this.scoreStrings = scoreStrings;
    }

    @Override
    public IAnimationPainter getPainter() {
        // A new painter is built on each call, reading this object's strings.
        return new ScoreAnimationPainter(this);
    }

    @Override
    public int getMoveCountTillEnd() {
        return moveCountTillEnd;
    }

    @Override
    public void setMoveCountTillEnd(int moveCountTillEnd) {
        this.moveCountTillEnd = moveCountTillEnd;
    }

    public String[] getScoreStrings() {
        return scoreStrings;
    }
}
