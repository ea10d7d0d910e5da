/*
 * Stand-in for Lottie's LottieAnimationView (com.airbnb:lottie, served only as AAR): an ImageView
 * that takes the raw animation resource and plays nothing. Only the members that the project calls.
 */
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private int animation;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(int rawRes) {
        animation = rawRes;
    }

    /** Only checks that an animation was set: the stand-in draws no frames. */
    public void playAnimation() {
        if (animation == 0) {
            throw new IllegalStateException("No animation set");
        }
    }
}
