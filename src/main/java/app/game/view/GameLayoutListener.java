/*
 * Passes the view's laid-out size to the hosting activity's resize as right minus left and bottom
 * minus top, so left 0 and right 1080 give a width of 1080. The activity must be a
 * BarbarianGoldActivity or the cast fails.
 */
package app.game.view;

import android.view.View;

import com.prilevio.barbariangold.view.BarbarianGoldActivity;

public final class GameLayoutListener implements View.OnLayoutChangeListener {
	public final GameActivity game;
	
	public GameLayoutListener(GameActivity game) {
		this.game = game;
	}
	
	@Override
	public final void onLayoutChange(
			View view, 
			int left, int top, int right, int bottom, 
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		((BarbarianGoldActivity) this.game).resize(right - left, bottom - top);
	}
}
