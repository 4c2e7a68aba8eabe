package board;

/**
 * One cell of a level. Types: 1 potion, 2 dot, 4 a skeleton's start, 5 a cell the princess may not
 * enter, 6 the princess's start, 7 wall; any other value is corridor.
 */
public final class Tile {
    public final int type;
    public boolean visited;
    /**
     * Indexed by Direction ordinal: true where the neighbour that way is a wall or off the board.
     */
    private final boolean[] blocked;

    public Tile(int type, boolean[] blocked) {
        this.type = type;
        this.blocked = blocked;
    }

    public final boolean isBlocked(Direction direction) {
        return blocked[direction.ordinal()];
    }
}
