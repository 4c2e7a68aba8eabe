package board

import java.util.Objects

/**
 * Class that represents a position in a board.
 */
class Position (@JvmField var column: Int, @JvmField var row: Int) {

    /**
     * Method that returns a new position in a [direction] wrt a position.
     */
    fun offset(direction: Direction): Position {
        return Position(
            column + direction.dx,
            row + direction.dy
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match: subclass instances never compare equal.
        if (Position::class.java != other?.javaClass) return false
        other as Position
        return (column == other.column) &&
                (row ==other.row)
    }

    /**
     * Hash depends on the mutable column and row, so changing them while used as a hash key loses
     * the entry.
     */
    override fun hashCode(): Int {
        return Objects.hash(column, row)
    }

    override fun toString(): String {
        return "($column, $row)"
    }

}
