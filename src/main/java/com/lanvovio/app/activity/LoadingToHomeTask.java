/*
 * A Runnable that starts HomeActivity from the loading screen and then finishes the loading
 * activity, so pressing back does not return to it.
 */
package com.lanvovio.app.activity;

import android.content.Intent;

class LoadingToHomeTask implements Runnable {

    final LoadingActivity loadingActivity;

    LoadingToHomeTask(LoadingActivity activity) {
        this.loadingActivity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(loadingActivity.activity, HomeActivity.class);
        loadingActivity.startActivity(intent);

        loadingActivity.activity.finish();
    }

}
