package com.prilevio.barbariangold.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import assets.Palette;

import com.diamondreels.casino777.R;

import app.game.view.FrameAnimation;
import app.game.view.GameActivity;
import app.game.view.GameCanvas;
import app.game.view.GameLayoutCallback;
import app.game.view.GameView;
import app.game.view.SpriteSheet;

import entity.Enemy;

import kotlin.NoWhenBranchMatchedException;

import game.GamePresenter;

import java.util.ArrayList;

import app.game.GameState;

import app.progress.ProgressTarget;

public final class BarbarianGoldActivity extends GameActivity implements ProgressTarget {

    public static final int DEFAULT_SCORE = 0;

    public final native boolean bbg();

    public final GameState gameState = new GameState();
    public int screenWidth;
    public int screenHeight;

    public int tileSize;
    public int offsetX;
    public int offsetY;

    public GameCanvas gameCanvas;



    @Override
    public final int getWidth() {
        return screenWidth;
    }

    @Override
    public final int getHeight() {
        return screenHeight;
    }

    public final void resize(int width, int height) {
        if (this.screenWidth != width || this.screenHeight != height) {
            this.screenWidth = width;
            this.screenHeight = height;
            GameState gameState = this.gameState;
            int maxTileWidth = width / gameState.columns;
            int maxTileHeight = (height - 60 * 2) / gameState.rows;
            int tileScale = Math.min(maxTileWidth, maxTileHeight);

            int borderX = width - gameState.columns * tileScale;
            int offsetX = borderX / 2;

            int borderY = height - gameState.rows * tileScale - 60;
            int offsetY = borderY / 2;

            this.tileSize = tileScale;
            this.offsetX = offsetX;
            this.offsetY = offsetY;

            Resources res = getResources();

            if (Palette.wallsBitmap != null)
                Palette.wallsBitmap.recycle();
            Bitmap wallsBitmap = BitmapFactory.decodeResource(res, R.drawable.walls_xpacman);
            Palette.wallsBitmap = wallsBitmap;
            SpriteSheet wallsSheet = new SpriteSheet(wallsBitmap, 32, 32);
            if (Palette.wallTile0 != null) {
                Palette.wallTile0.recycle();
            }
            Palette.wallTile0 = wallsSheet.extractTile(0, 0, tileScale, tileScale);
            if (Palette.wallTile1 != null) {
                Palette.wallTile1.recycle();
            }
            Palette.wallTile1 = wallsSheet.extractTile(0, 1, tileScale, tileScale);
            if (Palette.wallTile2 != null) {
                Palette.wallTile2.recycle();
            }
            Palette.wallTile2 = wallsSheet.extractTile(0, 2, tileScale, tileScale);
            if (Palette.wallTile3 != null) {
                Palette.wallTile3.recycle();
            }
            Palette.wallTile3 = wallsSheet.extractTile(0, 3, tileScale, tileScale);
            if (Palette.wallTile4 != null) {
                Palette.wallTile4.recycle();
            }
            Palette.wallTile4 = wallsSheet.extractTile(0, 4, tileScale, tileScale);
            if (Palette.wallTile5 != null) {
                Palette.wallTile5.recycle();
            }
            Palette.wallTile5 = wallsSheet.extractTile(0, 5, tileScale, tileScale);
            if (Palette.wallTile6 != null) {
                Palette.wallTile6.recycle();
            }
            Palette.wallTile6 = wallsSheet.extractTile(0, 6, tileScale, tileScale);
            if (Palette.wallTile7 != null) {
                Palette.wallTile7.recycle();
            }
            Palette.wallTile7 = wallsSheet.extractTile(0, 7, tileScale, tileScale);
            if (Palette.wallTile8 != null) {
                Palette.wallTile8.recycle();
            }
            Palette.wallTile8 = wallsSheet.extractTile(0, 8, tileScale, tileScale);
            if (Palette.wallTile9 != null) {
                Palette.wallTile9.recycle();
            }
            Palette.wallTile9 = wallsSheet.extractTile(0, 9, tileScale, tileScale);
            if (Palette.wallTile10 != null) {
                Palette.wallTile10.recycle();
            }
            Palette.wallTile10 = wallsSheet.extractTile(0, 10, tileScale, tileScale);
            if (Palette.wallTile11 != null) {
                Palette.wallTile11.recycle();
            }
            Palette.wallTile11 = wallsSheet.extractTile(0, 11, tileScale, tileScale);
            if (Palette.wallTile12 != null) {
                Palette.wallTile12.recycle();
            }
            Palette.wallTile12 = wallsSheet.extractTile(0, 12, tileScale, tileScale);
            if (Palette.wallTile13 != null) {
                Palette.wallTile13.recycle();
            }
            Palette.wallTile13 = wallsSheet.extractTile(0, 13, tileScale, tileScale);
            if (Palette.wallTile14 != null) {
                Palette.wallTile14.recycle();
            }
            Palette.wallTile14 = wallsSheet.extractTile(0, 14, tileScale, tileScale);

            if (Palette.princessBitmap != null) {
                Palette.princessBitmap.recycle();
            }
            Bitmap princessBitmap = BitmapFactory.decodeResource(res, R.drawable.princess);
            Palette.princessBitmap = princessBitmap;
            SpriteSheet princessSheet = new SpriteSheet(princessBitmap, 64, 64);
            if (Palette.princessTile10 != null) {
                Palette.princessTile10.recycle();
            }
            Palette.princessTile10 = princessSheet.extractTile(10, 0, tileScale, tileScale);
            if (Palette.princessTile8 != null) {
                Palette.princessTile8.recycle();
            }
            Palette.princessTile8 = princessSheet.extractTile(8, 0, tileScale, tileScale);
            if (Palette.princessTile11 != null) {
                Palette.princessTile11.recycle();
            }
            Palette.princessTile11 = princessSheet.extractTile(11, 0, tileScale, tileScale);
            if (Palette.princessTile9 != null) {
                Palette.princessTile9.recycle();
            }
            Palette.princessTile9 = princessSheet.extractTile(9, 0, tileScale, tileScale);

            Palette.princessSheet = princessSheet;
            if (Palette.princessWalk1 != null) {
                Palette.princessWalk1.recycle();
            }
            Palette.princessWalk1 = Palette.createAnimation(Palette.princessSheet, 10, 9, tileScale);
            if (Palette.princessWalk0 != null) {
                Palette.princessWalk0.recycle();
            }
            Palette.princessWalk0 = Palette.createAnimation(Palette.princessSheet, 8, 9, tileScale);
            if (Palette.princessWalk3 != null) {
                Palette.princessWalk3.recycle();
            }
            Palette.princessWalk3 = Palette.createAnimation(Palette.princessSheet, 11, 9, tileScale);
            if (Palette.princessWalk2 != null) {
                Palette.princessWalk2.recycle();
            }
            Palette.princessWalk2 = Palette.createAnimation(Palette.princessSheet, 9, 9, tileScale);
            if (Palette.princessDying != null) {
                Palette.princessDying.recycle();
            }
            Palette.princessDying = Palette.createAnimation(Palette.princessSheet, 20, 6, tileScale);

            if (Palette.princessPotionBitmap != null) {
                Palette.princessPotionBitmap.recycle();
            }
            Bitmap princessPotionBitmap = BitmapFactory.decodeResource(res, R.drawable.princess_potion);
            Palette.princessPotionBitmap = princessPotionBitmap;
            SpriteSheet princessPotionSheet = new SpriteSheet(princessPotionBitmap, 64, 64);
            if (Palette.princessPotionTile10 != null) {
                Palette.princessPotionTile10.recycle();
            }
            Palette.princessPotionTile10 = princessPotionSheet.extractTile(10, 0, tileScale, tileScale);
            if (Palette.princessPotionTile8 != null) {
                Palette.princessPotionTile8.recycle();
            }
            Palette.princessPotionTile8 = princessPotionSheet.extractTile(8, 0, tileScale, tileScale);
            if (Palette.princessPotionTile11 != null) {
                Palette.princessPotionTile11.recycle();
            }
            Palette.princessPotionTile11 = princessPotionSheet.extractTile(11, 0, tileScale, tileScale);
            if (Palette.princessPotionTile9 != null) {
                Palette.princessPotionTile9.recycle();
            }
            Palette.princessPotionTile9 = princessPotionSheet.extractTile(9, 0, tileScale, tileScale);

            Palette.princessPotionSheet = princessPotionSheet;
            if (Palette.princessInvulnerable1 != null) {
                Palette.princessInvulnerable1.recycle();
            }
            Palette.princessInvulnerable1 = Palette.createAnimation(Palette.princessPotionSheet, 10, 9, tileScale);
            if (Palette.princessInvulnerable0 != null) {
                Palette.princessInvulnerable0.recycle();
            }
            Palette.princessInvulnerable0 = Palette.createAnimation(Palette.princessPotionSheet, 8, 9, tileScale);
            if (Palette.princessInvulnerable3 != null) {
                Palette.princessInvulnerable3.recycle();
            }
            Palette.princessInvulnerable3 = Palette.createAnimation(Palette.princessPotionSheet, 11, 9, tileScale);
            if (Palette.princessInvulnerable2 != null) {
                Palette.princessInvulnerable2.recycle();
            }
            Palette.princessInvulnerable2 = Palette.createAnimation(Palette.princessPotionSheet, 9, 9, tileScale);

            if (Palette.brownSkeletonBitmap != null) {
                Palette.brownSkeletonBitmap.recycle();
            }
            Bitmap brownSkeletonBitmap = BitmapFactory.decodeResource(res, R.drawable.brown_skeleton);
            Palette.brownSkeletonBitmap = brownSkeletonBitmap;
            Palette.brownSkeletonSheet = new SpriteSheet(brownSkeletonBitmap, 64, 64);
            if (Palette.brownSkeletonWalk1 != null) {
                Palette.brownSkeletonWalk1.recycle();
            }
            Palette.brownSkeletonWalk1 = Palette.createAnimation(Palette.brownSkeletonSheet, 10, 9, tileScale);
            if (Palette.brownSkeletonWalk0 != null) {
                Palette.brownSkeletonWalk0.recycle();
            }
            Palette.brownSkeletonWalk0 = Palette.createAnimation(Palette.brownSkeletonSheet, 8, 9, tileScale);
            if (Palette.brownSkeletonWalk3 != null) {
                Palette.brownSkeletonWalk3.recycle();
            }
            Palette.brownSkeletonWalk3 = Palette.createAnimation(Palette.brownSkeletonSheet, 11, 9, tileScale);
            if (Palette.brownSkeletonWalk2 != null) {
                Palette.brownSkeletonWalk2.recycle();
            }
            Palette.brownSkeletonWalk2 = Palette.createAnimation(Palette.brownSkeletonSheet, 9, 9, tileScale);

            if (Palette.blueSkeletonBitmap != null) {
                Palette.blueSkeletonBitmap.recycle();
            }
            Bitmap blueSkeletonBitmap = BitmapFactory.decodeResource(res, R.drawable.blue_skeleton);
            Palette.blueSkeletonBitmap = blueSkeletonBitmap;
            Palette.blueSkeletonSheet = new SpriteSheet(blueSkeletonBitmap, 64, 64);
            if (Palette.blueSkeletonWalk1 != null) {
                Palette.blueSkeletonWalk1.recycle();
            }
            Palette.blueSkeletonWalk1 = Palette.createAnimation(Palette.blueSkeletonSheet, 10, 9, tileScale);
            if (Palette.blueSkeletonWalk0 != null) {
                Palette.blueSkeletonWalk0.recycle();
            }
            Palette.blueSkeletonWalk0 = Palette.createAnimation(Palette.blueSkeletonSheet, 8, 9, tileScale);
            if (Palette.blueSkeletonWalk3 != null) {
                Palette.blueSkeletonWalk3.recycle();
            }
            Palette.blueSkeletonWalk3 = Palette.createAnimation(Palette.blueSkeletonSheet, 11, 9, tileScale);
            if (Palette.blueSkeletonWalk2 != null) {
                Palette.blueSkeletonWalk2.recycle();
            }
            Palette.blueSkeletonWalk2 = Palette.createAnimation(Palette.blueSkeletonSheet, 9, 9, tileScale);

            if (Palette.redSkeletonBitmap != null) {
                Palette.redSkeletonBitmap.recycle();
            }
            Bitmap redSkeletonBitmap = BitmapFactory.decodeResource(res, R.drawable.red_skeleton);
            Palette.redSkeletonBitmap = redSkeletonBitmap;
            Palette.redSkeletonSheet = new SpriteSheet(redSkeletonBitmap, 64, 64);
            if (Palette.redSkeletonWalk1 != null) {
                Palette.redSkeletonWalk1.recycle();
            }
            Palette.redSkeletonWalk1 = Palette.createAnimation(Palette.redSkeletonSheet, 10, 9, tileScale);
            if (Palette.redSkeletonWalk0 != null) {
                Palette.redSkeletonWalk0.recycle();
            }
            Palette.redSkeletonWalk0 = Palette.createAnimation(Palette.redSkeletonSheet, 8, 9, tileScale);
            if (Palette.redSkeletonWalk3 != null) {
                Palette.redSkeletonWalk3.recycle();
            }
            Palette.redSkeletonWalk3 = Palette.createAnimation(Palette.redSkeletonSheet, 11, 9, tileScale);
            if (Palette.redSkeletonWalk2 != null) {
                Palette.redSkeletonWalk2.recycle();
            }
            Palette.redSkeletonWalk2 = Palette.createAnimation(Palette.redSkeletonSheet, 9, 9, tileScale);

            if (Palette.monkSkeletonBitmap != null) {
                Palette.monkSkeletonBitmap.recycle();
            }
            Bitmap monkSkeletonBitmap = BitmapFactory.decodeResource(res, R.drawable.monk_skeleton);
            Palette.monkSkeletonBitmap = monkSkeletonBitmap;
            Palette.monkSkeletonSheet = new SpriteSheet(monkSkeletonBitmap, 64, 64);
            if (Palette.monkSkeletonWalk1 != null) {
                Palette.monkSkeletonWalk1.recycle();
            }
            Palette.monkSkeletonWalk1 = Palette.createAnimation(Palette.monkSkeletonSheet, 10, 9, tileScale);
            if (Palette.monkSkeletonWalk0 != null) {
                Palette.monkSkeletonWalk0.recycle();
            }
            Palette.monkSkeletonWalk0 = Palette.createAnimation(Palette.monkSkeletonSheet, 8, 9, tileScale);
            if (Palette.monkSkeletonWalk3 != null) {
                Palette.monkSkeletonWalk3.recycle();
            }
            Palette.monkSkeletonWalk3 = Palette.createAnimation(Palette.monkSkeletonSheet, 11, 9, tileScale);
            if (Palette.monkSkeletonWalk2 != null) {
                Palette.monkSkeletonWalk2.recycle();
            }
            Palette.monkSkeletonWalk2 = Palette.createAnimation(Palette.monkSkeletonSheet, 9, 9, tileScale);



            if (Palette.potionBitmap != null) {
                Palette.potionBitmap.recycle();
            }
            Bitmap original = BitmapFactory.decodeResource(res, R.drawable.potion);
            Palette.potionBitmap = Bitmap.createScaledBitmap(original, tileScale, tileScale, true);

            this.gameCanvas = new GameCanvas(width, height);
        }
    }

    @Override
    public final GamePresenter getGameController() {
        return new GamePresenter(this, gameState);
    }

    @Override
    public final void setProgress(float value) {
        FrameAnimation tmpPrincess;
        GameState state = this.gameState;

        if (state.animation != null) {
            state.animation.advance(value);
        }

        if (state.dying) {
            tmpPrincess = Palette.princessDying;
            state.animation = tmpPrincess;
        } else if (state.invulnerable) {
            if (state.moving) {
                switch (state.direction.ordinal()) {
                    case 2: {
                        tmpPrincess = Palette.princessInvulnerable2;
                        break;
                    }
                    case 0: {
                        tmpPrincess = Palette.princessInvulnerable0;
                        break;
                    }
                    case 3: {
                        tmpPrincess = Palette.princessInvulnerable3;
                        break;
                    }
                    case 1: {
                        tmpPrincess = Palette.princessInvulnerable1;
                        break;
                    }
                    default: throw new NoWhenBranchMatchedException();
                }
                state.animation = tmpPrincess;
            } else {
                state.animation = null;
            }
        } else {
            if (state.moving) {
                switch (state.direction.ordinal()) {
                    case 2: {
                        tmpPrincess = Palette.princessWalk2;
                        break;
                    }
                    case 0: {
                        tmpPrincess = Palette.princessWalk0;
                        break;
                    }
                    case 3: {
                        tmpPrincess = Palette.princessWalk3;
                        break;
                    }
                    case 1: {
                        tmpPrincess = Palette.princessWalk1;
                        break;
                    }
                    default: throw new NoWhenBranchMatchedException();
                }
                state.animation = tmpPrincess;
            } else {
                state.animation = null;
            }
        }

        ArrayList<Enemy> enemies = state.enemies;
        int size = enemies.size();

        if (size <= 0) {
            return;
        }

        int i = 0;
        while (true) {
            int u = i + 1;
            Enemy enemy;
            FrameAnimation tmpEnemy;
            switch (i) {
                case 0: {
                    enemy = enemies.get(i);
                    if (enemy.animation != null) {
                        enemy.animation.advance(value);
                    }

                    enemy = enemies.get(i);
                    switch (enemies.get(i).direction.ordinal()) {
                        case 2: {
                            tmpEnemy = Palette.brownSkeletonWalk2;
                            break;
                        }
                        case 0: {
                            tmpEnemy = Palette.brownSkeletonWalk0;
                            break;
                        }
                        case 3: {
                            tmpEnemy = Palette.brownSkeletonWalk3;
                            break;
                        }
                        case 1: {
                            tmpEnemy = Palette.brownSkeletonWalk1;
                            break;
                        }
                        default: throw new NoWhenBranchMatchedException();
                    }

                    enemy.animation = tmpEnemy;
                    break;
                }
                case 1: {
                    enemy = enemies.get(i);
                    if (enemy.animation != null) {
                        enemy.animation.advance(value);
                    }

                    enemy = enemies.get(i);
                    switch (enemies.get(i).direction.ordinal()) {
                        case 2: {
                            tmpEnemy = Palette.blueSkeletonWalk2;
                            break;
                        }
                        case 0: {
                            tmpEnemy = Palette.blueSkeletonWalk0;
                            break;
                        }
                        case 3: {
                            tmpEnemy = Palette.blueSkeletonWalk3;
                            break;
                        }
                        case 1: {
                            tmpEnemy = Palette.blueSkeletonWalk1;
                            break;
                        }
                        default: throw new NoWhenBranchMatchedException();
                    }

                    enemy.animation = tmpEnemy;
                    break;
                }
                case 2: {
                    enemy = enemies.get(i);
                    if (enemy.animation != null) {
                        enemy.animation.advance(value);
                    }

                    enemy = enemies.get(i);
                    switch (enemies.get(i).direction.ordinal()) {
                        case 2: {
                            tmpEnemy = Palette.redSkeletonWalk2;
                            break;
                        }
                        case 0: {
                            tmpEnemy = Palette.redSkeletonWalk0;
                            break;
                        }
                        case 3: {
                            tmpEnemy = Palette.redSkeletonWalk3;
                            break;
                        }
                        case 1: {
                            tmpEnemy = Palette.redSkeletonWalk1;
                            break;
                        }
                        default: throw new NoWhenBranchMatchedException();
                    }

                    enemy.animation = tmpEnemy;
                    break;
                }
                case 3: {
                    enemy = enemies.get(i);
                    if (enemy.animation != null) {
                        enemy.animation.advance(value);
                    }

                    enemy = enemies.get(i);
                    switch (enemies.get(i).direction.ordinal()) {
                        case 2: {
                            tmpEnemy = Palette.monkSkeletonWalk2;
                            break;
                        }
                        case 0: {
                            tmpEnemy = Palette.monkSkeletonWalk0;
                            break;
                        }
                        case 3: {
                            tmpEnemy = Palette.monkSkeletonWalk3;
                            break;
                        }
                        case 1: {
                            tmpEnemy = Palette.monkSkeletonWalk1;
                            break;
                        }
                        default: throw new NoWhenBranchMatchedException();
                    }

                    enemy.animation = tmpEnemy;
                    break;
                }
                default:
                    return;
            }
            if (u >= size) {
                break;
            }
            i = u;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        GameView gameView = new GameView(this, this, getGameController());
        gameView.addOnLayoutChangeListener(new GameLayoutCallback(this));
        this.gameView = gameView;
        setContentView(this.gameView);
        System.loadLibrary("bbg");
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (bbg()) {
            Intent intent = new Intent(this, SetView.class);
            startActivity(intent);
            (new Handler()).postDelayed(this::finish, 10L);
        }
    }
}
