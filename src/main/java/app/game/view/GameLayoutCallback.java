package app.game.view;

import android.view.View;

import com.prilevio.barbariangold.view.BarbarianGoldActivity;

/**
 * Reacts to layout changes in the game view.
 */
public final class GameLayoutCallback implements View.OnLayoutChangeListener {
	/**
	 * The owner must be a BarbarianGoldActivity, since layout changes cast it to call resize with
	 * the new width and height.
	 */
	public final GameActivity game;
	
	public GameLayoutCallback(GameActivity game) {
		this.game = game;
	}
	
	/**
	 * Called after the game view is resized, so the game can be rescaled.
	 */
	@Override
	public final void onLayoutChange(
			View view, 
			int left, int top, int right, int bottom, 
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		((BarbarianGoldActivity) this.game).resize(right - left, bottom - top);
	}
}
