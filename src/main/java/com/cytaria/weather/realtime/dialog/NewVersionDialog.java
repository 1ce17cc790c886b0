/*
 * Presents an app update prompt that shows a version and description, downloads the APK with
 * ApkDownloader and hands the file to ApkDownloader.install. onCreate inflates the layout and then
 * calls initView, which wires the buttons, deletes an earlier copy under external storage and
 * chooses the save path. The update button then calls downLoadApk. Download callbacks drive a
 * progress bar and percentage text that replace the button row, and each failure path shows the
 * row again so the user can retry. The statu string picks the mode: only "false" lets the user
 * decline and closes the dialog after a successful install.
 */
package com.cytaria.weather.realtime.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytaria.weather.realtime.R;
import com.cytaria.weather.realtime.util.ToastUtils;

import java.io.File;

import appupdate.downloader.core.ApkDownloader;

/**
 * 版本更新下载安装APK
 */

public class NewVersionDialog extends Dialog {


    public Activity context;
    public TextView mBtUpdate;
    public TextView mBtNoUpdate;
    public Window mDialogWindow;
    /**
     * Stays null unless external storage was mounted when initView ran; the update button checks
     * it before any download starts.
     */
    public File saveDir = null;
    public Listener mListener;
    public String mPath;
    public TextView mTvProgress;
    public LinearLayout mLinearLayout;


    public interface Listener {
        void onClick(View view);
    }

    public void setDismissListener(Listener listener) {
        mListener = listener;

    }

    public String version;
    public String description;
    /**
     * Exactly "false" marks an optional update; any other value, null included, hides the decline
     * button.
     */
    public String statu;
    public String apkUrl;
    public ProgressBar numberProgressPar;

    public NewVersionDialog(Activity context, String version, String description, String apkUrl, String statu) {
        super(context, R.style.Dialog_version);
        this.context = context;
        this.version = version;
        this.description = description;
        this.statu = statu;
        this.apkUrl = apkUrl;
    }

    private void initView() {
        mBtUpdate = findViewById(R.id.bt_update_now);
        mBtNoUpdate = findViewById(R.id.bt_no_update);
        TextView tvVersion = findViewById(R.id.tv_version);
        TextView tvDescription = findViewById(R.id.tv_description);
        mTvProgress = findViewById(R.id.tv_progress);
        numberProgressPar = findViewById(R.id.numberProgressPar);
        mLinearLayout = findViewById(R.id.ll_bgss);
        tvVersion.setText("V" + version);
        tvDescription.setText(description);
        mBtNoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Takes the part after the last slash as the file name, so ".../app.apk" gives "app.apk";
        // with no slash, lastIndexOf returns -1 and the whole URL is used.
        int index = apkUrl.lastIndexOf("/");
        String url = apkUrl.substring(index + 1);
        // Any earlier download with that name under the xiya folder of external storage is removed
        // before the dialog is used.
        File file = new File(Environment.getExternalStorageDirectory() + "/xiya/" + url);
        recursionDeleteFile(file);
        // The save path is inside the app's files directory, but it is only set when external
        // storage reports MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdPath = context.getFilesDir().getAbsolutePath();
            String sdCard = "/xiya/xiya.apk";
            String dir = sdPath + sdCard;
            saveDir = new File(dir);


        } else {
            ToastUtils.showShort("SDCard不存在或者写保护");
        }

        if ("false".equals(statu)) {
            mBtNoUpdate.setVisibility(View.VISIBLE);
        } else {
            mBtNoUpdate.setVisibility(View.GONE);
        }
        // Hiding the button row while the progress bar shows keeps the button from being pressed
        // again during a download.
        mBtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveDir == null) {
                    ToastUtils.showShort("SDCard不存在或者写保护");
                    return;
                }
                ToastUtils.showShort("开始下载");
                numberProgressPar.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.GONE);
                downLoadApk();
            }
        });
    }

    /**
     * Works depth-first: children are deleted before their directory, because File.delete fails on
     * a non-empty directory. A path that does not exist is neither a file nor a directory and is
     * left alone.
     */
    public void recursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File child : childFile) {
                recursionDeleteFile(child);
            }
            file.delete();
        }
    }

    /**
     * 下载APK
     */
    public void downLoadApk() {
        ApkDownloader.with(context)
                .load(apkUrl)
                .setSavePath(saveDir.getAbsolutePath())
                .setListener(new ApkDownloader.DownloadCallback() {
                    @Override
                    public void onComplete(String path) {
                        // The bar is forced to 100 because integer rounding in onLoading can leave
                        // it just below.
                        mTvProgress.setText("升级中" + "(" + 100 + "%)");
                        numberProgressPar.setProgress(100 );
                        ApkDownloader.install(context, path, new ApkDownloader.InstallCallback() {
                            @Override
                            public void onFail(Exception e) {
                                System.out.println("错误信息: " + e.getMessage());
                                mTvProgress.setText("");
                                numberProgressPar.setVisibility(View.GONE);
                                mLinearLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess() {
                                // An optional update closes the dialog. A required one stays open
                                // with its buttons restored, because the dialog cannot be
                                // cancelled.
                                if ("false".equals(statu)) {
                                    dismiss();
                                } else {
                                    mTvProgress.setText("");
                                    numberProgressPar.setVisibility(View.GONE);
                                    mLinearLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long progress) {
                        // Computes a whole percentage with truncating long division: 512 of 2048
                        // bytes gives 51200 / 2048 = 25.
                        int curProgressPercentage = (int) ((progress * 100) / total);
                        mTvProgress.setText("升级中" + "(" + curProgressPercentage + "%)");
                        numberProgressPar.setProgress(curProgressPercentage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Download failure only swaps the progress bar back for the buttons; the
                        // last percentage text is left as it was.
                        numberProgressPar.setVisibility(View.GONE);
                        mLinearLayout.setVisibility(View.VISIBLE);
                    }
                }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, whose findViewById calls need the inflated
        // views.
        setContentView(R.layout.dialog_new_version);
        // Back presses and outside taps cannot close the dialog; only the decline button or a
        // successful optional install does.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }
}
