// Stand-in for the app updater library's update builder (DownloadManager): download() shows a plain
// dialog with the version, description and download URL it was given. It downloads nothing; "更新"
// hands the URL to whatever app opens it.
package com.azhon.appupdate.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.azhon.appupdate.config.UpdateConfiguration;

public class DownloadManager {
    public final Context context;
    public String downloadUrl;
    public int iconRes;
    public String description;
    public UpdateConfiguration config = new UpdateConfiguration();
    public String versionName;
    public AlertDialog dialog;

    public DownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new manager, unlike the library's getInstance, which keeps one shared
     * manager.
     */
    public static DownloadManager getInstance(Context context) {
        return new DownloadManager(context);
    }

    public DownloadManager setApkName(String apkName) {
        return this;
    }

    public DownloadManager setApkUrl(String url) {
        this.downloadUrl = url;
        return this;
    }

    public DownloadManager setSmallIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public DownloadManager setApkDescription(String description) {
        this.description = description;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration config) {
        this.config = config;
        return this;
    }

    /**
     * Ignored: download() shows the dialog whatever the code, while the library's manager shows it
     * only when the code is above the installed version's.
     */
    public DownloadManager setApkVersionCode(int versionCode) {
        return this;
    }

    public DownloadManager setApkVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public void download() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage((description == null ? "" : description) + "\n" + downloadUrl)
                .setCancelable(!config.force)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        if (iconRes != 0) builder.setIcon(iconRes);
        if (!config.force) builder.setNegativeButton("取消", null);
        dialog = builder.create();
        dialog.show();
    }
}
