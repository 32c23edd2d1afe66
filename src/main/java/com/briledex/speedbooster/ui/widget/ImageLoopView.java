/*
 * Scrolls a bitmap as an endless band. setHandler must be called before startLoop or stopLoop,
 * since both use the handler. While running, mTick adds the speed to mOffset and reschedules
 * itself every TICK_DELAY ms. onDraw then tiles the bitmap shifted left by mOffset modulo one tile
 * width.
 */
package com.briledex.speedbooster.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a bitmap scaled to the view's height and repeated side by side, scrolling to the left
 * without end: while the loop runs, each tick posted on the given handler moves it by the speed
 * in pixels.
 */
public class ImageLoopView extends View {

    /** Milliseconds between two steps. */
    private static final int TICK_DELAY = 30;

    private static final int DEFAULT_SPEED = 1;

    private Bitmap mBitmap;
    private Handler mHandler;
    private int mSpeed = DEFAULT_SPEED;
    /**
     * Total pixels scrolled so far; only its remainder by the tile width matters for drawing.
     */
    private int mOffset;
    private boolean mLoop;
    private final Rect mDest = new Rect();

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mOffset += mSpeed;
            invalidate();
            mHandler.postDelayed(this, TICK_DELAY);
        }
    };

    public ImageLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /** Pixels moved per tick. */
    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void startLoop() {
        mLoop = true;
        // Removing the pending tick first keeps a second startLoop from running two ticks at once,
        // which would double the speed.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_DELAY);
    }

    public void stopLoop() {
        mLoop = false;
        mHandler.removeCallbacks(mTick);
    }

    public boolean isLoop() {
        return mLoop;
    }

    /** Recycles the bitmap; nothing is drawn afterwards. */
    public void destroyBitmap() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.getHeight() == 0) {
            return;
        }
        int height = getHeight();
        // The tile keeps the bitmap's aspect ratio at the view's height; e.g. a 200×100 bitmap in
        // a 50 px high view gives tiles 100 px wide.
        int width = mBitmap.getWidth() * height / mBitmap.getHeight();
        // A zero width, e.g. when the view's height is 0, would make the modulo below divide by
        // zero.
        if (width <= 0) {
            return;
        }
        // With tiles 100 px wide and mOffset 250, the first tile starts at -50 and the next ones
        // at 50, 150 and so on, until the view's right edge is covered.
        for (int x = -(mOffset % width); x < getWidth(); x += width) {
            mDest.set(x, 0, x + width, height);
            canvas.drawBitmap(mBitmap, null, mDest, null);
        }
    }
}
