package com.minonia.hkidscan.ocr.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

/**
 * Tilts the card frame to show the move asked for: a 2018 card (isNew) turns about the vertical
 * axis, a 2003 card tips about the horizontal one. step is the guide step the move belongs to
 * (1-2 for the 2018 card, 3-4 for the 2003 card); the tilt depends only on the angles and the axis.
 */
public class AnimationUtils {
    private static final long DURATION = 600;
    private static final AnimationUtils INSTANCE = new AnimationUtils();
    private ObjectAnimator animator;
    private View view;
    private float degrees;

    public static AnimationUtils getInstance() {
        return INSTANCE;
    }

    /** A new scan: the frame starts straight. */
    public void animationPrepare() {
        animationClosed();
    }

    /** Stops the tilt and sets the frame straight. */
    public void animationClosed() {
        animationStop();
        if (view != null) {
            view.setRotationX(0);
            view.setRotationY(0);
        }
        degrees = 0;
    }

    /** Stops the tilt where it is. */
    public void animationStop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** Tilts the frame from one angle to the other. */
    public void startRotation(ImageView view, float from, float to, boolean isNew, int step) {
        animate(view, from, to, isNew);
    }

    /** Brings the frame back from the angle to to the angle from. */
    public void endRotation(ImageView view, float from, float to, boolean isNew, int step) {
        animate(view, to, from, isNew);
    }

    /** The angle the frame is tilted to, or tilting to. */
    public float getDegrees() {
        return degrees;
    }

    private void animate(ImageView target, float from, float to, boolean isNew) {
        animationStop();
        view = target;
        degrees = to;
        animator = ObjectAnimator.ofFloat(target, isNew ? View.ROTATION_Y : View.ROTATION_X, from, to);
        animator.setDuration(DURATION);
        animator.start();
    }
}
