package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.prilevio.barbariangold.view.BarbarianGoldActivity;
import com.prilevio.barbariangold.view.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.game.GameState;

/**
 * The start command (README): starts the app as Android would, under Robolectric, on a landscape
 * screen. Launcher opens the game; HostSurfaceView gives GameView a surface to draw on while its
 * own loop runs; a swipe to the left goes through the view's touch listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartApp {

    static void runFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void start() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        ActivityController<BarbarianGoldActivity> game = Robolectric.buildActivity(BarbarianGoldActivity.class, opened).setup();
        BarbarianGoldActivity activity = game.get();
        runFor(500);
        long now = SystemClock.uptimeMillis();
        int x = activity.screenWidth / 2;
        int y = activity.screenHeight / 2;
        activity.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x - activity.screenWidth / 4, y, 0));
        runFor(2000);
        game.pause();
        GameState state = activity.gameState;
        System.out.println("Screen " + activity.screenWidth + "x" + activity.screenHeight + ", frames drawn: " + HostSurfaceView.framesPosted.get());
        System.out.println("Princess at " + state.position + ", score " + state.score + ", lives " + state.livesLeft);
    }
}
