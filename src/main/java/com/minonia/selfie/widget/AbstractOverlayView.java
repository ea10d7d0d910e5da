/*
 * Draws a translucent black cover over the whole view except a hole whose outline a subclass
 * supplies. The outline lives in one reused path that is rebuilt only when the size changes, so
 * onDraw just clips and fills. Until the first size change the path is empty and the cover fills
 * the whole view.
 */
package com.minonia.selfie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dim cover over the view with a clear hole; subclasses give the hole's shape in buildPath.
 */
public abstract class AbstractOverlayView extends View {

    private final Path mPath = new Path();

    public AbstractOverlayView(Context context) {
        super(context);
    }

    public AbstractOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gets a path that has just been reset and must add the hole outline, in view pixels, for the
     * given size.
     */
    protected abstract void buildPath(Path targetPath, int width, int height);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPath.reset();
        buildPath(mPath, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The DIFFERENCE clip keeps the fill out of the path. save and restore keep the clip from
        // affecting any drawing after this.
        canvas.save();
        canvas.clipPath(mPath, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.argb(160, 0, 0, 0));
        canvas.restore();
    }

    /**
     * Bounds of the hole.
     */
    public abstract Rect getMaskBounds();
}
