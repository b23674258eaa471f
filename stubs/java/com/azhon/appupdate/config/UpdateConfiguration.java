// Stand-in for the app updater library's global update configuration (UpdateConfiguration): takes
// the options CommonUtil.showUpdateDialog sets; only the force flag changes what the dialog does.
package com.azhon.appupdate.config;

public class UpdateConfiguration {
    public boolean force;

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        return this;
    }

    public UpdateConfiguration setDialogButtonTextColor(int color) {
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean showNotification) {
        return this;
    }

    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        return this;
    }

    public UpdateConfiguration setUsePlatform(boolean usePlatform) {
        return this;
    }

    /** A forced update cannot be put off: the dialog has no cancel button and is not cancelable. */
    public UpdateConfiguration setForcedUpgrade(boolean force) {
        this.force = force;
        return this;
    }
}
