package app.sprite;

import board.Direction;

public final class Sprite {
    public boolean pressed;
    public float x;
    public float y;
    public Direction facing;

    /**
     * A new sprite faces UP, is not pressed, and sits at x 0, y 0.
     */
    public Sprite() {
        super();
        this.facing = Direction.UP;
    }
}
