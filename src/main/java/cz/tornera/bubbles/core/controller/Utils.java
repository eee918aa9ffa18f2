/*
 * Accepts a top score name only when it has a non-blank character and no colon; a null name
 * throws.
 */
package cz.tornera.bubbles.core.controller;

public class Utils {

	/**
	 * A name for the top score list. Score sends nothing for a blank one, and ':' separates the
	 * name from the score in the query, so neither is allowed.
	 */
	public static boolean checkName(String name) {
		return !name.trim().isEmpty() && !name.contains(":");
	}
}
