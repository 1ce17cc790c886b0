/*
 * Confirms revoking the agreement. Cancel only closes the dialog, while sure closes it and then
 * calls onClickSure on the listener set through setSureListen or the public field.
 */
package com.cytaria.weather.realtime.dialog;

import android.app.Activity;

import com.cytaria.weather.realtime.R;

/**
 * 撤销协议确认框
 */
public class DeleteUserDialog extends BaseDialog {
    public OnClickListen onClickListen;

    public DeleteUserDialog(Activity context) {
        super(context);
    }

    @Override
    public void init() {
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_revoke_cancel).setOnClickListener(v -> dismiss());
        // Without a listener, sure just closes the dialog, the same as cancel.
        findViewById(R.id.tv_revoke_sure).setOnClickListener(v -> {
            dismiss();
            if (onClickListen != null) {
                onClickListen.onClickSure();
            }
        });
    }

    @Override
    public float setWidthScale() {
        return 0.8f;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_delete_user;
    }

    public void setSureListen(OnClickListen onClickListen) {
        this.onClickListen = onClickListen;
    }

    public interface OnClickListen {
        void onClickSure();
    }
}
