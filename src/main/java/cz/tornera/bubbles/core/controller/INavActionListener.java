/*
 * Callback a menu node uses to make itself current and run its action.
 */
package cz.tornera.bubbles.core.controller;

public interface INavActionListener {
	public boolean processAction(NavigationNode navigationNode);
	public void setNavigationNode(NavigationNode navigationNode);

}
