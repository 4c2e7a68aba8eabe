/*
 * Turns queued touch events into taps and swipes, applies them to the shared GameState, then
 * advances the player and every enemy by one frame. Each press stores its point in touchTracker as
 * a fraction of the view size. The matching release is classed as a tap or a four-way swipe: a
 * swipe starts or steers the player, and a centred tap after game over restarts from the first
 * level. The view then receives delta. Unless the game is over or the player is dying, the player
 * moves across tiles, collecting score, steps and power. Each enemy then moves, picks a new way
 * when it enters a new cell, and is checked for a capture. The presenter changes the model's
 * fields directly and uses the view only for its size and for setProgress.
 */
package game;

import entity.Enemy;
import board.Direction;
import board.Position;
import app.game.view.GameController;
import app.game.view.InputQueue;
import kotlin.random.Random;
import app.progress.ProgressTarget;
import app.game.GameState;
import app.game.LevelList;
import app.sprite.Sprite;
import com.prilevio.barbariangold.view.BarbarianGoldActivity;
import static kotlin.collections.CollectionsKt.listOf;
import static kotlin.math.MathKt.roundToInt;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class GamePresenter implements GameController {
    /**
     * Only the view's width, its height and setProgress are used here, so it acts as both the
     * screen size source and the per-frame progress sink.
     */
    public final ProgressTarget view;
    public final GameState model;

    /**
     * Holds gesture state between a press and its release: the press point as fractions of view
     * width and height, whether a press is still pending, and the direction of the last recognised
     * swipe.
     */
    public final Sprite touchTracker = new Sprite();

    public GamePresenter(ProgressTarget view, GameState model) {
        this.view = view;
        this.model = model;
    }


    @Override
    public final void update(float delta, ArrayList touchEvents) {
        for (Object event : touchEvents) {
            InputQueue.InputEvent input = (InputQueue.InputEvent) event;
            int inputX;
            int inputY;
            float distInputX;
            float distInputY;
            // Calculate if a press followed by a release was a tap or a swipe
            if (input.type == 1) {
                // PRESSED
                inputX = input.x;
                inputY = input.y;
                // Dividing by the view size keeps the gesture thresholds independent of screen
                // resolution; for example, x 400 on an 800-wide view becomes 0.5.
                distInputX = (inputX / (float) view.getWidth());
                distInputY = (inputY / (float) view.getHeight());
                touchTracker.x = distInputX;
                touchTracker.y = distInputY;
                touchTracker.pressed = true;
            } else if (input.type == 2) {
                // RELEASED
                inputX = input.x;
                inputY = input.y;
                // distance
                distInputX = (inputX / (float) view.getWidth());
                distInputY = (inputY / (float) view.getHeight());
                // -1 means no action, 1 a swipe and 2 a tap; a move between the tap and swipe
                // limits leaves -1, so a 50 px drag on an 800 px wide view (0.0625) is ignored.
                int input_op = -1;
                // A release without a recorded press does nothing; clearing pressed means one press
                // gives at most one action.
                if (touchTracker.pressed) {
                    touchTracker.pressed = false;
                    // Tap
                    if (Math.abs(distInputX - touchTracker.x) <= TAP_THRESHOLD &&
                            Math.abs(distInputY - touchTracker.y) <= TAP_THRESHOLD) {
                        // A tap needs both axes within TAP_THRESHOLD of the press; the swipe tests
                        // below need at least 0.125 on one axis, so a gesture never counts as
                        // both.
                        input_op = 2;
                    }
                    // Horizontal Swipe
                    else if (Math.abs(distInputX - touchTracker.x) >= MIN_SWIPE &&
                            Math.abs(distInputY - touchTracker.y) <= MAX_SWIPE_OTHER) {
                        input_op = 1;
                        if (distInputX < touchTracker.x) {
                            touchTracker.facing = Direction.LEFT;
                        } else {
                            touchTracker.facing = Direction.RIGHT;
                        }
                    }
                    // Vertical Swipe
                    else if (Math.abs(distInputY - touchTracker.y) >= MIN_SWIPE &&
                            Math.abs(distInputX - touchTracker.x) <= MAX_SWIPE_OTHER) {
                        input_op = 1;
                        if (distInputY < touchTracker.y) {
                            touchTracker.facing = Direction.UP;
                        } else {
                            touchTracker.facing = Direction.DOWN;
                        }
                    }
                }
                if (input_op == 1) {
                    // input_op is 1 only when one of the swipe branches has just set facing, so
                    // the direction read here always comes from this release.
                    Direction swipeDirection = touchTracker.facing;
                    if (swipeDirection != null) {
                        if (model.moving) {
                            // ---
                            // Already moving: change current direction
                            // (tile type 5 cannot be entered)
                            if ((model.direction != swipeDirection) &&
                                    !model.level.tileAt(model.position).isBlocked(swipeDirection) &&
                                    (model.level.tileAt(model.position.offset(swipeDirection)).type
                                            != 5)) {
                                // A turn while moving is accepted only when it differs from the
                                // current direction, the current tile has no wall on that side and
                                // the neighbour is not type 5; otherwise the old direction is
                                // kept.
                                model.centerPlayer();
                                model.direction = swipeDirection;
                            }
                        } else {
                            // ---
                            // Start game / start moving
                            if (!model.level.tileAt(model.position).isBlocked(swipeDirection) &&
                                    (model.level.tileAt(model.position.offset(swipeDirection)).type != 5)) {
                                model.centerPlayer();
                                model.direction = swipeDirection;
                                // moving is set only when the first move is legal; otherwise the
                                // swipe is ignored.
                                model.moving = true;
                            }
                        }
                    }
                } else if (input_op == 2) {
                    // After game over, only a tap in the central half of the view on both axes
                    // restarts; the tap uses raw pixels, so an 800x1200 view accepts x 200 to 600
                    // and y 300 to 900.
                    if (model.gameOver) {
                        // ---
                        // RIP tap: reset
                        if ((view.getWidth() / 4) <= inputX &&
                                inputX <= ((view.getWidth() * 3) / 4) &&
                                (view.getHeight() / 4) <= inputY &&
                                inputY <= ((view.getHeight() * 3) / 4)) {
                            // Score, level index and level are restored before reset(), so reset
                            // always runs against the first level.
                            model.score = BarbarianGoldActivity.DEFAULT_SCORE;
                            model.levelIndex = 0;
                            model.level = LevelList.levels[0];
                            model.reset();
                        }
                    }
                }
            }
        }

        // setProgress gets delta on every call, even when the game is over or the player is dying,
        // because it runs before those checks.
        view.setProgress(delta);
        // View updated; update model

        if (!model.gameOver && !model.dying) {
            // While dying is set after a capture, neither the player nor the enemies advance.
            Position position = model.position;
            // position refers to model.position itself, so assigning its column and row below
            // updates the player's cell in place.
            if (model.moving) {
                // check if it can move in the current direction
                if (!model.level.tileAt(position).isBlocked(model.direction) &&
                        (model.level.tileAt(position.offset(model.direction)).type != 5)) {
                    // loop over and over - move
                    model.pixelY = model.pixelY + (3 * delta * model.direction.dy);
                    // The player covers 3 tiles per unit of delta along the direction's dx and dy;
                    // for example, delta 0.1 with dx 1 adds 0.3 to pixelX.
                    model.pixelX = model.pixelX + (3 * delta * model.direction.dx);

                    // roundToInt(v - 0.5) gives the cell whose span [n, n+1) holds v: 3.99 becomes
                    // 3.49 and then 3, and 4.0 becomes 3.5 and then 4, because halves round up.
                    position.column = roundToInt(model.pixelX - 0.5f);
                    position.row = roundToInt(model.pixelY - 0.5f);

                    // pac collect on grid
                    if (!model.level.tileAt(position).visited) {
                        // Marking the tile visited first means each tile pays out at most once
                        // until something clears the flag.
                        model.level.tileAt(position).visited = true;
                        // A type 2 tile adds 5 to the score and takes one off steps; the level
                        // ends when steps reaches exactly 0.
                        if (model.level.tileAt(position).type == 2) {
                            model.score = model.score + 5;
                            model.steps = model.steps - 1;
                            // reset on 0 steps
                            if (model.steps == 0) {
                                // advance to the next level if there is one
                                if (model.levelIndex < LevelList.levels.length - 1) {
                                    // On the last level the index is not advanced, so reset()
                                    // restarts that same level.
                                    model.levelIndex = model.levelIndex + 1;
                                    model.level = LevelList.levels[model.levelIndex];
                                }
                                model.reset();
                            }
                        }
                        // invulnerable for power
                        if (model.level.tileAt(position).type == 1) {
                            // Entering a type 1 tile turns on invulnerability and restarts its
                            // timer when one exists; nothing in this method turns the flag off.
                            model.invulnerable = true;
                            if (model.invulnerableTimer != null) {
                                model.invulnerableTimer.start();
                            }
                        }
                    }
                } else {
                    // When the player is blocked it stops; with moving cleared, the next swipe goes
                    // through the start branch.
                    model.centerPlayer();
                    model.moving = false;
                }
            }

            // move each enemy along its direction
            ArrayList<Enemy> enemies = model.enemies;
            // The size is read once, so the loop visits each enemy present at the start of the
            // frame; the for(;;) with a trailing break is a plain index loop over 0 to enemiesSize
            // - 1.
            final int enemiesSize;
            if ((enemiesSize = enemies.size()) > 0) {
                for (int e = 0; ; ++e) {
                    {
                        Enemy enemy = enemies.get(e);
                        // Advance along the current direction at the enemy's speed
                        enemy.x = enemy.x + (enemy.speed * delta *
                                enemy.direction.dx);
                        enemy.y = enemy.y + (enemy.speed * delta * enemy.direction.dy);
                        // Set the position only if it is not blocked by wall
                        if (!model.level.tileAt(enemy.position).isBlocked(enemy.direction)) {
                            // x and y always advance at the enemy's own speed, but the cell is
                            // recomputed, with the same rounding as the player, only when the
                            // current tile is open in the facing direction.
                            enemy.position.column = roundToInt(enemy.x - 0.5f);
                            enemy.position.row = roundToInt(enemy.y - 0.5f);
                        }
                    }
                    // enemy position updated
                    if (!Objects.equals(enemies.get(e).position, enemies.get(e).lastPosition)) {
                        // finding next direction start
                        // cases of deadlock
                        if (model.level.tileAt(enemies.get(e).position).isBlocked(
                                enemies.get(e).direction.counterclockwise()) &&
                                model.level.tileAt(enemies.get(e).position).isBlocked(
                                        enemies.get(e).direction.clockwise())) {
                            // This is a dead end on three sides; the skeleton turns back the way
                            // it came.
                            if (model.level.tileAt(enemies.get(e).position).isBlocked(
                                    enemies.get(e).direction.counterclockwise()) && model.level.tileAt(
                                    enemies.get(e).position).isBlocked(enemies.get(e).direction.clockwise())
                                    && model.level.tileAt(enemies.get(e).position).isBlocked(
                                    enemies.get(e).direction)) {
                                // blocked on all three sides: turn back
                                if (enemies.get(e).direction.dx == -1) {
                                    // With walls on both sides and ahead, the enemy reverses: dx
                                    // -1 becomes RIGHT, dx 1 becomes LEFT, dy -1 becomes DOWN and
                                    // anything else becomes UP. In a walled corridor that is open
                                    // ahead, the direction is kept.
                                    enemies.get(e).direction =
                                            Direction.RIGHT;
                                } else if (enemies.get(e)
                                        .direction.dx == 1) {
                                    enemies.get(e).direction = Direction.LEFT;
                                } else if (enemies.get(e).direction.dy == -1) {
                                    enemies.get(e).direction =
                                            Direction.DOWN;
                                } else {
                                    enemies.get(e).direction = Direction.UP;
                                }
                            }
                        } else {
                            // count empty neighbours
                            Direction oldDirection = enemies.get(e)
                                    .direction;
                            // let's just continue unless another way is chosen below
                            Direction choice = oldDirection;
                            // Each of the six open/blocked layouts with at least one side open has
                            // its own branch. options stays null when only one way is possible,
                            // and when the way ahead is open it is always one of the choices.
                            List<Direction> options = null;
                            if (model.level.tileAt(enemies.get(e).position).isBlocked(
                                    oldDirection.counterclockwise()) && !model.level.tileAt(
                                    enemies.get(e).position).isBlocked(oldDirection.clockwise()) &&
                                    !model.level.tileAt(enemies.get(e).position).isBlocked(oldDirection)) {
                                // clockwise, else let's continue
                                options = listOf(new Direction[]{oldDirection.clockwise(), oldDirection});
                            } else if (!model.level.tileAt(enemies.get(e).position).isBlocked(
                                    oldDirection.counterclockwise())
                                    && model.level.tileAt(enemies.get(e).position).isBlocked(
                                    oldDirection.clockwise())
                                    && !model.level.tileAt(enemies.get(e).position).isBlocked(oldDirection)) {
                                // counterclockwise, else let's continue
                                options = listOf(new Direction[]{oldDirection
                                        .counterclockwise(), oldDirection});
                            } else if (!model.level.tileAt(enemies.get(e).position).isBlocked(
                                    oldDirection.counterclockwise()) && !model.level.tileAt(
                                    enemies.get(e).position).isBlocked(oldDirection.clockwise())
                                    && !model.level.tileAt(enemies.get(e).position).isBlocked(oldDirection)) {
                                // its a crossroad; choose clockwise,
                                // counterclockwise, or let's continue
                                options = listOf(new Direction[]{oldDirection
                                        .counterclockwise(), oldDirection.clockwise(), oldDirection});
                            } else if (!model.level.tileAt(enemies.get(e).position).isBlocked(
                                    oldDirection.counterclockwise()) && !model.level.tileAt(
                                    enemies.get(e).position).isBlocked(oldDirection.clockwise())
                                    && model.level.tileAt(enemies.get(e).position).isBlocked(oldDirection)) {
                                // blocked ahead; choose counterclockwise or clockwise
                                options = listOf(new Direction[]{oldDirection
                                        .counterclockwise(), oldDirection.clockwise()});
                            } else if (!model.level.tileAt(enemies.get(e).position).isBlocked(
                                    oldDirection.counterclockwise()) && model.level.tileAt(
                                    enemies.get(e).position).isBlocked(oldDirection.clockwise())
                                    && model.level.tileAt(enemies.get(e).position).isBlocked(oldDirection)) {
                                // counterclockwise
                                choice = oldDirection.counterclockwise();
                            } else if (model.level.tileAt(enemies.get(e).position).isBlocked(
                                    oldDirection.counterclockwise()) && !model.level.tileAt(
                                    enemies.get(e).position).isBlocked(oldDirection.clockwise())
                                    && model.level.tileAt(enemies.get(e).position).isBlocked(oldDirection)) {
                                // clockwise
                                choice = oldDirection.clockwise();
                            }
                            if (options != null) {
                                // pick one of the open ways at random
                                Random.Default generator = Random.Default;
                                if (options.isEmpty()) {
                                    throw new NoSuchElementException("Collection is empty.");
                                }
                                // The pick is uniform; at a crossroad each of the three ways has a
                                // 1/3 chance, and at a side opening the enemy keeps going half the
                                // time.
                                choice = options.get(generator.nextInt(options.size()));
                            }
                            // turn when chooses to alter direction
                            if (oldDirection != choice) {
                                // The enemy is centred on its tile only when it actually turns, so
                                // an enemy that keeps its direction is not moved.
                                GameState.centerEnemy(enemies.get(e));
                                enemies.get(e).direction = choice;
                            }
                        }
                        // lastPosition is refreshed from x and y after each decision, so the
                        // comparison above makes the choice run once per entered cell rather than
                        // every frame.
                        enemies.get(e).lastPosition.column = roundToInt(enemies.get(e).x - 0.5f);
                        enemies.get(e).lastPosition.row = roundToInt(enemies.get(e).y - 0.5f);
                    }
                    // check if it can capture player
                    if ((Math.abs(position.row -
                            enemies.get(e).position.row) <= 0.4f) && (Math.abs(
                            position.column - enemies.get(e).position.column) <= 0.4f)) {
                        // if invulnerable and touching the enemy, send the enemy
                        // back to the first spawn and add score
                        if (model.invulnerable) {
                            // Rows and columns are ints, so the 0.4 tolerance passes only when the
                            // player and the enemy share a cell. When invulnerable, only this
                            // enemy goes back to the first spawn, score gains 50 and dying stays
                            // unset.
                            enemies.get(e).position.column =
                                    model.level.spawns.get(0).column;
                            enemies.get(e).position.row = model.level.spawns.get(0).row;
                            GameState.centerEnemy(enemies.get(e));
                            model.score = model.score + 50;
                        } else if (!model.dying) {
                            // reset all enemies to their spawns
                            final int numEnemies;
                            // Enemy f goes back to spawn f, so the level needs at least as many
                            // spawns as there are enemies.
                            if ((numEnemies = enemies.size()) > 0) {
                                for (int f = 0; ; ++f) {
                                    enemies.get(f).position.column =
                                            model.level.spawns.get(f).column;
                                    enemies.get(f).position.row =
                                            model.level.spawns.get(f).row;
                                    GameState.centerEnemy(enemies.get(f));
                                    if ((f + 1) < numEnemies) {
                                        continue;
                                    }
                                    break;
                                }
                            }
                            // Setting dying makes later enemies in this frame skip the reset, and
                            // makes later frames skip the whole step.
                            model.dying = true;
                            // wait
                            if (model.resetTimer != null) {
                                // The reset timer starts only when one exists; dying is never
                                // cleared in this method.
                                model.resetTimer.start();
                            }
                        }
                    }
                    // Ends the loop after the last enemy counted at the start of the frame.
                    if ((e + 1) < enemiesSize) {
                        continue;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Fraction of the view size; on an 800 px wide view a tap may drift at most 10 px
     * horizontally.
     */
    private static final float TAP_THRESHOLD = 0.0125f;
    /**
     * On an 800 px wide view, a horizontal swipe must travel at least 100 px.
     */
    private static final float MIN_SWIPE = 0.1250f;
    /**
     * Cross-axis drift allowed for a swipe; a vertical swipe on an 800 px wide view may move at
     * most 80 px sideways.
     */
    private static final float MAX_SWIPE_OTHER = 0.1f;
}
