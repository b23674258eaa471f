// Stand-in for the MaterialDialog library's dialog handle
// (com.shreyaspatil.MaterialDialog.interfaces.DialogInterface) that button listeners get.
package com.shreyaspatil.MaterialDialog.interfaces;

public interface DialogInterface {
    void dismiss();
}
