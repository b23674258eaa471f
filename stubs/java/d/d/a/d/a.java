// Stand-in for the app updater library's update builder (d.d.a.d.a): c() shows a plain dialog
// with the version, description and download URL it was given. It downloads nothing; "更新"
// hands the URL to whatever app opens it.
package d.d.a.d;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class a {
    public final Context context;
    public String downloadUrl;
    public int iconRes;
    public String description;
    public d.d.a.b.a config = new d.d.a.b.a();
    public String versionName;
    public AlertDialog dialog;

    public a(Context context) {
        this.context = context;
    }

    public static a m(Context context) {
        return new a(context);
    }

    public a r(String apkName) {
        return this;
    }

    public a s(String url) {
        this.downloadUrl = url;
        return this;
    }

    public a w(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public a q(String description) {
        this.description = description;
        return this;
    }

    public a v(d.d.a.b.a config) {
        this.config = config;
        return this;
    }

    public a t(int versionCode) {
        return this;
    }

    public a u(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public void c() {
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
