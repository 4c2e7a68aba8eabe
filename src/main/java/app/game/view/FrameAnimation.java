/*
 * Cycles through a fixed set of bitmaps over one total duration: advance accumulates time and sets
 * frameIndex, and callers draw frames[frameIndex].
 */
package app.game.view;

import android.graphics.Bitmap;

public final class FrameAnimation {
    public final float frameDuration;
    public float elapsed;
    public int frameIndex;
    public final Bitmap[] frames;

    public FrameAnimation(float duration, Bitmap... frames) {
    	this.frames = frames;
    	this.frameDuration = duration / frames.length;
    }
    
	public final void recycle() {
		for (Bitmap frame : frames) {
			frame.recycle();
		}
	}
    
	/**
	 * The index wraps around: a duration of 1.0 with 4 frames gives 0.25 per frame, so an elapsed
	 * time of 1.3 makes 5 steps and frameIndex 1.
	 */
	public final void advance(float deltaTime) {
		elapsed += deltaTime;
		int steps = (int) (elapsed / frameDuration);
		frameIndex = steps % frames.length;
	}
}
