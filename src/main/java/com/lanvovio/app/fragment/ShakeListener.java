/*
 * Shake callback for ShakeFragment: stops detection so no second shake fires during the search,
 * shows the searching state, animates and vibrates, then posts ShakeDelayRunnable 2000 ms later on
 * the calling thread's Handler.
 */
package com.lanvovio.app.fragment;

import android.os.Handler;

import com.lanvovio.app.activity.Refreshable;

class ShakeListener implements Refreshable {
    final ShakeFragment fragment;

    ShakeListener(ShakeFragment shakeFragment) {
        super();
        this.fragment = shakeFragment;
    }

    @Override
    public void refresh() {
        if (this.fragment.shaker != null) {
            this.fragment.shaker.stop();
        }
        this.fragment.setShakeState(true);
        this.fragment.updateTitle(false);
        this.fragment.startShakeAnimation();
        this.fragment.vibrate();
        new Handler().postDelayed(new ShakeDelayRunnable(this), 2000);
    }
}
