// Stand-in for the MaterialDialog library's base dialog (com.shreyaspatil.MaterialDialog.AbstractDialog):
// wraps a real android dialog; show and dismiss act on it.
package com.shreyaspatil.MaterialDialog;

import android.app.Dialog;

import com.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

public abstract class AbstractDialog implements DialogInterface {

    /** Listener of a dialog button; the dialog stays open until the listener closes it. */
    public interface OnClickListener {
        void onClick(DialogInterface dialogInterface, int which);
    }

    protected Dialog dialog;

    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
