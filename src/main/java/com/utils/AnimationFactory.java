/*
 * Flips a ViewAnimator to its next child in two steps: the shown child narrows to zero width about
 * its center, then the next child widens back out from its center.
 */
package com.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

/**
 * Turns a card over: the shown side folds away, then the next child of the animator unfolds.
 */
public class AnimationFactory {

    public enum FlipDirection {
        LEFT_RIGHT
    }

    private static final long FLIP_DURATION = 150;

    public static void flipTransition(ViewAnimator viewAnimator, FlipDirection direction) {
        Animation outAnimation = new ScaleAnimation(1f, 0f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        outAnimation.setDuration(FLIP_DURATION);
        Animation inAnimation = new ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        inAnimation.setDuration(FLIP_DURATION);
        // The in-scale waits out the full 150 ms of the out-scale, so the new child grows only
        // once the old one is flat, and the whole flip takes 300 ms.
        inAnimation.setStartOffset(FLIP_DURATION);
        viewAnimator.setOutAnimation(outAnimation);
        viewAnimator.setInAnimation(inAnimation);
        viewAnimator.showNext();
    }
}
