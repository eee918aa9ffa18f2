package cz.tornera.bubbles.core.model;

/**
 * List of environment constants
 */
public class Constants {

    //main clock time frame
    public static final short CLOCK_TIME_FRAME = 60;
}
