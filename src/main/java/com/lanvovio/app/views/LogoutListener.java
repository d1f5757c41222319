/*
 * Logout confirm handler: it clears the stored user, shows a toast, and then has MySlidingMenu
 * refresh its logout button, which should now reflect the cleared user.
 */
package com.lanvovio.app.views;

import android.content.DialogInterface;

import com.lanvovio.app.utils.ToastUtils;
import com.lanvovio.app.utils.UserPrefs;

class LogoutListener implements DialogInterface.OnClickListener {
    final MySlidingMenu menu;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserPrefs.getInstance().clearUser();
        ToastUtils.show(menu.activity, "已退出账号");
        menu.updateLogoutButton();
    }

    LogoutListener(MySlidingMenu menu) {
        this.menu = menu;
    }
}
