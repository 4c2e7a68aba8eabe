package board;

import java.util.ArrayList;

/**
 * A level built from its map: one string a row, one digit a cell, each digit the cell's type.
 */
public final class Level {
    public final int columns;
    public final int rows;
    public final Tile[][] tiles;
    public final Position start;
    public final ArrayList<Position> enemyStarts = new ArrayList<>();
    /**
     * Skeletons go back to the cells they started on.
     */
    public final ArrayList<Position> spawns = enemyStarts;
    /**
     * The number of dots: one step is counted down for each dot eaten.
     */
    public final int steps;

    public Level(String... map) {
        this.rows = map.length;
        this.columns = map[0].length();
        this.tiles = new Tile[rows][columns];
        Position start = null;
        int steps = 0;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                Position cell = new Position(column, row);
                boolean[] blocked = new boolean[4];
                for (Direction direction : Direction.values()) {
                    Position next = cell.offset(direction);
                    blocked[direction.ordinal()] = next.row < 0 || next.row >= rows || next.column < 0
                            || next.column >= columns || map[next.row].charAt(next.column) == '7';
                }
                int type = map[row].charAt(column) - '0';
                tiles[row][column] = new Tile(type, blocked);
                if (type == 6) {
                    start = cell;
                } else if (type == 4) {
                    enemyStarts.add(cell);
                } else if (type == 2) {
                    steps++;
                }
            }
        }
        this.start = start;
        this.steps = steps;
    }

    public final Tile tileAt(Position position) {
        return tiles[position.row][position.column];
    }
}
