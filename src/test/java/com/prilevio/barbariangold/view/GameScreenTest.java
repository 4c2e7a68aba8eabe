/*
 * Drives the game's activities under Robolectric. The tests cover the launcher hand-off and the
 * activity's switch to SetView under the bbg system property. They check which animation state and
 * skeletons get for their direction and flags, and the tile size and offsets resize derives,
 * re-cutting sprites only on a size change. They also check what the view loop draws, and that a
 * press and release reach the game as a swipe.
 */
package com.prilevio.barbariangold.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.game.GameState;
import assets.Palette;
import board.Direction;
import host.HostSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * Polls for up to ten seconds; each pass runs pending main-looper work, then sleeps, so a
     * background game loop can make progress while its posted frames still get handled.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void launcherOpensTheGameAndClosesItself() {
        // setup carries the launcher through resume; by then it must have started the game
        // activity and called finish.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(BarbarianGoldActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void whenBbgSaysSoTheGameOpensSetViewAndCloses() {
        // With bbg set to "true" the activity starts SetView and finishes only after the main
        // looper advances, which is why isFinishing is false before idleFor and true after.
        System.setProperty("bbg", "true");
        try {
            BarbarianGoldActivity activity = Robolectric.buildActivity(BarbarianGoldActivity.class).create().start().get();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(SetView.class.getName(), started.getComponent().getClassName());
            assertTrue(!activity.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            assertTrue(activity.isFinishing());
            SetView setView = Robolectric.buildActivity(SetView.class, started).setup().get();
            ViewGroup content = setView.findViewById(android.R.id.content);
            assertTrue(content.getChildAt(0) instanceof FrameLayout);
        } finally {
            // Clearing the property in finally keeps it from leaking into other tests; without it,
            // the activity started afterwards starts nothing.
            System.clearProperty("bbg");
        }
        BarbarianGoldActivity activity = Robolectric.buildActivity(BarbarianGoldActivity.class).create().start().get();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void animationsFollowDirectionAndState() {
        BarbarianGoldActivity activity = Robolectric.buildActivity(BarbarianGoldActivity.class).create().get();
        // resize must run first so the Palette animations that setProgress assigns exist.
        activity.resize(400, 300);
        GameState state = activity.gameState;
        activity.setProgress(0f);
        // While she is not moving, no princess animation is set; skeleton 0 still faces its
        // default UP and gets brownSkeletonWalk0.
        assertEquals(null, state.animation);
        assertSame(Palette.brownSkeletonWalk0, state.enemies.get(0).animation);
        state.moving = true;
        state.direction = Direction.LEFT;
        state.enemies.get(3).direction = Direction.RIGHT;
        activity.setProgress(0f);
        // LEFT has ordinal 3, so she gets princessWalk3; skeleton 3 uses the monk sheet, and
        // RIGHT, ordinal 1, gives monkSkeletonWalk1.
        assertSame(Palette.princessWalk3, state.animation);
        assertSame(Palette.monkSkeletonWalk1, state.enemies.get(3).animation);
        state.invulnerable = true;
        state.direction = Direction.DOWN;
        activity.setProgress(0f);
        // Progress 0.5 of the one-second animation lands on frame index 4, and invulnerable facing
        // DOWN selects princessInvulnerable2.
        activity.setProgress(0.5f);
        assertSame(Palette.princessInvulnerable2, state.animation);
        assertEquals(4, state.animation.frameIndex);
        state.dying = true;
        activity.setProgress(0f);
        // Dying takes precedence over both the invulnerable flag and the direction.
        assertSame(Palette.princessDying, state.animation);
    }

    @Test
    public void resizeCutsTheSpritesOnlyWhenTheSizeChanges() {
        BarbarianGoldActivity activity = Robolectric.buildActivity(BarbarianGoldActivity.class).create().get();
        activity.resize(400, 300);
        android.graphics.Bitmap wall = Palette.wallTile3;
        // At 400 by 300 the asserted tile size is 16, which gives offsetX = (400 - 19 * 16) / 2 =
        // 48 and offsetY = (300 - 11 * 16 - 60) / 2 = 32 for a 19 by 11 board.
        assertEquals(16, activity.tileSize);
        assertEquals((400 - 19 * 16) / 2, activity.offsetX);
        assertEquals((300 - 11 * 16 - 60) / 2, activity.offsetY);
        activity.resize(400, 300);
        // A repeated size keeps the same bitmap objects, so nothing is cut again.
        assertSame(wall, Palette.wallTile3);
        activity.resize(800, 600);
        assertNotEquals(wall, Palette.wallTile3);
        // At 800 by 600 the tile width is min(800 / 19, 480 / 11) = min(42, 43) = 42.
        assertEquals(Math.min(800 / 19, (600 - 120) / 11), Palette.wallTile3.getWidth());
        // Animation frames are cut at the tile size too, and skeleton walks have at least nine
        // frames.
        assertEquals(activity.tileSize, Palette.brownSkeletonWalk2.frames[8].getHeight());
    }

    @Test
    public void gameScreenSizesTheBoardAndDrawsFramesThroughItsLoop() throws Exception {
        // setup reaches resume, so the view's loop runs on its own thread and counts frames in a
        // static counter.
        ActivityController<BarbarianGoldActivity> controller = Robolectric.buildActivity(BarbarianGoldActivity.class).setup();
        BarbarianGoldActivity activity = controller.get();
        int posted = HostSurfaceView.framesPosted.get();
        // Waiting for two more frames guarantees at least one full frame drawn after the count was
        // taken.
        await(() -> HostSurfaceView.framesPosted.get() > posted + 1);
        activity.gameState.gameOver = true;
        int playing = HostSurfaceView.framesPosted.get();
        // Two more frames after gameOver ensure the game-over text has been drawn.
        await(() -> HostSurfaceView.framesPosted.get() > playing + 1);
        // Pausing stops the loop so the canvas history no longer changes while it is read.
        controller.pause();
        assertTrue(activity.tileSize > 0);
        assertEquals(activity.tileSize, Palette.wallTile0.getWidth());
        ShadowLegacyCanvas canvas = (ShadowLegacyCanvas) shadowOf(activity.gameCanvas.canvas);
        assertEquals("Score: 0", canvas.getDrawnTextEvent(0).text);
        // The first circle is centred in cell column 2, row 1: 2.5 and 1.5 tiles plus the board
        // offsets.
        assertEquals(2.5f * activity.tileSize + activity.offsetX, canvas.getDrawnCircle(0).centerX, 0f);
        assertEquals(1.5f * activity.tileSize + activity.offsetY, canvas.getDrawnCircle(0).centerY, 0f);
        // The game-over text is the second-last text drawn in the frame.
        assertEquals("GAME OVER", canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 2).text);
        // The third life icon's x is the right edge minus offsetX minus three tiles; its y is
        // screenHeight - 2 * offsetY, as recorded in the last frame's description.
        int thirdLife = activity.screenWidth - activity.offsetX - 3 * activity.tileSize;
        assertTrue(HostSurfaceView.lastFrame.contains(" at (" + thirdLife + "," + (activity.screenHeight - 2 * activity.offsetY) + ")"));
    }

    @Test
    public void pressAndReleaseReachThePresenterAsASwipe() throws Exception {
        ActivityController<BarbarianGoldActivity> controller = Robolectric.buildActivity(BarbarianGoldActivity.class).setup();
        BarbarianGoldActivity activity = controller.get();
        // The view must be laid out before screen sizes are known and touches can be dispatched.
        await(() -> activity.gameView.isLaidOut());
        int y = activity.screenHeight / 2;
        long now = SystemClock.uptimeMillis();
        activity.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        // The release lies a quarter of the screen width to the right at the same height, so the
        // swipe reads as RIGHT once the loop hands the queued events to the presenter.
        activity.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 + activity.screenWidth / 4f, y, 0));
        await(() -> activity.gameState.moving);
        controller.pause();
        assertEquals(Direction.RIGHT, activity.gameState.direction);
    }
}
