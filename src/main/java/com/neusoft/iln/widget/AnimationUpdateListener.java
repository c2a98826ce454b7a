package com.neusoft.iln.widget;

import android.animation.ValueAnimator;

/**
 * Paints the button's ring and pressed area with each colour of the status fade.
 */
class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularImageButton button;

    AnimationUpdateListener(CircularImageButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int color = (Integer) animation.getAnimatedValue();
        button.ringPaint.setColor(color);
        if (!button.isPressed()) {
            button.pressPaint.setColor(color);
        }
        button.invalidate();
    }
}
