/*
 * Holds the mutable state of one game run: the level, the player's cell and centred coordinates,
 * four enemies, lives, steps and the moving, invulnerable, dying and game-over flags. The
 * constructor takes sizes and start cells from the first level, builds the enemies, then calls
 * reset to put everything back at its start. Two countdown timers change the state when they
 * finish, one ending invulnerability and one returning the player to the start after a lost life.
 */
package app.game;

import android.os.CountDownTimer;

import app.game.view.FrameAnimation;
import board.Direction;
import board.Level;
import board.Position;
import board.Tile;
import colors.Palette;
import entity.Enemy;

import java.util.ArrayList;

public final class GameState {
    public final int columns;
    public boolean moving;
    public boolean invulnerable;
    public final CountDownTimer invulnerableTimer;
    public final CountDownTimer resetTimer;
    public float pixelX;
    public float pixelY;
    public final ArrayList<Enemy> enemies = new ArrayList<>();
    public int levelIndex = 0;
    public Level level = LevelList.levels[0];
    public Direction direction = Direction.DOWN;
    public int livesLeft = 3;
    public boolean gameOver;
    public int steps;
    public boolean dying;
    public final int rows;
    public int score;
    public FrameAnimation animation;

    /**
     * Sets the enemy's drawn coordinates to the middle of its cell, in cell units: column 4, row 2
     * give x 4.5, y 2.5.
     */
    public static final void centerEnemy(Enemy enemy) {
        enemy.y = ((float)enemy.position.row + 0.5f);
        enemy.x = ((float)enemy.position.column + 0.5f);
    }

    /**
     * Same centring for the player, from position into pixelX and pixelY.
     */
    public final void centerPlayer() {
        this.pixelY = ((float)this.position.row + 0.5f);
        this.pixelX = ((float)this.position.column + 0.5f);
    }

    /**
     * The player's current cell; reset and the reset timer overwrite its fields instead of
     * replacing the object.
     */
    public final Position position = new Position(0, 0);

    public GameState() {
        this.columns = this.level.columns;
        this.rows = this.level.rows;
        this.steps = this.level.steps;
        Position start = this.level.start;
        this.position.column = start.column;
        this.position.row = start.row;
        this.centerPlayer();

        // four enemies, each placed on its start position from the level
        for (int index = 0; index <= 3; index++) {
            // enemyStarts needs at least four entries or get(index) throws; entry i belongs to
            // enemy i, which reset relies on.
            Position enemyPosition = new Position(0, 0);
            Enemy enemy = new Enemy(enemyPosition, new Position(0, 0), Palette.enemy);
            enemyPosition.column = this.level.enemyStarts.get(index).column;
            enemyPosition.row = this.level.enemyStarts.get(index).row;
            GameState.centerEnemy(enemy);
            this.enemies.add(enemy);
        }
        // The levels are shared, so a new run clears the dots and potions an earlier one ate.
        this.reset();

        // ends the invulnerable phase
        this.invulnerableTimer = new CountDownTimer(8000L, 1000L) {
            @Override
            public final void onFinish() {
                // Only clears the flag after 8 seconds; ticks do nothing, and the timer has to be
                // started with start() by its caller.
                GameState.this.invulnerable = false;
            }

            @Override
            public final void onTick(long millisUntilFinished) {
            }
        };

        // puts the player back on the start after losing a life
        this.resetTimer = new CountDownTimer(3000L, 1000L) {
            @Override
            public final void onFinish() {
                Position playerPosition = GameState.this.position;
                Position levelStart = GameState.this.level.start;
                playerPosition.column = levelStart.column;
                playerPosition.row = levelStart.row;
                GameState.this.centerPlayer();
                GameState.this.direction = Direction.DOWN;
                GameState.this.moving = false;
                GameState.this.invulnerable = false;
                // Example: with livesLeft 1 this gives 0, so gameOver is set; enemies are not
                // moved back here.
                GameState.this.livesLeft = (GameState.this.livesLeft - 1);
                if(GameState.this.livesLeft <= 0) {
                    GameState.this.gameOver = true;
                }

                GameState.this.dying = false;
            }

            @Override
            public final void onTick(long millisUntilFinished) {
            }
        };
    }

    /**
     * Starts a fresh run on the current level: enemies and player back on their start cells,
     * player facing down, three lives, the level's step count and every flag false; score and
     * levelIndex are left as they are.
     */
    public final void reset() {
        ArrayList<Enemy> enemies = this.enemies;
        int size = enemies.size();
        // Enemies are paired with enemyStarts by index, so there must be at least as many starts
        // as enemies.
        for (int index = 0; index < size; index++) {
            Position enemyPosition = enemies.get(index).position;
            enemyPosition.column = this.level.enemyStarts.get(index).column;
            enemyPosition.row = this.level.enemyStarts.get(index).row;
            GameState.centerEnemy(enemies.get(index));
        }

        Position start = this.level.start;
        Position playerPosition = this.position;
        playerPosition.column = start.column;
        playerPosition.row = start.row;
        this.centerPlayer();
        this.direction = Direction.DOWN;
        this.livesLeft = 3;
        this.moving = false;
        this.invulnerable = false;
        this.steps = this.level.steps;
        this.gameOver = false;
        this.dying = false;
        Tile[][] tiles = this.level.tiles;
        for (Tile[] tileRow : tiles) {
            for (Tile tile : tileRow) {
                tile.visited = false;
            }
        }
    }

}
