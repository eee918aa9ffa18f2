/*
 * Marker subtype of IEntityPainter for cells; it adds no methods.
 */
package cz.tornera.bubbles.core.view;

public interface ICellPainter extends IEntityPainter {
}
