/*
 * Runs the game loop on its own thread while running is set. Each pass swaps the pending input
 * events into the list given to the controller's update, along with the elapsed seconds. Once the
 * activity has a screen size, the pass draws walls, dots, potions, enemies, the player, score,
 * lives and an optional game-over box into the activity's off-screen GameCanvas, then copies that
 * buffer onto the surface. The bitmap provider is cast to BarbarianGoldActivity, which supplies
 * the game state, tile size, offsets and canvas. GameActivity sets running and creates the thread
 * in onResume and clears running in onPause.
 */
package app.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.game.GameState;
import board.Direction;
import com.prilevio.barbariangold.view.BarbarianGoldActivity;
import entity.Enemy;
import assets.Palette;

import java.util.ArrayList;

/**
 * Surface view whose thread updates the game model and draws each frame.
 */
public final class GameView extends SurfaceView implements Runnable {
	/**
	 * The bitmap provider that provides the graphics display for this game.
	 */
    public BitmapProvider bitmapProvider;
    
    /**
     * The game controller that controls the game logic.
     */
    public GameController gameController;
    
    /**
     * Created, started and joined by GameActivity. This view only supplies the Runnable.
     */
    public Thread thread;
    public final SurfaceHolder holder;
    public final InputQueue inputQueue;
    /**
     * Volatile so that the loop thread sees the false written by onPause and leaves its while
     * loop.
     */
    public volatile boolean running;
    
	public interface BitmapProvider {}
	
	public GameView(Context context, BitmapProvider storage, GameController controller) {
		super(context, null);
		this.bitmapProvider = storage;
		this.gameController = controller;
		this.holder = this.getHolder();
		this.inputQueue = new InputQueue(this);
		this.running = false;
	}
	
	@Override
	public final void run() {
		// Reused on every pass to receive the surface canvas's clip bounds, which become the
		// destination rectangle.
		Rect canvasSnapshot = new Rect();
		long last = System.nanoTime();
	
		while (running) {
			boolean available = this.holder.getSurface().isValid();
			
			// Spins without sleeping until the surface is valid. last is not updated in the
			// meantime, so the first delta afterwards includes the whole wait.
			if (!available) {
				continue;
			}
			
			// Update.
			long time = System.nanoTime();
			// Converts nanoseconds to seconds: a gap of 16,666,667 ns gives about 0.0167.
			float delta = (time - last) / 1E9f;
			
			GameController controller = this.gameController;
			InputQueue queue = this.inputQueue;
			ArrayList events;
			
			// Runs under the queue's lock. The pool keeps at most 100 events and drops any extras.
			// events is the same list object that is cleared and refilled on the next pass, so the
			// controller sees its contents only until then.
			synchronized (queue) {
				// Hand the handled events back to the pool and take over the pending ones.
				for (InputQueue.InputEvent event : queue.events) {
					ArrayList<InputQueue.InputEvent> pool = queue.eventPool.pool;
					
					if (pool.size() < 100) {
						pool.add(event);
					}
				}
				
				queue.events.clear();
				queue.events.addAll(queue.pendingEvents);
				queue.pendingEvents.clear();
				events = queue.events;
			}
			
			controller.update(
					delta, 
					events
			);
			
			// Render.
			BarbarianGoldActivity activity = (BarbarianGoldActivity) this.bitmapProvider;
			Bitmap bitmap;
			
			// A zero screenWidth means the activity has not been sized yet, so nothing is drawn
			// and the loop sleeps 10 ms below.
			if (activity.screenWidth == 0) {
				bitmap = null;
			}
			
			else {
				// Clears to black because the buffer still holds the previous frame.
				activity.gameCanvas.canvas.drawRGB(0, 0, 0);
				GameState game = activity.gameState;
				
				// Walls, chosen by the sides on which they connect to neighbouring walls.
				int rows = game.rows;
				for (int row = 0; row < rows; row++) {
					int columns = game.columns;
					for (int col = 0; col < columns; col++) {
						if (game.level.tiles[row][col].type == 7) {
							// Stays wallTile4 when no side is blocked. Otherwise the nested tests
							// pick a bitmap for the exact combination of blocked sides, testing UP
							// first, then RIGHT, DOWN and LEFT.
							Bitmap wall = Palette.wallTile4;
							
							if (game.level.tiles[row][col].isBlocked(Direction.UP)) {
								wall = game.level.tiles[row][col].isBlocked(Direction.RIGHT)
										? game.level.tiles[row][col].isBlocked(Direction.DOWN)
												? game.level.tiles[row][col].isBlocked(Direction.LEFT) ? Palette.wallTile14 : Palette.wallTile6
												: game.level.tiles[row][col].isBlocked(Direction.LEFT) ? Palette.wallTile10 : Palette.wallTile2
										: game.level.tiles[row][col].isBlocked(Direction.DOWN)
												? game.level.tiles[row][col].isBlocked(Direction.LEFT) ? Palette.wallTile12 : Palette.wallTile4
												: game.level.tiles[row][col].isBlocked(Direction.LEFT) ? Palette.wallTile8 : Palette.wallTile0;
							}
							
							else if (game.level.tiles[row][col].isBlocked(Direction.RIGHT)) {
								wall = game.level.tiles[row][col].isBlocked(Direction.DOWN)
										? game.level.tiles[row][col].isBlocked(Direction.LEFT) ? Palette.wallTile13 : Palette.wallTile5
										: game.level.tiles[row][col].isBlocked(Direction.LEFT) ? Palette.wallTile9 : Palette.wallTile1;
							}
							
							else if (game.level.tiles[row][col].isBlocked(Direction.DOWN)) {
								wall = game.level.tiles[row][col].isBlocked(Direction.LEFT) ? Palette.wallTile11 : Palette.wallTile3;
							}
							
							else if (game.level.tiles[row][col].isBlocked(Direction.LEFT)) {
								wall = Palette.wallTile7;
							}
							
							GameCanvas target = activity.gameCanvas;
							float tile = activity.tileSize;
							// Places the sprite's top-left corner at the tile: column times
							// tileSize plus the offset.
							target.drawSprite(wall, col * tile + activity.offsetX, row * tile + activity.offsetY);
						}
					}
				}
				
				// Dots that are still on the board.
				rows = game.rows;
				for (int row = 0; row < rows; row++) {
					int columns = game.columns;
					for (int col = 0; col < columns; col++) {
						// Type 2 tiles that are not yet visited get a dot.
						if (game.level.tiles[row][col].type == 2 && !game.level.tiles[row][col].visited) {
							GameCanvas target = activity.gameCanvas;
							float tile = activity.tileSize;
							// Takes the centre of the tile. With tileSize 48, col 3 and offsetX
							// 10, x is 3.5 * 48 + 10 = 178 and the radius is 48 / 6 = 8.
							float x = (col + 0.5F) * tile + activity.offsetX;
							float y = (row + 0.5F) * tile + activity.offsetY;
							Paint paint = target.paint;
							// The paint is shared by all text and shape drawing, so its colour and
							// style are set before each use.
							paint.setColor(0xFFFFFF00);
							paint.setStyle(Paint.Style.FILL);
							target.canvas.drawCircle(x, y, tile / 6.0F, paint);
						}
					}
				}
				
				// Bonus items that are still on the board.
				rows = game.rows;
				for (int row = 0; row < rows; row++) {
					int columns = game.columns;
					for (int col = 0; col < columns; col++) {
						// Type 1 tiles that are not yet visited show the potion bitmap.
						if (game.level.tiles[row][col].type == 1 && !game.level.tiles[row][col].visited) {
							GameCanvas target = activity.gameCanvas;
							Bitmap bonus = Palette.potionBitmap;
							float tile = activity.tileSize;
							target.drawSprite(bonus, col * tile + activity.offsetX, row * tile + activity.offsetY);
						}
					}
				}
				
				// Enemies, one for each enemy cell in board order.
				rows = game.rows;
				// enemyIndex counts type 4 tiles in row-major order and indexes game.enemies. That
				// list needs one entry for each such tile, in the same order, or get throws
				// IndexOutOfBoundsException.
				int enemyIndex = 0;
				for (int row = 0; row < rows; row++) {
					int columns = game.columns;
					for (int col = 0; col < columns; col++) {
						if (game.level.tiles[row][col].type == 4) {
							ArrayList<Enemy> enemies = game.enemies;
							FrameAnimation animation = enemies.get(enemyIndex).animation;
							Bitmap sprite = animation == null ? null : animation.frames[animation.frameIndex];
							GameCanvas target = activity.gameCanvas;
							// Enemy x and y are in tile units. Subtracting 0.5 moves the sprite's
							// top-left corner half a tile up and left, so a one-tile sprite is
							// centred on that point.
							float x = (enemies.get(enemyIndex).x - 0.5F) * activity.tileSize + activity.offsetX;
							target.drawSprite(sprite, x, (enemies.get(enemyIndex).y - 0.5F) * activity.tileSize + activity.offsetY);
							enemyIndex++;
						}
					}
				}
				
				// Player.
				rows = game.rows;
				for (int row = 0; row < rows; row++) {
					int columns = game.columns;
					for (int col = 0; col < columns; col++) {
						// The player is drawn at game.pixelX and pixelY, not at this cell, once
						// for each type 6 cell found.
						if (game.level.tiles[row][col].type == 6) {
							FrameAnimation animation = game.animation;
							Bitmap frame = animation == null ? null : animation.frames[animation.frameIndex];
							
							// An animation frame takes priority. Otherwise a still sprite is
							// chosen from the direction's ordinal, using the potion variant while
							// invulnerable.
							if (frame != null) {
								GameCanvas target = activity.gameCanvas;
								float tile = activity.tileSize;
								target.drawSprite(frame, (game.pixelX - 0.5F) * tile + activity.offsetX, (game.pixelY - 0.5F) * tile + activity.offsetY);
							}
							
							else {
								Bitmap sprite = null;
								boolean known = true;
								
								switch (game.direction.ordinal()) {
									case 0:
										sprite = game.invulnerable ? Palette.princessPotionTile8 : Palette.princessTile8;
										break;
									case 1:
										sprite = game.invulnerable ? Palette.princessPotionTile10 : Palette.princessTile10;
										break;
									case 2:
										sprite = game.invulnerable ? Palette.princessPotionTile9 : Palette.princessTile9;
										break;
									case 3:
										sprite = game.invulnerable ? Palette.princessPotionTile11 : Palette.princessTile11;
										break;
									// An ordinal outside 0 to 3 leaves the player undrawn.
									default:
										known = false;
										break;
								}
								
								if (known) {
									GameCanvas target = activity.gameCanvas;
									float tile = activity.tileSize;
									target.drawSprite(sprite, (game.pixelX - 0.5F) * tile + activity.offsetX, (game.pixelY - 0.5F) * tile + activity.offsetY);
								}
							}
						}
					}
				}
				
				// Score.
				activity.gameCanvas.paint.setTextSize(60);
				GameCanvas scoreCanvas = activity.gameCanvas;
				scoreCanvas.textColor = 0xFFFFFFFF;
				scoreCanvas.paint.setTextAlign(Paint.Align.LEFT);
				scoreCanvas = activity.gameCanvas;
				float scoreX = activity.offsetX;
				// Places the baseline offsetY above the bottom edge, with the text starting at
				// offsetX.
				float scoreY = activity.screenHeight - activity.offsetY;
				String score = "Score: " + game.score;
				Paint scorePaint = scoreCanvas.paint;
				scorePaint.setColor(scoreCanvas.textColor);
				scoreCanvas.canvas.drawText(score, scoreX, scoreY, scorePaint);
				
				// Remaining lives, from the right edge to the left.
				int lives = game.livesLeft;
				// Icon i has its left edge i + 1 tiles in from the right. With screenWidth 1080,
				// offsetX 20 and tileSize 48, right is 1060 and icons start at 1012, 964 and so
				// on, each drawn at twice offsetY above the bottom.
				for (int life = 0; life < lives; life++) {
					GameCanvas target = activity.gameCanvas;
					Bitmap icon = Palette.princessTile10;
					int right = activity.screenWidth - activity.offsetX;
					int tile = activity.tileSize;
					target.drawSprite(icon, right - tile - tile * life, activity.screenHeight - activity.offsetY * 2);
				}
				
				// Draws a box over the centre half of the screen, using integer divisions before
				// conversion to float. A 1080 by 1920 screen gives left 270, top 480, right 809
				// and bottom 1439.
				if (game.gameOver) {
					GameCanvas boxCanvas = activity.gameCanvas;
					int width = activity.screenWidth;
					float left = width / 4;
					int height = activity.screenHeight;
					float top = height / 4;
					float boxWidth = width / 2;
					float boxHeight = height / 2;
					Paint boxPaint = boxCanvas.paint;
					boxPaint.setColor(0xFFFFFFFF);
					boxPaint.setStyle(Paint.Style.FILL);
					boxCanvas.canvas.drawRect(left, top, boxWidth + left - 1.0F, boxHeight + top - 1.0F, boxPaint);
					
					// The title is drawn in red at twice the tile size and the hint in black at
					// one tile size, both centred on screenWidth / 2.
					activity.gameCanvas.paint.setTextSize(activity.tileSize * 2);
					GameCanvas titleCanvas = activity.gameCanvas;
					titleCanvas.textColor = 0xFFFF0000;
					titleCanvas.paint.setTextAlign(Paint.Align.CENTER);
					titleCanvas = activity.gameCanvas;
					float titleX = activity.screenWidth / 2;
					// Uses integer arithmetic: a 1920-pixel-high screen puts the title baseline at
					// 5760 / 7 = 822 and the hint below it at 7680 / 7 = 1097.
					float titleY = activity.screenHeight * 3 / 7;
					Paint titlePaint = titleCanvas.paint;
					titlePaint.setColor(titleCanvas.textColor);
					titleCanvas.canvas.drawText("GAME OVER", titleX, titleY, titlePaint);
					
					activity.gameCanvas.paint.setTextSize(activity.tileSize);
					GameCanvas hintCanvas = activity.gameCanvas;
					hintCanvas.textColor = 0xFF000000;
					hintCanvas.paint.setTextAlign(Paint.Align.CENTER);
					hintCanvas = activity.gameCanvas;
					float hintX = activity.screenWidth / 2;
					float hintY = activity.screenHeight * 4 / 7;
					Paint hintPaint = hintCanvas.paint;
					hintPaint.setColor(hintCanvas.textColor);
					hintCanvas.canvas.drawText("PRESS TO START", hintX, hintY, hintPaint);
				}
				
				// The off-screen buffer becomes this pass's image.
				bitmap = activity.gameCanvas.buffer;
			}
	        
	        // Sleeps briefly instead of spinning while there is no screen size yet. An interrupt
	        // just ends the sleep early.
	        if (bitmap == null) {
	            try {
	                Thread.sleep(10);
	            }

	            catch (InterruptedException ex) {
	            }
	        }
		    
	        else {
	            Canvas screen = this.holder.lockCanvas();
	            // The locked canvas's clip bounds cover the surface area, and a null source
	            // rectangle stretches the whole buffer to fill them.
	            screen.getClipBounds(canvasSnapshot);
	            
	            screen.drawBitmap(
	        			bitmap, 
	        			null, 
	        			canvasSnapshot, 
	        			null
	        	);
	            
	            // Posts the frame and releases the surface lock taken by lockCanvas.
	            this.holder.unlockCanvasAndPost(screen);
	        }
			
			// Marks the start of the next delta. This is skipped while the surface is invalid.
			last = time;
		}
	}
	
	/**
	 * Setter for the game controller.
	 * 
	 * @param controller The new game controller.
	 */
	public void setGameController(GameController controller) {
		this.gameController = controller;
	}
	
	/**
	 * Setter for the bitmap provider.
	 * 
	 * @param provider The new bitmap provider.
	 */
	public void setBitmapProvider(BitmapProvider provider) {
		this.bitmapProvider = provider;
	}
}
