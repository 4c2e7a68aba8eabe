/*
 * Checks the game rules through the presenter, feeding it hand-made touch events and fixed time
 * steps on a 1900 by 1100 screen. Movement, dot eating, walls, type-5 cells, level changes,
 * potions, skeleton contact, lives, game over and skeleton steering are covered, plus how a Level
 * is built from its map. Timed effects such as invulnerability and the delay after a hit are
 * advanced through the main looper, not through update.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.game.GameState;
import app.game.LevelList;
import app.game.view.InputQueue;
import board.Direction;
import board.Level;
import board.Position;
import board.Tile;
import com.prilevio.barbariangold.view.BarbarianGoldActivity;
import entity.Enemy;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /**
     * Swipes start at the centre of this screen, and a tap there restarts a finished game.
     */
    static final int WIDTH = 1900;
    static final int HEIGHT = 1100;

    GameState state;
    GamePresenter presenter;

    @Before
    public void setUp() {
        BarbarianGoldActivity activity = Robolectric.buildActivity(BarbarianGoldActivity.class).create().get();
        activity.resize(WIDTH, HEIGHT);
        state = activity.gameState;
        presenter = activity.getGameController();
    }

    /**
     * Type 1 is a press and type 2 a release, matching InputQueue.
     */
    static InputQueue.InputEvent event(int type, int x, int y) {
        InputQueue.InputEvent event = new InputQueue.InputEvent();
        event.type = type;
        event.x = x;
        event.y = y;
        return event;
    }

    void touch(int x0, int y0, int x1, int y1) {
        // A time step of 0 lets the presenter handle the press and release without moving
        // anything.
        presenter.update(0f, new ArrayList<>(Arrays.asList(event(1, x0, y0), event(2, x1, y1))));
    }

    void swipe(Direction direction) {
        // Four hundred pixels along the direction's dx and dy is far enough to count as a swipe.
        touch(WIDTH / 2, HEIGHT / 2, WIDTH / 2 + direction.dx * 400, HEIGHT / 2 + direction.dy * 400);
    }

    void run(float seconds) {
        // Steps are 0.05 s; the 0.001 margin absorbs float drift so that run(1) takes exactly 20
        // steps, not 21.
        for (float time = 0; time < seconds - 0.001f; time += 0.05f) {
            presenter.update(0.05f, new ArrayList<>());
        }
    }

    void place(int column, int row) {
        state.position.column = column;
        state.position.row = row;
        // centerPlayer moves her pixel position to the centre of the new cell.
        state.centerPlayer();
    }

    Enemy enemy(int index, int column, int row, Direction direction, float speed) {
        Enemy enemy = state.enemies.get(index);
        // Setting lastPosition to the same cell as position, then centring, gives the skeleton a
        // fresh start in that cell.
        enemy.position.column = enemy.lastPosition.column = column;
        enemy.position.row = enemy.lastPosition.row = row;
        GameState.centerEnemy(enemy);
        enemy.direction = direction;
        enemy.speed = speed;
        return enemy;
    }

    /**
     * Speed 0 keeps skeletons from wandering into tests that do not involve them.
     */
    void stillSkeletons() {
        for (Enemy enemy : state.enemies) {
            enemy.speed = 0;
        }
    }

    void waitFor(int seconds) {
        // Invulnerability and the pause after a hit run on main-looper time, which update does not
        // advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aSwipeStartsHerAndSheEatsDotsAtThreeCellsASecondUntilAWall() {
        stillSkeletons();
        int steps = state.steps;
        swipe(Direction.RIGHT);
        assertTrue(state.moving);
        // She starts at (9, 9); at three cells a second, 1/3 s takes her one cell right, eating
        // one dot worth 5.
        presenter.update(1 / 3f, new ArrayList<>());
        assertEquals(new Position(10, 9), state.position);
        assertEquals(5, state.score);
        assertEquals(steps - 1, state.steps);
        run(3);
        // After three more seconds she has stopped at the wall, centred at x 17.5, having eaten
        // seven dots for 35.
        assertEquals(new Position(17, 9), state.position);
        assertEquals(17.5f, state.pixelX, 0f);
        assertFalse(state.moving);
        assertEquals(7 * 5, state.score);
    }

    @Test
    public void aGameOpenedAfterAnotherStartsWithEveryDotUneaten() {
        stillSkeletons();
        swipe(Direction.LEFT);
        run(1);
        // One second left eats three of the 96 dots.
        assertEquals(93, state.steps);
        GameState next = Robolectric.buildActivity(BarbarianGoldActivity.class).create().get().gameState;
        int dots = 0;
        for (Tile[] row : next.level.tiles) {
            for (Tile tile : row) {
                assertFalse(tile.visited);
                dots += tile.type == 2 ? 1 : 0;
            }
        }
        // A newly created game sees all 96 dots unvisited, so eaten dots do not carry over into
        // it.
        assertEquals(96, dots);
        assertEquals(96, next.steps);
    }

    @Test
    public void swipesAreRefusedIntoWallsAndTypeFiveCellsAndTapsDoNotSteer() {
        stillSkeletons();
        // The cell above the start is a wall, so she stays put.
        swipe(Direction.UP);
        assertFalse(state.moving);
        // A move of 2 by 1 pixels is a tap; the diagonal move of 400 by 400 does not steer; a
        // release without a press is ignored.
        touch(900, 500, 902, 501);
        touch(900, 500, 1300, 900);
        presenter.update(0f, new ArrayList<>(Arrays.asList(event(2, 1300, 500))));
        assertFalse(state.moving);
        place(9, 3);
        swipe(Direction.DOWN);
        // Below (9, 3) is a type-5 cell, so the swipe is refused, and forcing her to move DOWN
        // just stops her in the same cell.
        assertFalse(state.moving);
        state.moving = true;
        state.direction = Direction.DOWN;
        run(0.1f);
        assertFalse(state.moving);
        assertEquals(new Position(9, 3), state.position);
        swipe(Direction.LEFT);
        // 0.2 s at three cells a second moves her 0.6 cell, from 9.5 to 8.9, which lies in column
        // 8.
        presenter.update(0.2f, new ArrayList<>());
        assertEquals(8, state.position.column);
        swipe(Direction.LEFT);
        // A second swipe in the direction she already has leaves her position alone.
        assertEquals(8.9f, state.pixelX, 0.001f);
        swipe(Direction.UP);
        assertEquals(Direction.UP, state.direction);
        // Turning UP snaps her x back to the centre of column 8.
        assertEquals(8.5f, state.pixelX, 0f);
    }

    @Test
    public void eatingTheLastDotLoadsTheNextLevelAndTheLastLevelReloads() {
        stillSkeletons();
        // With one dot left, the next dot eaten finishes the level.
        state.steps = 1;
        swipe(Direction.RIGHT);
        presenter.update(1 / 3f, new ArrayList<>());
        // She moves to level 1 at its start, with its dot count, stopped, keeping the 5 points.
        assertEquals(1, state.levelIndex);
        assertSame(LevelList.levels[1], state.level);
        assertEquals(state.level.start, state.position);
        assertEquals(state.level.steps, state.steps);
        assertFalse(state.moving);
        assertEquals(5, state.score);

        state.steps = 1;
        swipe(Direction.RIGHT);
        presenter.update(1 / 3f, new ArrayList<>());
        // levelIndex stays 1, so level 1 is the last and is reloaded, and the cell she just ate is
        // unvisited again.
        assertEquals(1, state.levelIndex);
        assertEquals(state.level.start, state.position);
        assertFalse(state.level.tiles[9][10].visited);
    }

    @Test
    public void aPotionMakesHerInvulnerableForEightSecondsAndASkeletonSheMeetsGoesBackForFifty() {
        stillSkeletons();
        place(2, 9);
        swipe(Direction.LEFT);
        // One cell left from (2, 9) reaches the potion at (1, 9).
        presenter.update(1 / 3f, new ArrayList<>());
        assertTrue(state.invulnerable);
        Enemy skeleton = enemy(2, 1, 9, Direction.UP, 0);
        presenter.update(0.01f, new ArrayList<>());
        // The skeleton she meets while invulnerable goes to the first spawn cell, not to its own
        // start, and adds 50 to the 5 already scored.
        assertEquals(state.level.spawns.get(0), skeleton.position);
        assertEquals(5 + 50, state.score);
        assertFalse(state.dying);
        // Invulnerability still holds after seven seconds of looper time and is gone after eight.
        waitFor(7);
        assertTrue(state.invulnerable);
        waitFor(1);
        assertFalse(state.invulnerable);
    }

    @Test
    public void aSkeletonThatMeetsHerSendsAllBackAndThreeSecondsLaterSheLosesALife() {
        place(5, 3);
        state.moving = true;
        state.direction = Direction.RIGHT;
        enemy(1, 5, 3, Direction.UP, 0);
        // Meeting a skeleton without the potion sets dying and sends every skeleton back to its
        // spawn cell by index.
        presenter.update(0.01f, new ArrayList<>());
        assertTrue(state.dying);
        for (int index = 0; index < 4; index++) {
            assertEquals(state.level.spawns.get(index), state.enemies.get(index).position);
        }
        float pixelX = state.pixelX;
        run(1);
        // While she is dying, update does not move her.
        assertEquals(pixelX, state.pixelX, 0f);
        assertEquals(3, state.livesLeft);
        waitFor(3);
        // Three seconds of looper time later she loses a life and restarts at the level start
        // facing DOWN, stopped.
        assertEquals(2, state.livesLeft);
        assertEquals(state.level.start, state.position);
        assertEquals(Direction.DOWN, state.direction);
        assertFalse(state.dying);
        assertFalse(state.moving);
    }

    @Test
    public void theLastLifeLostIsGameOverAndATapInTheMiddleRestarts() {
        state.livesLeft = 1;
        state.score = 40;
        enemy(0, 9, 9, Direction.UP, 0);
        // Skeleton 0 is placed on her start cell (9, 9), so she is hit at once and her last life
        // ends.
        presenter.update(0.01f, new ArrayList<>());
        waitFor(3);
        assertTrue(state.gameOver);
        swipe(Direction.RIGHT);
        run(1);
        // Swipes are ignored while the game is over.
        assertEquals(state.level.start, state.position);
        // A tap away from the centre does not restart; a tap at the centre restores three lives,
        // zero score and level 0's skeleton starts.
        touch(100, 100, 100, 100);
        assertTrue(state.gameOver);
        touch(WIDTH / 2, HEIGHT / 2, WIDTH / 2, HEIGHT / 2);
        assertFalse(state.gameOver);
        assertEquals(3, state.livesLeft);
        assertEquals(0, state.score);
        assertEquals(LevelList.levels[0].enemyStarts.get(0), state.enemies.get(0).position);
    }

    @Test
    public void skeletonsFollowCorridorsTurnAtCornersAndTurnBackAtDeadEnds() {
        stillSkeletons();
        place(17, 9);
        Enemy corridor = enemy(0, 2, 1, Direction.RIGHT, 2);
        Enemy deadEnd = enemy(1, 8, 5, Direction.LEFT, 2);
        Enemy corner = enemy(2, 2, 9, Direction.LEFT, 2);
        Enemy crossing = enemy(3, 9, 5, Direction.UP, 2);
        // At two cells a second, 0.3 s moves a skeleton 0.6 cell; the one heading LEFT into a dead
        // end turns RIGHT and stays centred on row 5.
        run(0.3f);
        assertEquals(Direction.RIGHT, deadEnd.direction);
        assertEquals(5, deadEnd.position.row);
        assertEquals(5.5f, deadEnd.y, 0f);

        run(0.5f);
        assertEquals(new Position(4, 1), corridor.position);
        assertEquals(corridor.position, corridor.lastPosition);
        // After 0.8 s in all, the corridor skeleton has gone 1.6 cells, from x 2.5 to 4.1, and its
        // lastPosition has caught up to cell 4.
        assertEquals(4.1f, corridor.x, 0.01f);
        assertEquals(1.5f, corridor.y, 0f);
        assertEquals(Direction.RIGHT, corridor.direction);

        assertEquals(Direction.UP, corner.direction);
        // The corner skeleton uses 1.0 cell reaching the centre of column 1, turns UP, and its
        // remaining 0.6 takes y from 9.5 to 8.9, in row 8.
        assertEquals(new Position(1, 8), corner.position);
        assertEquals(1.5f, corner.x, 0f);

        assertEquals(new Position(9, 3), crossing.position);
        // At row 3 the crossing skeleton turned sideways, and its y sits on the row's centre.
        assertTrue(crossing.direction == Direction.LEFT || crossing.direction == Direction.RIGHT);
        assertEquals(3.5f, crossing.y, 0f);
    }

    @Test
    public void aLevelIsBuiltFromItsMap() {
        Level level = new Level(
                "7777",
                "7627",
                "5447",
                "7447");
        // Reading the map: the '6' at (1, 1) is the start, the four '4' cells are spawns in row
        // order, and the single '2' is the only dot.
        assertEquals(4, level.columns);
        assertEquals(new Position(1, 1), level.start);
        assertEquals(Arrays.asList(new Position(1, 2), new Position(2, 2), new Position(1, 3), new Position(2, 3)), level.spawns);
        assertEquals(1, level.steps);
        assertTrue(level.tileAt(new Position(1, 1)).isBlocked(Direction.UP));
        assertFalse(level.tileAt(new Position(1, 1)).isBlocked(Direction.RIGHT));
        // Only '7' blocks movement, so the '5' left of (1, 2) is open, while edges of the board
        // are blocked.
        assertFalse(level.tileAt(new Position(1, 2)).isBlocked(Direction.LEFT));
        assertTrue(level.tileAt(new Position(0, 2)).isBlocked(Direction.LEFT));
        assertTrue(level.tileAt(new Position(1, 3)).isBlocked(Direction.DOWN));
        // counterclockwise steps back three ordinals modulo 4, so UP, ordinal 0, gives LEFT,
        // ordinal 3.
        assertEquals(Direction.LEFT, Direction.UP.counterclockwise());
        assertEquals(Direction.UP, Direction.LEFT.clockwise());
    }
}
