/*
 * Contract for a timed animation: its painter, and a remaining-move count that callers read and
 * set.
 */
package cz.tornera.bubbles.core.model;

import cz.tornera.bubbles.core.view.IAnimationPainter;

public interface IAnimation {

    public IAnimationPainter getPainter();
    public int getMoveCountTillEnd ();
    public void setMoveCountTillEnd (int moveCountTillEnd);
}
