package app.game.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Utility class for slicing a sprite sheet contained in a single bitmap file.
 */
public final class SpriteSheet {

	public final Bitmap bitmap;
	public final int rows;
	public final int columns;
	
	public SpriteSheet(Bitmap bitmap, int rows, int columns) {
		this.bitmap = bitmap;
		this.rows = rows;
		this.columns = columns;

		int tileH = bitmap.getHeight() / rows;
		int tileW = bitmap.getWidth() / columns;
	}

    public final Bitmap extractTile(int row, int col, int scaledw, int scaledh) {
	    Matrix m = new Matrix();
	    m.postScale((float)scaledw / columns, (float)scaledh /rows);

	    // The last argument turns on bilinear filtering while scaling.
	    return Bitmap.createBitmap(bitmap, col * columns, row * rows, columns, rows, m, true);
    }
}
