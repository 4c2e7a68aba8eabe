/*
 * Base activity that ties a GameView to the activity lifecycle. onStart connects the view to a
 * controller, to this activity as its bitmap provider and to a layout listener. onResume and
 * onPause start and stop the view's drawing thread through the view's shared running flag and
 * thread fields.
 */
package app.game.view;

import android.app.Activity;

import game.GamePresenter;

public abstract class GameActivity extends Activity implements GameView.BitmapProvider {
    public GameView gameView = null;

    public abstract GamePresenter getGameController();

    @Override
    public void onStart() {
        super.onStart();

        GameView view = this.gameView;

        if (
                view == null
        ) {
            this.gameView = view;

            if (
                    view == null
            ) {
                throw new IllegalStateException("The method getGameView returns null and none of the optional OnCreate methods has been used. Have you overridden getGameView?");
            }

            view.setGameController(this.getGameController());
            this.gameView.setBitmapProvider(this);
            this.gameView.addOnLayoutChangeListener(
                    new GameLayoutListener(
                            this
                    )
            );
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        GameView view = this.gameView;
        view.running = true;
        // A new Thread is created on every resume because a finished thread cannot be started
        // again. It runs GameView.run until running turns false.
        view.thread = new Thread(view);
        view.thread.start();
    }

    @Override
    public final void onPause() {
        super.onPause();
        GameView view = this.gameView;
        view.running = false;

        // Joins until the join succeeds and ignores interrupts, so onPause returns only after the
        // loop has seen running false and finished its current pass.
        for (
                ; ;
                ) {
            try {
                view.thread.join();
                return;
            }

            catch (InterruptedException ignored) {
            }
        }
    }

}
