/*
 * Timer task that drives the game by running one engine tick per call.
 */
package cz.tornera.bubbles.core.controller;

import java.util.TimerTask;

public class EngineTimerTask extends TimerTask {
	
	private Engine engine;
	
	public EngineTimerTask(Engine engine) {
		super();
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.processLife();
	}

}
