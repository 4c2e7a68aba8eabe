/*
 * Cuts tiles from one sheet bitmap on a fixed grid of tileWidth by tileHeight and scales each tile
 * to a requested size. The constructor takes height before width.
 */
package app.game.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Utility class for slicing a sprite sheet contained in a single bitmap file.
 */
public final class SpriteSheet {

	public final Bitmap bitmap;
	public final int tileHeight;
	public final int tileWidth;
	
	public SpriteSheet(Bitmap bitmap, int tileHeight, int tileWidth) {
		this.bitmap = bitmap;
		this.tileHeight = tileHeight;
		this.tileWidth = tileWidth;
	}

    public final Bitmap extractTile(int row, int col, int scaledw, int scaledh) {
	    Matrix m = new Matrix();
	    // Sets a scale factor for each axis, so 16 by 16 tiles scaled to 48 by 48 give a factor of
	    // 3 on both. The final true turns on filtering.
	    m.postScale((float)scaledw / tileWidth, (float)scaledh /tileHeight);

	    // The source rectangle starts at col * tileWidth and row * tileHeight, so row 2, col 1 of
	    // 16-pixel tiles starts at (16, 32).
	    return Bitmap.createBitmap(bitmap, col * tileWidth, row * tileHeight, tileWidth, tileHeight, m, true);
    }
}
