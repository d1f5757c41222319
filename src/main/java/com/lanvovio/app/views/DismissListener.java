/*
 * Dialog button handler that dismisses the dialog it is pressed on and does nothing else.
 */
package com.lanvovio.app.views;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final MySlidingMenu menu;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    DismissListener(MySlidingMenu menu) {
        this.menu = menu;
    }
}
