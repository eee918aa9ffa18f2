/*
 * Integer codes returned by IEntity.react; Cell.react only ever returns REACTION_DO_NOTHING.
 */
package cz.tornera.bubbles.core.model;

public class Reactions {
    // Self Reactions
    final public static int REACTION_DO_NOTHING = 0;

    // Inter-Entity Reactions
    final public static int REACTION_KILL_ME = 1;
    final public static int REACTION_KILL_HIM = 2;
}
