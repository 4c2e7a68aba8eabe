/*
 * Holds an off-screen ARGB_8888 bitmap sized at construction, a Canvas that draws into it and one
 * shared Paint. GameView draws each frame here and then copies the buffer onto the surface.
 */
package app.game.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * "Draws" the game and prepares the image that will be displayed on the
 * device.
 */
public final class GameCanvas {
    public final Bitmap buffer;
    public final Canvas canvas;
    public final Paint paint;
    /**
     * Copied into the paint before text is drawn. GameView overwrites it before each text draw, so
     * it holds the last colour used.
     */
    public int textColor;

    public GameCanvas(int width, int height) {
    	buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	canvas = new Canvas(buffer);
    	paint = new Paint();
    	paint.setTextAlign(Paint.Align.LEFT);
    	paint.setTextSize(20);
    	paint.setTypeface(Typeface.DEFAULT_BOLD);
    	textColor = 0xFFE0E0E0;	
    }

	/**
	 * Draws at full size with the sprite's top-left corner at (x, y) and no paint.
	 */
	public final void drawSprite(Bitmap sprite, float x, float y) {
    	canvas.drawBitmap(sprite, x, y, null);
    }
}
