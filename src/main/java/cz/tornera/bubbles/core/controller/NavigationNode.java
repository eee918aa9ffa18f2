/*
 * Nodes of the in-game menu tree. Each node holds a name the listener switches on, a caption to
 * show, a parent used for back navigation, and a child list drawn as controls, each at its own
 * positionY. processAction first makes the node current through the listener, then runs the
 * listener's action for it.
 */
package cz.tornera.bubbles.core.controller;

import java.util.List;

public class NavigationNode{
	
	private String name = "Main";
	private String caption = "Main";
	private NavigationNode parentNode;
	/**
	 * A null list marks a leaf, which setNavigationNode in Engine will not make current.
	 */
	private List<NavigationNode> childNodes;
	private int positionY = 0;
	private INavActionListener navActionListener;
	
	
	public NavigationNode(String name, String caption, NavigationNode parentNode, List<NavigationNode> childNodes, int positionY,
			INavActionListener navActionListener) {
		super();
		this.name = name;
		this.caption = caption;
		this.parentNode = parentNode;
		this.childNodes = childNodes;
		this.positionY = positionY;
		this.navActionListener = navActionListener;
	}
	
	public String getName() {
		return name;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public NavigationNode getParentNode() {
		return parentNode;
	}
	
	public List<NavigationNode> getChildNodes() {
		return childNodes;
	}
	
	public void setChildNodes(List<NavigationNode> childNodes) {
		this.childNodes = childNodes;
	}
	
	public void setNavActionListener(INavActionListener navActionListener) {
		this.navActionListener = navActionListener;
	}
	
	public void setParentNode(NavigationNode parentNode) {
		this.parentNode = parentNode;
	}
	
	public void setPositionY(int positionY) {
		this.positionY = positionY;
	}
	
	public boolean processAction() {
		navActionListener.setNavigationNode(this);
		return navActionListener.processAction(this);
	}
	
	public int getPositionY() {
		return positionY;
	}

}
