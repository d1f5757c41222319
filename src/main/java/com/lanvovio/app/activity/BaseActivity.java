/*
 * Base activity for the app's screens, bundling broadcast registration, a right-swipe-back
 * gesture, Baidu location and Umeng activity statistics. registerActionReceiver registers one
 * BaseActivityReceiver for three app broadcasts, and onDestroy unregisters it and releases
 * location before calling super. dispatchTouchEvent watches every touch while touch handling is
 * enabled: a mostly horizontal rightward drag is turned into ACTION_CANCEL, and a fast enough
 * release calls the abstract onSwipeBack. The LocationClient is built lazily by startLocation, and
 * its options are fixed at that moment. onApplySucceeded, onLoginSucceeded, onProfileChanged and
 * onLocationReceived are empty hooks for subclasses to override.
 */
package com.lanvovio.app.activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanvovio.app.R;
import com.lanvovio.app.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类：广播注册、右滑返回手势、百度定位与用户行为统计。
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Pixel threshold taken from R.dimen.touch_slop. A move must go more than three times this far
     * to the right before it counts as a swipe.
     */
    private int touchSlop;
    /**
     * Upper bound passed to computeCurrentVelocity, so the X velocity read on ACTION_UP never
     * exceeds it.
     */
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /**
     * 申请成功、登录成功、资料变更广播的接收器。
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * 注册申请成功、登录成功、资料变更广播。
     */
    public void registerActionReceiver() {
        // The receiver is created once and kept. Later calls register the same instance again with
        // the same filter.
        if (broadcastReceiver == null) {
            broadcastReceiver = new BaseActivityReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanvovio.app.broadcast_apply_succ");
        filter.addAction("com.lanvovio.app.broadcast_login_succ");
        filter.addAction("com.lanvovio.app.broadcast_profile_change");
        // Registered against this activity; onDestroy unregisters it before the activity goes
        // away.
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 页面标题。
     */
    public String pageTitle;

    public void onApplySucceeded(String itemId) {
    }

    public void onLoginSucceeded() {
    }

    public void onProfileChanged() {
    }

    public boolean enabled = true;

    // 用户行为统计
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng is given the application context on resume, and onPause does the same.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // The receiver is null when registerActionReceiver was never called, so unregistering is
        // skipped in that case.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = null;
        releaseLocation();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageTitle stays null when the intent has no "page_title" extra.
        if (getIntent() != null) {
            pageTitle = getIntent().getStringExtra("page_title");
        }
        final ViewConfiguration configuration = ViewConfiguration
                .get(getApplicationContext());
        // The slop comes from an app dimension resource rather than from ViewConfiguration,
        // whereas both fling velocities come from ViewConfiguration.
        touchSlop = getResources().getDimensionPixelSize(
                R.dimen.touch_slop);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        super.onCreate(savedInstanceState);
    }

    private final String tag = "BaseActivity";

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtils.debug(tag, "onTouchEvent:" + ev.getAction());
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        LogUtils.debug(tag, "onTrackballEvent:" + event.getAction());
        return super.onTrackballEvent(event);
    }

    @Override
    public void onUserInteraction() {
        LogUtils.debug(tag, "onUserInteraction:");
        super.onUserInteraction();
    }

    /**
     * Copy of the latest ACTION_DOWN, taken with MotionEvent.obtain. It is the origin every later
     * MOVE is measured from and is recycled before it is replaced.
     */
    private MotionEvent lastDownEvent;
    private VelocityTracker velocityTracker;

    private KeyguardManager keyguardManager;
    public boolean touchLocked = false;

    /**
     * Set once a MOVE crosses the swipe threshold, and cleared on ACTION_UP or ACTION_CANCEL.
     */
    boolean swiping = false;


    // 水平向右滑动超过阈值时取消事件，抬起时向右速度足够大则触发右滑返回
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When shouldHandleTouch returns false, no tracking is done and the event reaches super
        // unchanged.
        if (shouldHandleTouch(ev)) {
            // Masking strips the pointer-index bits, so multi-touch actions fall into the default
            // branch.
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            if (velocityTracker == null) {
                // The tracker is obtained lazily and released again after a swipe's UP or on
                // CANCEL.
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (lastDownEvent != null) {
                        lastDownEvent.recycle();
                    }
                    // A copy is kept because the dispatched event object cannot be relied on after
                    // this call returns.
                    lastDownEvent = MotionEvent.obtain(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If no DOWN was seen, the first MOVE becomes the origin, so the distance
                    // starts at zero.
                    if (lastDownEvent == null) {
                        lastDownEvent = MotionEvent.obtain(ev);
                    }
                    float xValue1 = MotionEventCompat.getX(ev, 0);
                    float xValue2 = lastDownEvent.getX();
                    float right = xValue1 - xValue2;
                    float yValue1 = MotionEventCompat.getY(ev, 0);
                    float yValue2 = lastDownEvent.getY();
                    float doubledDy = Math.abs(yValue1 - yValue2) * 2;
                    // Example with touchSlop 16: right must exceed 48 px and also twice the
                    // vertical drift. dx 60 with dy 20 gives doubledDy 40, which starts a swipe;
                    // dx 60 with dy 35 gives 70, which does not.
                    if (right > touchSlop * 3 && right > doubledDy) {
                        swiping = true;
                        // From here on, every qualifying MOVE reaches the views as a cancel, so
                        // they drop the gesture while the swipe continues.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (swiping) {
                        // Units of 1000 give pixels per second, capped at maxFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int xVelocity = (int) velocityTracker.getXVelocity();
                        swiping = false;
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        // The release must move right at more than 700 px/s. A slower release lets
                        // the UP through unchanged and no swipe-back happens.
                        if (xVelocity > 700) {
                            triggerSwipeBack();
                            ev.setAction(MotionEvent.ACTION_CANCEL);

                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.recycle();
                    velocityTracker = null;
                    swiping = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean touchEnabled = true;

    public void setTouchEnabled(boolean enable) {
        touchEnabled = enable;
    }

    protected boolean shouldHandleTouch(MotionEvent ev) {
        if (touchEnabled) {
            return true;
        }
        return false;
    }

    /**
     * Always passes direction 1, the only value used here.
     */
    protected void triggerSwipeBack() {
        onSwipeBack(1);
    }

    protected abstract void onSwipeBack(int direction);

    /**
     * Read only by initLocationClient, so a span given to startLocation takes effect only when
     * that call is the one that creates the client.
     */
    private int scanSpan = 0;
    private LocationClient locationClient;
    private BaseLocationListener locationListener;

    public void initLocationClient() {
        // A fresh client is built each time this runs, and a new listener is registered on it.
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setProdName("com.lanvovio.app");
        option.setScanSpan(scanSpan);
        option.setPoiExtraInfo(true);
        option.setAddrType("all");
        option.setPriority(LocationClientOption.NetWorkFirst);
        option.setPriority(LocationClientOption.GpsFirst);
        locationClient.setLocOption(option);
        locationListener = new BaseLocationListener(this);
        locationClient.registerLocationListener(locationListener);
    }

    public void requestLocation() {
        startLocation(0);
    }

    /**
     * spanMillis is stored before the null check so that initLocationClient picks it up. An
     * already started client gets neither the new span nor a fresh requestLocation.
     */
    public void startLocation(int spanMillis) {
        scanSpan = spanMillis;
        if (locationClient == null) {
            initLocationClient();
        }
        if (!locationClient.isStarted()) {
            locationClient.start();
            locationClient.requestLocation();
        }
    }

    public void onLocationReceived(BDLocation bdLocation) {
    }

    /**
     * Called from onDestroy. The client reference is dropped only when it was still started.
     */
    private void releaseLocation() {
        if (locationListener != null) {
            locationClient.unRegisterLocationListener(locationListener);
        }
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient = null;
        }
    }
}
