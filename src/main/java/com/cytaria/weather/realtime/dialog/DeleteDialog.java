/*
 * Asks twice before an account is cancelled. step picks the title and the warning text, and any
 * value other than 0 gets the second, final wording. Cancel only closes the dialog, while sure
 * closes it and then tells the listener.
 */
package com.cytaria.weather.realtime.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.cytaria.weather.realtime.R;

/**
 * 注销账号确认框，step 0 为首次确认，step 1 为再次确认
 */
public class DeleteDialog extends BaseDialog {
    public OnClickListen onClickListen;
    public int step;

    public DeleteDialog(Activity context, int step) {
        super(context);
        this.step = step;
    }

    @Override
    public void init() {
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_delete_title)).setText(step == 0 ? "注销账号" : "再次确认");
        ((TextView) findViewById(R.id.tv_delete_content)).setText(step == 0
                ? "注销账号后，您保存的城市等数据将被清除，确定要注销吗？"
                : "注销后数据无法恢复，应用将自动退出，确定注销账号吗？");
        findViewById(R.id.tv_delete_cancel).setOnClickListener(v -> dismiss());
        // Dismiss comes first, so the listener runs with this dialog already closing. With no
        // listener set through setSureListen or the public field, sure acts like cancel.
        findViewById(R.id.tv_delete_sure).setOnClickListener(v -> {
            dismiss();
            if (onClickListen != null) {
                onClickListen.onClickAgree();
            }
        });
    }

    @Override
    public float setWidthScale() {
        return 0.8f;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_delete;
    }

    public void setSureListen(OnClickListen onClickListen) {
        this.onClickListen = onClickListen;
    }

    public interface OnClickListen {
        void onClickAgree();
    }
}
