/*
 * Shows a dialog built from dialog_bz that closes on an outside tap, on the exit icon, or after
 * its action button forwards the click to an optional OnBZClickListener.
 */
package com.cytaria.weather.realtime.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import com.cytaria.weather.realtime.R;

public class BZDialog extends BaseDialog {
    public OnBZClickListener onBZClickListener;

    public BZDialog(Context context) {
        super(context);
    }

    @Override
    public void init() {
        //设置点击外部可以取消
        setCanceledOnTouchOutside(true);

        findViewById(R.id.img_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_bat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, the action button only closes the
                // dialog.
                if (onBZClickListener != null) {
                    onBZClickListener.onBzClick();
                }
                dismiss();
            }
        });
    }

    @Override
    public float setWidthScale() {
        // This is the width scale BaseDialog receives for this dialog.
        return 0.8f;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_bz;
    }

    @Override
    public AnimatorSet setEnterAnim() {
        // No animator sets are supplied for entering or leaving.
        return null;
    }

    @Override
    public AnimatorSet setExitAnim() {
        return null;
    }

    public void setOnBZClickListener(OnBZClickListener onBZClickListener) {
        this.onBZClickListener = onBZClickListener;
    }

    public interface OnBZClickListener {
        void onBzClick();
    }


}
