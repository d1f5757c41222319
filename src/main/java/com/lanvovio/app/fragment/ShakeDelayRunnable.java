package com.lanvovio.app.fragment;

import com.lanvovio.app.activity.HomeActivity;

class ShakeDelayRunnable implements Runnable {
    final ShakeListener listener;

    ShakeDelayRunnable(ShakeListener shakeListener) {
        super();
        this.listener = shakeListener;
    }

    /**
     * Runs 2000 ms after a shake. It cancels any vibration, resumes detection while the view
     * still exists, and switches fragments only when hosted by HomeActivity.
     */
    @Override
    public void run() {
        this.listener.fragment.vibrator.cancel();
        if (this.listener.fragment.shaker != null && this.listener.fragment.getView() != null) {
            this.listener.fragment.shaker.start();
        }
        if (this.listener.fragment.getActivity() instanceof HomeActivity) {
            ((HomeActivity) this.listener.fragment.getActivity())
                    .switchFragment(21);
        }
    }
}
