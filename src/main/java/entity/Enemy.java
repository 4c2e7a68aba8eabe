package entity;

import app.game.view.FrameAnimation;
import board.Direction;
import board.Position;

/**
 * A skeleton: its cell, the cell it was last steered in, and its centre in tile units (x the
 * column, y the row). Skeletons are drawn from their own sprite sheets, so the colour is not kept.
 */
public final class Enemy {
    public final Position position;
    public final Position lastPosition;
    public float x;
    public float y;
    public Direction direction = Direction.UP;
    /**
     * Cells a second.
     */
    public float speed = 2f;
    public FrameAnimation animation;

    public Enemy(Position position, Position lastPosition, int color) {
        this.position = position;
        this.lastPosition = lastPosition;
    }
}
