package board;

/**
 * The four ways along the board, clockwise from UP: dx is the column step and dy the row step.
 */
public enum Direction {
    UP(0, -1),
    RIGHT(1, 0),
    DOWN(0, 1),
    LEFT(-1, 0);

    public final int dx;
    public final int dy;

    Direction(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public final Direction clockwise() {
        return values()[(ordinal() + 1) % 4];
    }

    public final Direction counterclockwise() {
        return values()[(ordinal() + 3) % 4];
    }
}
