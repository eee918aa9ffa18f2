/*
 * Carries the animation, map and navigation node for one redraw. The three references are set only
 * in the constructor and have no setters, so a bean keeps pointing at the same objects after it is
 * handed over.
 */
package cz.tornera.bubbles.core.model;

import cz.tornera.bubbles.core.controller.NavigationNode;

/**
 * What one redraw shows, handed from the engine's tick to MainView on the main thread.
 */
public class ViewBean {

    private IAnimation animation;
    private EnvMap envMap;
    private NavigationNode navigationNode;

    public ViewBean(IAnimation animation, EnvMap envMap, NavigationNode navigationNode) {
        this.animation = animation;
        this.envMap = envMap;
        this.navigationNode = navigationNode;
    }

    public IAnimation getAnimation() {
        return animation;
    }

    public EnvMap getEnvMap() {
        return envMap;
    }

    public NavigationNode getNavigationNode() {
        return navigationNode;
    }
}
