/*
 * Click handler that dismisses the VoucherDialog it was built with; VoucherDialog sets it on its
 * close image.
 */
package com.lanvovio.app.views;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final VoucherDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    DialogCloseListener(VoucherDialog dialog) {
        this.dialog = dialog;
    }
}
