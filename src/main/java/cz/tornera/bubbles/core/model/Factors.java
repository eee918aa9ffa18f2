package cz.tornera.bubbles.core.model;

/**
 * Outer conditions an entity reacts to in IEntity.react; none are defined yet.
 */
public class Factors {
}
