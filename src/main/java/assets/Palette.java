/*
 * Holds the game's graphics in static fields, so every reader sees whichever set was stored last,
 * and each field stays null until something assigns it. The only code here is createAnimation,
 * which cuts frames from a sprite sheet and returns a new FrameAnimation that the caller must
 * store in one of these fields.
 */
package assets;

import android.graphics.Bitmap;

import app.game.view.FrameAnimation;
import app.game.view.SpriteSheet;

/**
 * The bitmaps, sprite sheets and animations that BarbarianGoldActivity.resize cuts for the tile size.
 */
public final class Palette {
    /**
     * The walls bitmap is followed by fifteen separate tile fields, numbered 0 to 14 rather than
     * kept in an array, so any code that picks a tile by number has to map the number to a field
     * itself.
     */
    public static Bitmap wallsBitmap;
    public static Bitmap wallTile0;
    public static Bitmap wallTile1;
    public static Bitmap wallTile2;
    public static Bitmap wallTile3;
    public static Bitmap wallTile4;
    public static Bitmap wallTile5;
    public static Bitmap wallTile6;
    public static Bitmap wallTile7;
    public static Bitmap wallTile8;
    public static Bitmap wallTile9;
    public static Bitmap wallTile10;
    public static Bitmap wallTile11;
    public static Bitmap wallTile12;
    public static Bitmap wallTile13;
    public static Bitmap wallTile14;
    public static Bitmap princessBitmap;
    public static SpriteSheet princessSheet;
    public static Bitmap princessTile8;
    public static Bitmap princessTile9;
    public static Bitmap princessTile10;
    public static Bitmap princessTile11;
    public static Bitmap princessPotionBitmap;
    public static SpriteSheet princessPotionSheet;
    public static Bitmap princessPotionTile8;
    public static Bitmap princessPotionTile9;
    public static Bitmap princessPotionTile10;
    public static Bitmap princessPotionTile11;
    /**
     * The walk and invulnerable animations are numbered by Direction ordinal, as GameScreenTest
     * checks: LEFT, ordinal 3, gives princessWalk3, and DOWN, ordinal 2, gives
     * princessInvulnerable2.
     */
    public static FrameAnimation princessWalk0;
    public static FrameAnimation princessWalk1;
    public static FrameAnimation princessWalk2;
    public static FrameAnimation princessWalk3;
    public static FrameAnimation princessInvulnerable0;
    public static FrameAnimation princessInvulnerable1;
    public static FrameAnimation princessInvulnerable2;
    public static FrameAnimation princessInvulnerable3;
    public static FrameAnimation princessDying;
    public static Bitmap brownSkeletonBitmap;
    public static SpriteSheet brownSkeletonSheet;
    /**
     * Each skeleton colour has its own sheet and four walk animations, one per Direction ordinal;
     * for example, a skeleton facing UP gets the Walk0 animation of its sheet.
     */
    public static FrameAnimation brownSkeletonWalk0;
    public static FrameAnimation brownSkeletonWalk1;
    public static FrameAnimation brownSkeletonWalk2;
    public static FrameAnimation brownSkeletonWalk3;
    public static Bitmap blueSkeletonBitmap;
    public static SpriteSheet blueSkeletonSheet;
    public static FrameAnimation blueSkeletonWalk0;
    public static FrameAnimation blueSkeletonWalk1;
    public static FrameAnimation blueSkeletonWalk2;
    public static FrameAnimation blueSkeletonWalk3;
    public static Bitmap redSkeletonBitmap;
    public static SpriteSheet redSkeletonSheet;
    public static FrameAnimation redSkeletonWalk0;
    public static FrameAnimation redSkeletonWalk1;
    public static FrameAnimation redSkeletonWalk2;
    public static FrameAnimation redSkeletonWalk3;
    public static Bitmap monkSkeletonBitmap;
    public static SpriteSheet monkSkeletonSheet;
    public static FrameAnimation monkSkeletonWalk0;
    public static FrameAnimation monkSkeletonWalk1;
    public static FrameAnimation monkSkeletonWalk2;
    public static FrameAnimation monkSkeletonWalk3;
    public static Bitmap potionBitmap;

    /**
     * The first frames tiles of the sheet's row, each scaled to size, played over one second.
     */
    public static FrameAnimation createAnimation(SpriteSheet sheet, int row, int frames, int size) {
        // The array length is the frame count: zero frames gives an empty animation, and a
        // negative count throws NegativeArraySizeException before any tile is cut.
        Bitmap[] tiles = new Bitmap[frames];
        for (int column = 0; column < frames; column++) {
            // Frame i is column i of the given row, cut square at size by size, so the frame count
            // must not exceed the row's columns.
            tiles[column] = sheet.extractTile(row, column, size, size);
        }
        // Every animation made here gets the same 1f length whatever its frame count, so the more
        // frames it has, the shorter each one shows.
        return new FrameAnimation(1f, tiles);
    }
}
