// Stand-in for the app updater library's global update configuration (d.d.a.b.a): holds the
// options CommonUtil.showUpdateDialog sets; only the force flag changes what the dialog does.
package d.d.a.b;

public class a {
    public boolean showNotification;
    public boolean showDownloadProgress;
    public int notifyImgRes = -1;
    public boolean jumpInstallPage;
    public boolean showBgDownload;
    public boolean forceRedownload;
    public boolean force;

    public a p(boolean show) {
        showNotification = show;
        return this;
    }

    public a s(boolean show) {
        showDownloadProgress = show;
        return this;
    }

    public a o(int res) {
        notifyImgRes = res;
        return this;
    }

    public a v(boolean jump) {
        jumpInstallPage = jump;
        return this;
    }

    public a u(boolean show) {
        showBgDownload = show;
        return this;
    }

    public a w(boolean redownload) {
        forceRedownload = redownload;
        return this;
    }

    /** A forced update cannot be put off: the dialog has no cancel button and is not cancelable. */
    public a q(boolean force) {
        this.force = force;
        return this;
    }
}
