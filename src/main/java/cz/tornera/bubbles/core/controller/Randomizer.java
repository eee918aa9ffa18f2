/*
 * Static random helpers sharing one Random; getRandomId and getBirthDay both return the current
 * time in milliseconds.
 */
package cz.tornera.bubbles.core.controller;

import cz.tornera.bubbles.core.view.RPoint;

import java.util.Date;
import java.util.Random;

public class Randomizer {
	 public static Random randomGenerator = new Random(); 
	
	public static boolean getRandomBool() {
		return randomGenerator.nextBoolean();
	}

	public static String getRandomName() {
		return Long.toString(randomGenerator.nextLong());
	}

	public static long getRandomId() {
		return new Date().getTime();
	}

	public static long getBirthDay() {
		return new Date().getTime();
	}
	
	public static short getRandomOne() {
		boolean isOne = randomGenerator.nextBoolean();
		boolean isMinus = randomGenerator.nextBoolean();
		// Gives 0 half of the time, and otherwise 1 or -1 with equal chance.
		return (short) ((isOne ? 1 : 0) * (isMinus ? -1 : 1));
	}
	
	public static RPoint getRandomRPoint(float maxAllowedRadius) {
		boolean isMinus = randomGenerator.nextBoolean();
		float randomF = randomGenerator.nextFloat();
		float randomRadius = randomF - (randomF % maxAllowedRadius) * maxAllowedRadius;
		int randomI = randomGenerator.nextInt(180);
		double randomAngle = randomI * Math.PI / 180;
		// The angle is a whole number of degrees from 0 to 179, turned into radians, and the
		// radius gets a random sign.
		return new RPoint(randomRadius * (isMinus ? -1 : 1), (float) randomAngle);
	}

}
