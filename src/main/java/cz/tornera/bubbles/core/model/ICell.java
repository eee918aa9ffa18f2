/*
 * An entity whose painter is narrowed to ICellPainter by covariant return.
 */
package cz.tornera.bubbles.core.model;

import cz.tornera.bubbles.core.view.ICellPainter;

public interface ICell  extends IEntity {

    public ICellPainter getPainter();
}
