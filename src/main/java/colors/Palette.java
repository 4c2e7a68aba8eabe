package colors;

/**
 * Colours of the board's things.
 */
public final class Palette {
    public static final int enemy = 0xFFFFFFFF;
}
