/*
 * Runs the bubble game on two threads. A timer thread calls processLife each tick; while a game is
 * active and no animation is showing, that steps cells through envMap, takes lives for cells that
 * grow too big and moves through the chained levels, and every tick posts a ViewBean to the
 * main-thread Handler for a redraw. The UI thread calls processTouch, which dismisses a finished
 * animation, fires a touched menu control, or pops a grown bubble for score. Menu controls call
 * back into processAction to start, pause or resume. processLife, processTouch, processScore and
 * writeToParcel lock on the engine; the other setters and life methods do not.
 */
package cz.tornera.bubbles.core.controller;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import cz.tornera.bubbles.R;
import cz.tornera.bubbles.core.model.Cell;
import cz.tornera.bubbles.core.model.EnvMap;
import cz.tornera.bubbles.core.model.EnvObject;
import cz.tornera.bubbles.core.model.GameOverAnimation;
import cz.tornera.bubbles.core.model.IAnimation;
import cz.tornera.bubbles.core.model.IEntity;
import cz.tornera.bubbles.core.model.Level;
import cz.tornera.bubbles.core.model.LevelAnimation;
import cz.tornera.bubbles.core.model.ScoreAnimation;
import cz.tornera.bubbles.core.model.ViewBean;
import cz.tornera.bubbles.core.net.Score;
import cz.tornera.bubbles.core.view.ControlsPainter;
import cz.tornera.bubbles.core.view.RPoint;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class Engine implements Parcelable, INavActionListener {
	/**
	 * Set by the first getInstance call and kept afterwards; an engine rebuilt from a Parcel is a
	 * separate object and never replaces it.
	 */
	private static Engine instance = null;

	/**
	 * Grows when bubbles are popped, is reset only by lifeStart, and is what processScore and
	 * GameOverAnimation receive.
	 */
	private long score = 0;
	/**
	 * Radius of the round play area; cells may not move so far out that their edge reaches it.
	 */
	private float boxRadius;
	private EnvMap envMap;
	/**
	 * While this is non-null, ticks only count its moves down and do not step the game, and a
	 * touch only clears it once the count is zero.
	 */
	private IAnimation animation;

	private Handler mainHandler;
	private Level level;
	private boolean isActive; 
	/**
	 * Steps taken on the current level, compared with getMovesTillNewLevel to decide when to
	 * advance.
	 */
	private int movesTillNewLevelCounter;
	/**
	 * Steps since the last new cell, compared with getMovesTillNewAppears.
	 */
	private int movesTillNewAppearsCounter;
	/**
	 * True only while processLife's body runs; a call that finds it true does nothing. It is also
	 * parcelled.
	 */
	private boolean lifeProcessing;
	
	/**
	 * Current menu node, whose children are drawn and hit-tested as controls; gameOver sets it to
	 * null so no menu shows until it is rebuilt.
	 */
	private NavigationNode navigationNode;


	//-------------- Parcelable ---------------

	protected Engine(Handler mainHandler, float boxRadius) {
		// A fresh engine has no level and starts on the root menu.
		this.boxRadius = boxRadius;
		this.mainHandler = mainHandler;
		envMap = new EnvMap();
		navigationNode = generateNavigation();
		isActive = false;
		score = 0;
		lifeProcessing = false;
		// Construction waits for the Score task, sent an empty name and a zero score; the engine
		// then opens on a ScoreAnimation or, on failure, with no animation.
		processScore("");
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so change both together. The
	 * handler is not parcelled, so the caller must set it again. The menu is rebuilt, on the
	 * game's node while a level is kept.
	 */
	protected Engine(Parcel in) {
		boxRadius = in.readFloat();
		envMap = in.readParcelable(EnvMap.class.getClassLoader());
		level = in.readParcelable(Level.class.getClassLoader());
		isActive = in.readByte() != 0;
		movesTillNewLevelCounter = in.readInt();
		movesTillNewAppearsCounter = in.readInt();
		score = in.readLong();
		lifeProcessing = in.readByte() != 0;
		navigationNode = generateNavigation();
		if (level != null) {
			// Child 0 of the root is Start, so a restored game shows Pause and Resume rather than
			// the main menu.
			navigationNode = navigationNode.getChildNodes().get(0);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public synchronized void writeToParcel(Parcel dest, int flags) {
		// Locked so a tick cannot change fields mid-write; the animation, menu and handler are not
		// written.
		dest.writeFloat(boxRadius);
		dest.writeParcelable(envMap, flags);
		dest.writeParcelable(level, flags);
		dest.writeByte((byte) (isActive ? 1 : 0)); 
		dest.writeInt(movesTillNewLevelCounter);
		dest.writeInt(movesTillNewAppearsCounter);
		dest.writeLong(score);
		dest.writeByte((byte) (this.lifeProcessing ? 1 : 0)); 
	}

	/**
	 * Used when MainActivity reads the engine back out of its saved Bundle.
	 */
	public static final Parcelable.Creator<Engine> CREATOR = new Parcelable.Creator<Engine>() {
		public Engine createFromParcel(Parcel in) {
			return new Engine(in);
		}

		public Engine[] newArray(int size) {
			return new Engine[size];
		}
	};

	//-------------- Parcelable END ---------------


	public void setMainHandler(Handler mainHandler){
		this.mainHandler = mainHandler;
	}
	
	/**
	 * Only the first call uses boxRadius; later calls keep the existing engine and only send its
	 * redraws to the new activity's handler.
	 */
	public static Engine getInstance(Handler mainHandler, float boxRadius) {
		if (instance == null) {
			instance = new Engine(mainHandler, boxRadius);
		} else {
			instance.setMainHandler(mainHandler);
		}
		
		return instance;
	}


	/**
	 * Polls the Score task every 500 ms, waiting on the engine's monitor, which ticks may take
	 * meanwhile, so the calling thread blocks, idle, for the whole request. On success a
	 * ScoreAnimation shows the returned strings. On failure the animation is cleared, the menu
	 * rebuilt and false returned.
	 */
	public synchronized boolean processScore(String name){
		boolean result = true; 
		Score scoreTask = (Score) new Score().execute(new String[]{name, Long.toString(score)});

		while (!scoreTask.isReady()) {
			try {
				this.wait(500);
			} catch (Exception e) {}
		}
		if(scoreTask.isSuccess()){
			ScoreAnimation scoreAnimation = new ScoreAnimation(scoreTask.getScoreStrings());
			setAnimation(scoreAnimation);
		} else {
			animation = null;
			// Rebuilding the menu brings back the root controls that gameOver removed.
			navigationNode = generateNavigation();
			result = false;
		}
		
		return result;
	}
	
	public NavigationNode getNavigationNode() {
		return navigationNode;
	}
	
	public void setNavigationNode(NavigationNode navigationNode) {
		// Null means go to the root. A node whose child list is null, such as Pause or Resume, is
		// ignored, so tapping Pause keeps the Start node and its controls current.
		if(navigationNode == null){
			navigationNode = generateNavigation();
		}
		if(navigationNode.getChildNodes() != null){
			this.navigationNode = navigationNode;
		}
	}
	
	public void setActive(boolean active) {
		this.isActive = active;
	}

	public void setAnimation(IAnimation animation) {
		this.animation = animation;
	}

	public IAnimation getAnimation() {
		return this.animation;
	}


	/**
	 * One timer tick. An animation that is showing is counted down toward zero and the game does
	 * not step; otherwise the game steps only while active. A redraw is posted on every tick, even
	 * when nothing changed.
	 */
	public synchronized void processLife() {
		if (!lifeProcessing){
			lifeProcessing = true;
			if (animation == null) {
				if (isActive) {
					processMoves();
				}
			} else {
				if (animation.getMoveCountTillEnd() > 0) {
					animation.setMoveCountTillEnd(animation.getMoveCountTillEnd() - 1);
				}
			}
			callViewRedraw();
			
			lifeProcessing = false;
		}
	}

	/**
	 * With no lives left, the board is emptied and the game ends. Otherwise, after
	 * getMovesTillNewLevel steps the next level starts on an empty board with a LevelAnimation;
	 * the last level, which has none, goes on. The appear counter is set full there, so a cell
	 * appears on that level's first step.
	 */
	private void processMoves(){
		// Needs a non-null level whenever isActive is true: lifeStart sets both, and lifeStop and
		// gameOver clear both.
		if (level.getLifeCount() <= 0) {
			isActive = false;
			envMap.setEnvObjMap(new LinkedHashMap<Long, EnvObject>());
			gameOver();
		} else {
			// With getMovesTillNewLevel N, the counter runs 0..N, so the switch to the next level
			// happens on step N+1 of the level.
			if (movesTillNewLevelCounter >= level.getMovesTillNewLevel() && level.getNextLevel() != null) {
				level = level.getNextLevel();
				movesTillNewLevelCounter = 0;
				movesTillNewAppearsCounter = level.getMovesTillNewAppears();
				envMap.setEnvObjMap(new LinkedHashMap<Long, EnvObject>());
				envMap.setInfoStrings(new String[]{});
				animation = new LevelAnimation(level);
			} else {
				movesTillNewLevelCounter++;
			}

			// With getMovesTillNewAppears M, the counter starts at M, so step 1 adds a cell and
			// resets the counter to 0; after that a cell is added every M+1 steps.
			if (movesTillNewAppearsCounter >= level.getMovesTillNewAppears()) {
				envMap.addNewEnvObject(new Cell());
				movesTillNewAppearsCounter = 0;
			} else{
				movesTillNewAppearsCounter += 1;
			}
			Iterator<Map.Entry<Long, EnvObject>> envObjIterator = envMap.getEnvObjMap().entrySet().iterator();
			while (envObjIterator.hasNext()) {
				Map.Entry<Long, EnvObject> pair = envObjIterator.next();
				EnvObject envObj =  pair.getValue();
				IEntity entity = envObj.getEntity();
				entity.grow(MainActivity.GLOBAL_BOX_RADIUS / 300);
				RPoint targetRPoint = entity.freeMove(envObj);
				// The result is not used; a refused move leaves the cell where it was.
				tryToProcessMove(envObj, targetRPoint);
				// A cell that grows past BODY_MAX_MASS costs a life and is marked for deletion;
				// processDeleted applies the marks after the loop.
				if(entity.getRadius() > Cell.BODY_MAX_MASS){
					level.setLifeCount(level.getLifeCount() - 1);
					envMap.addDelEnvObject(envObj);
				}
			}
			envMap.processDeleted();
			envMap.processNewComers(boxRadius);
			// Order is lives, level number, score; a score earned by a touch shows from the next
			// tick.
			envMap.setInfoStrings(new String[]{
					Integer.toString(level.getLifeCount()),
					Integer.toString(level.getLevel()),
					Long.toString(score)}
			);
		}

	}

	private boolean tryToProcessMove(EnvObject envObj, RPoint targetRPoint){
		boolean moved = false;
		boolean checkByEnvOK = checkMoveByEnvironment(envObj, targetRPoint);
		if (!checkByEnvOK) {
			moved = false;
		} else {
			// Writes through the map entry found by the entity's id, not through envObj itself.
			envMap.getEnvObjMap().get(envObj.getEntity().getId()).setrPoint(targetRPoint);
			moved = true;
		}
		return moved;
	}

	private boolean checkMoveByEnvironment(EnvObject envObject, RPoint targetRPoint) {
		// Example: boxRadius 300 and a cell radius of 40 allow a target radius of 259 but refuse
		// 260 or -260, because the absolute value must stay under 260.
		return !(Math.abs(targetRPoint.getRadius()) >= boxRadius - envObject.getRadius());
	}


	/**
	 * midX and midY are half the screen size. The method always returns true.
	 */
	public synchronized boolean processTouch(float midX, float midY, float x, float y) {
		if (animation != null) {
			// A touch removes only an animation whose count has reached zero; the menu is rebuilt
			// only if gameOver had cleared it.
			if (animation.getMoveCountTillEnd() <= 0) {
				animation = null;
				if (navigationNode == null) {
					navigationNode = generateNavigation();
				}
			}

		} else if (navigationNode != null) {
			NavigationNode childNode;  
			Iterator<NavigationNode> navListIterator = navigationNode.getChildNodes().listIterator();
			while (navListIterator.hasNext()) {
				childNode = navListIterator.next();
				Rect rect = ControlsPainter.getRect((int) midX * 2, (int) midY * 2, childNode);
				// Control rectangles use the full screen size, and the touch's y is reduced by the
				// status bar height before the test.
				if (rect.contains((int) x, (int) y - MainActivity.GLOBAL_STATUS_BAR_HEIGHT)) {
					// The first control hit wins, and the touch is not also used on bubbles.
					childNode.processAction();
					return true;
				}
			}
			// No control was touched: touching a grown bubble removes it and adds to the score
			RPoint tRPoint = new RPoint(midX, midY, x, y);
			float xA = tRPoint.getX(0);
			float yA = tRPoint.getY(0);
			float xB;
			float yB;
			Iterator<Map.Entry<Long, EnvObject>> envObjIterator = envMap.getEnvObjMap().entrySet().iterator();
			while (envObjIterator.hasNext()) {
				Map.Entry<Long, EnvObject> pair = envObjIterator.next();
				EnvObject envObj =  pair.getValue();
				// Only bubbles bigger than two thirds of the limit can be popped; for
				// BODY_MAX_MASS 100 this is a radius above 100 - 33 = 67.
				if(envObj.getEntity().getRadius() <= Cell.BODY_MAX_MASS - Cell.BODY_MAX_MASS / 3){
					continue;
				}
				IEntity entity = envObj.getEntity();
				RPoint bRPoint =  envObj.getrPoint();
				xB = bRPoint.getX(0);
				yB = bRPoint.getY(0);
				double distance = Math.sqrt((xA - xB) * (xA - xB) + (yA - yB) * (yA - yB));
				int scoreUnit =  Cell.BODY_MAX_MASS / 3 / 10;
				if(distance < entity.getRadius()) {
					// Example: BODY_MAX_MASS 100 gives scoreUnit 100/3/10 = 3, and a radius of 90
					// scores (90 - 66) / 3 = 8, so bigger bubbles score more.
					score += (int) (envObj.getEntity().getRadius() - Cell.BODY_MAX_MASS * 2 / 3) / scoreUnit;
					envMap.addDelEnvObject(envObj);
					// Pops at most one bubble per touch; the next tick's processDeleted removes
					// it.
					break;
				}
			}
		}
		return true;
	}


	/**
	 * Chain from level 1 to level 7; level 7 has no next level, so it goes on till no lives are
	 * left.
	 */
	private Level generateLevels() {
		Level level7 = new Level(7, 3, 1, 10000, null);
		Level level6 = new Level(6, 3, 2, 3000, level7);
		Level level5 = new Level(5, 3, 3, 1000, level6);
		Level level4 = new Level(4, 3, 4, 1000, level5);
		Level level3 = new Level(3, 3, 6, 1000, level4);
		Level level2 = new Level(2, 3, 12, 1000, level3);
		Level level1 = new Level(1, 3, 20, 1000, level2);
		return level1;
	}



	/**
	 * Reached through a menu touch, so it runs under processTouch's lock. The game only steps once
	 * the touch that dismisses the LevelAnimation has come. A full appear counter makes the first
	 * step add a cell.
	 */
	public void lifeStart() {
		level = generateLevels();
		animation = new LevelAnimation(level);
		isActive = true;
		movesTillNewLevelCounter = 0;
		movesTillNewAppearsCounter = level.getMovesTillNewAppears();
		score = 0;
		envMap.setEnvObjMap(new LinkedHashMap<Long, EnvObject>());
		envMap.setInfoStrings(new String[]{});
	}

	/**
	 * Leaves score and animation as they are, so a later score submission still sees the last
	 * score.
	 */
	public void lifeStop() {
		envMap.setEnvObjMap(new LinkedHashMap<Long, EnvObject>());
		envMap.setInfoStrings(new String[]{});
		level = null;
		isActive = false;
		movesTillNewLevelCounter = 0;
		movesTillNewAppearsCounter = 0;
	}

	public void lifePause() {
		isActive = false;
	}

	public void lifeResume() {
		// Resumes only while lives remain.
		if (level.getLifeCount() > 0) {
			isActive = true;
		}
	}


	private void gameOver() {
		animation = new GameOverAnimation(score);
		envMap.setInfoStrings(new String[]{});
		// Hides the menu; MainActivity opens the name dialog once the game-over animation has
		// ended.
		navigationNode = null;
		level = null;
		isActive = false;
		movesTillNewLevelCounter = 0;
		movesTillNewAppearsCounter = 0;
		callViewRedraw();
	}

	/**
	 * Usually called on the timer thread; the handler brings the ViewBean to the main thread for
	 * drawing.
	 */
	private void callViewRedraw(){
		Message msg = mainHandler.obtainMessage();
		ViewBean viewBean = new ViewBean(animation, envMap, navigationNode);
		msg.obj = viewBean;
		mainHandler.sendMessage(msg);
	}

	/**
	 * Builds Main, then Start, then Pause at positionY 0 and Resume at positionY 1. The root has
	 * no listener and Pause and Resume have no child list. MainActivity.resources must be set
	 * before this runs.
	 */
	private NavigationNode generateNavigation(){
		LinkedList<NavigationNode> llMain = new LinkedList<NavigationNode>();   
		NavigationNode nnMain = new NavigationNode("Main", MainActivity.resources.getString(R.string.str_nav_main), null, llMain, 0, null);

		LinkedList<NavigationNode> llStart = new LinkedList<NavigationNode>();   
		NavigationNode nnStart = new NavigationNode("Start", MainActivity.resources.getString(R.string.str_nav_start), nnMain, llStart, 0, this);
		llMain.add(nnStart);

		LinkedList<NavigationNode> llPause = new LinkedList<NavigationNode>();   
		NavigationNode nnPause = new NavigationNode("Pause", MainActivity.resources.getString(R.string.str_nav_pause), nnStart, null, 0, this);
		llStart.add(nnPause);

		NavigationNode nnResume= new NavigationNode("Resume", MainActivity.resources.getString(R.string.str_nav_resume), nnStart, null, 1, this);
		llStart.add(nnResume);

		return nnMain;
	}

	@Override
	public boolean processAction(NavigationNode navigationNode) {
		// These cases must match the node names given in generateNavigation; any other name does
		// nothing.
		switch (navigationNode.getName()) {
		case "Start":
			lifeStart();
			break;
		case "Pause":
			lifePause();
			break;
		case "Resume":
			lifeResume();
			break;
		default:
			break;
		}
		return true;
	}


}
