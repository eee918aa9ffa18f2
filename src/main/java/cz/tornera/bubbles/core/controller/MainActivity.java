/*
 * Hosts the game screen. onCreate sizes the round play box from the display, fills the static
 * resources, typeface and BODY_MAX_MASS, restores or obtains the Engine and starts a Timer that
 * ticks it. The engine posts ViewBeans to mainHandler, which redraws MainView on the UI thread. A
 * touch down goes to the engine, except after a finished game-over animation, when a dialog asks
 * for a name to send with the score. The engine and the dialog flag are saved to the Bundle across
 * recreation.
 */
package cz.tornera.bubbles.core.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.tornera.bubbles.R;
import cz.tornera.bubbles.core.model.Cell;
import cz.tornera.bubbles.core.model.Constants;
import cz.tornera.bubbles.core.model.GameOverAnimation;
import cz.tornera.bubbles.core.model.ViewBean;
import cz.tornera.bubbles.core.view.MainView;

import java.util.Locale;
import java.util.Timer;

public class MainActivity extends Activity {

	/**
	 * Saved so the name dialog is shown again after the activity is recreated.
	 */
	private boolean scoreNameDialogVisible = false;

	private MainView mainView;
	public static Typeface typeFace = null;
	public static Resources resources = null;
	/**
	 * Stays 0 when the platform has no status bar dimension.
	 */
	public static int GLOBAL_STATUS_BAR_HEIGHT;
	/**
	 * Half the shorter screen side minus MainView.SCREEN_BORDER.
	 */
	public static float GLOBAL_BOX_RADIUS;

	private Engine engine;
	private Timer engineTimer;
	private EngineTimerTask engineTimerTask;
	/**
	 * Created with the activity on the main thread, so messages posted from the timer thread are
	 * handled there.
	 */
	private Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateMainView((ViewBean) msg.obj);
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event is passed on first, then used here; true is always returned.
		super.dispatchTouchEvent(ev);
		float x = ev.getX();
		float y = ev.getY();
		int eventAction = ev.getAction();

		float width, height;

		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
			// Only once the game-over animation has finished does a touch clear it and ask for a
			// name.
			if (engine.getAnimation() instanceof GameOverAnimation
					&& engine.getAnimation().getMoveCountTillEnd() <= 0) {
				engine.setAnimation(null);
				showNameInputDialog("");
			} else {
				engine.processTouch(width / 2, height / 2, x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		resources = getResources();
		if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
			// The bundled font is used only when the display language is English.
			typeFace = Typeface.createFromAsset(resources.getAssets(), "BILLD.TTF");
		} else {
			typeFace = Typeface.DEFAULT;
		}
		
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			GLOBAL_STATUS_BAR_HEIGHT = getResources().getDimensionPixelSize(resourceId);
		}
		
		LinearLayout v = findViewById(R.id.linearLayout);
		mainView = new MainView(getApplicationContext());
		v.addView(mainView);
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		float width, height;
		width = size.x;
		height = size.y;
		// Example: a 1080 by 1920 portrait screen gives 540 minus the border.
		if(width >= height){
			GLOBAL_BOX_RADIUS = height / 2 - MainView.SCREEN_BORDER;
		} else {
			GLOBAL_BOX_RADIUS = width / 2 - MainView.SCREEN_BORDER;
		}
		
		// A third of the box radius, for example 100 for a radius of 300. It must be set before
		// the first tick, which reads it.
		Cell.BODY_MAX_MASS = (int) GLOBAL_BOX_RADIUS / 3;

		if (savedInstanceState != null) {
			// The engine restored from the Parcel has no handler, so it is set again right after.
			engine = savedInstanceState.getParcelable("engine");
			engine.setMainHandler(mainHandler);
			scoreNameDialogVisible = savedInstanceState.getBoolean("scoreNameDialogVisible");
			if(scoreNameDialogVisible){
				showNameInputDialog("");
			}
		} else {
			engine = Engine.getInstance(mainHandler, GLOBAL_BOX_RADIUS); 
		}
		engineTimer = new Timer();
		engineTimerTask = new EngineTimerTask(engine);
		// First tick after 600 ms, then one every CLOCK_TIME_FRAME ms on the timer's own thread.
		engineTimer.schedule(engineTimerTask, 600, Constants.CLOCK_TIME_FRAME);
	}

	/**
	 * Opens a dialog that cannot be cancelled. An empty dialogText keeps the layout's own text. OK
	 * with a valid name submits the score and blocks the UI thread until the Score task is ready.
	 * A bad name or a failed submission reopens the dialog with an error. Cancel drops the
	 * animation and goes back to the root menu.
	 */
	protected void showNameInputDialog(String dialogText) {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.input_dialog, null);
		promptsView.setBackgroundColor(Color.rgb(235, 240, 189));

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setView(promptsView);

		TextView textView = promptsView.findViewById(R.id.textView);
		textView.setTypeface(MainActivity.typeFace);
		if(!dialogText.trim().equalsIgnoreCase("")){
			textView.setText(dialogText);
		}
		final EditText editText = promptsView.findViewById(R.id.edittext);

		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton(R.string.str_main_act_ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String name = editText.getText().toString();
				if(Utils.checkName(name)){
					scoreNameDialogVisible = false;
					if(!engine.processScore(name)){
						showNameInputDialog(getString(R.string.str_connection_error));
					}
				} else {
					showNameInputDialog(getString(R.string.str_main_wrong_name));
				}
			}
		})
		.setNegativeButton(R.string.str_main_act_cancel,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				engine.setAnimation(null);
				engine.setNavigationNode(null);
				dialog.cancel();
				scoreNameDialogVisible = false;
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
		scoreNameDialogVisible = true;
		
	}

	private void updateMainView(ViewBean viewBean) {
		mainView.reDraw(viewBean);
	}

	@Override
	public void onBackPressed() {
		// With no menu, or at the root, the default back action runs. Otherwise the game stops and
		// the menu goes up one level, for example from Start back to Main.
		if (engine.getNavigationNode() == null || engine.getNavigationNode().getParentNode() == null) {
			super.onBackPressed();
		} else {
			engine.lifeStop();
			engine.setNavigationNode(engine.getNavigationNode().getParentNode());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putParcelable("engine", engine);
		savedInstanceState.putBoolean("scoreNameDialogVisible", scoreNameDialogVisible);
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks and the timer's thread before the activity goes away.
		engineTimerTask.cancel();
		// Nothing is left to purge once the task is cancelled, and cancel ends the timer's thread.
		engineTimer.purge();
		engineTimer.cancel();
		super.onDestroy();
	}


}
