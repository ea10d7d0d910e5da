/*
 * Paints the view in the current colour everywhere except a circular hole, then draws a light grey
 * ring around the hole and a coloured arc on top for progress. Each setter stores one value and
 * invalidates. onDraw recomputes the hole from the current size on every frame, so the drawing
 * always matches getHollowedOutRect. The arc is red while posting is visible and teal otherwise,
 * and a full circle while verifying. setProgress clears verifying.
 */
package com.minonia.selfie.widget.finder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.minonia.selfie.widget.camera.SenseCamera;

/**
 * The face finder: a screen-coloured cover with a round hole where the face goes, a progress ring
 * around the hole and a mark while the face is out of place or the check is verifying.
 */
public class FaceFinderView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHole = new Path();
    private final RectF mRing = new RectF();
    private int mColor = Color.WHITE;
    private int mProgress;
    private boolean mPosting;
    private boolean mVerifying;

    public FaceFinderView(Context context) {
        super(context);
    }

    public FaceFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCamera(SenseCamera camera) {
        camera.start();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        mVerifying = false;
        invalidate();
    }

    public void changeColor(int color) {
        mColor = color;
        invalidate();
    }

    public void verifying() {
        mVerifying = true;
        invalidate();
    }

    public void setPostingViewVisibility(int visibility) {
        mPosting = visibility == View.VISIBLE;
        invalidate();
    }

    /**
     * The hole, in view coordinates: a circle centred across the width, 70% of it wide.
     */
    public Rect getHollowedOutRect() {
        // Integer arithmetic: for width 1000 and height 2000, size is 700, left is 150 and top is
        // 500 - 175 = 325, giving 150,325 to 850,1025. On a wide view top can go negative: for
        // height 400, top is 100 - 175 = -75.
        int size = getWidth() * 7 / 10;
        int left = (getWidth() - size) / 2;
        int top = getHeight() / 4 - size / 4;
        return new Rect(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect hole = getHollowedOutRect();
        mHole.reset();
        // A circle inscribed in the square rect, using half the width as a float radius.
        mHole.addCircle(hole.exactCenterX(), hole.exactCenterY(), hole.width() / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mHole, Region.Op.DIFFERENCE);
        canvas.drawColor(mColor);
        canvas.restore();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(12);
        mRing.set(hole);
        // The negative inset grows the ring 12 px past the hole on each side. The 12 px stroke is
        // centred on that oval, so it covers 6 to 18 px outside the hole edge and never overlaps
        // the cleared circle.
        mRing.inset(-12, -12);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(mRing, mPaint);
        mPaint.setColor(mPosting ? Color.RED : Color.rgb(0, 150, 136));
        // The arc starts at the top (-90 degrees) and sweeps clockwise by progress as a
        // percentage: 25 gives 90 degrees and 100 gives a full turn. While verifying, the sweep is
        // 360 whatever the progress.
        canvas.drawArc(mRing, -90, mVerifying ? 360 : mProgress * 360 / 100f, false, mPaint);
    }
}
