/*
 * Supplies a circular cutout for AbstractOverlayView. The circle is fitted into the central 80% of
 * the view, and its bounds are exposed for callers.
 */
package com.minonia.selfie.widget;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

public class FaceOverlayView extends AbstractOverlayView
{
    private RectF mRectF = new RectF();
    @Orientation
    private int mOrientation = Orientation.VERTICAL;

    public FaceOverlayView(Context context)
    {
        super(context);
    }

    public FaceOverlayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FaceOverlayView(Context context, AttributeSet attrs,
                           int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void buildPath(Path targetPath, int width, int height)
    {
        // Insets 10% on each side. With width 1000 and height 2000 the rectangle is
        // (100,200,900,1800), the centre is (500,1000) and the radius is 400, so the diameter
        // always follows the width.
        mRectF.set(width * 0.1F, 0.1F * height, 0.9F * width,0.9F * height);
        targetPath.addCircle(mRectF.centerX(), mRectF.centerY(), mRectF.width() / 2, Path.Direction.CCW);
    }

    /**
     * This is the top of the inset rectangle, which equals the circle's top only when the view is
     * square. In the example above it returns 200, while the circle starts at 600.
     */
    public float getCirclePositionTop()
    {
        return mRectF.top;
    }

    /**
     * Returns the square around the circle, with the casts truncating toward zero. For the example
     * above this is (100,600,900,1400), and it is all zeros until buildPath has run.
     */
    @Override
    public Rect getMaskBounds()
    {
        float centerX = mRectF.centerX();
        float centerY = mRectF.centerY();
        float widthHalf = mRectF.width() / 2;
        return new Rect((int) (centerX - widthHalf), (int) (centerY - widthHalf),
                (int) (centerX + widthHalf), (int) (centerY + widthHalf));
    }

    /**
     * Stores the value and schedules a redraw.
     */
    public void setOrientation(@Orientation int orientation)
    {
        mOrientation = orientation;
        invalidate();
    }

    private @interface Orientation
    {
        int VERTICAL = 1;
    }
}
