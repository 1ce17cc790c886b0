/*
 * Gives every dialog in this package one life cycle. The subclass names a layout, a share of the
 * screen width and optional animator sets. This class inflates the layout, sizes the window and
 * then hands over to init. Android runs onCreate during the first show, so init has run, and its
 * views exist, before the enter animation starts. Dismissal plays the exit animation when there is
 * one and closes the window only when it ends.
 */
package com.cytaria.weather.realtime.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog sized to a share of the screen width, with optional enter and exit animations (null means none).
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        Window window = getWindow();
        if (window != null) {
            // The width in pixels is the screen width times the subclass share, truncated: a
            // 1080-pixel screen at 0.8 gives 864. The height follows the content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * setWidthScale());
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // init comes after setContentView so that subclasses' findViewById calls find the layout's
        // views.
        init();
    }

    @Override
    public void show() {
        super.show();
        AnimatorSet enter = setEnterAnim();
        if (enter != null) {
            enter.setTarget(findViewById(android.R.id.content));
            enter.start();
        }
    }

    @Override
    public void dismiss() {
        AnimatorSet exit = setExitAnim();
        // With no exit animation, or a dialog that is not on screen, there is nothing to animate,
        // so the window closes at once.
        if (exit == null || !isShowing()) {
            super.dismiss();
            return;
        }
        exit.setTarget(findViewById(android.R.id.content));
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // BaseDialog.super goes straight to Dialog.dismiss. Calling dismiss() here would
                // run this override again and start another exit animation instead of closing.
                BaseDialog.super.dismiss();
            }
        });
        exit.start();
    }

    public abstract void init();

    public abstract float setWidthScale();

    public abstract int getContentViewId();

    public AnimatorSet setEnterAnim() {
        return null;
    }

    public AnimatorSet setExitAnim() {
        return null;
    }
}
