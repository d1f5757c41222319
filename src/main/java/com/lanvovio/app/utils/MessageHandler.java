/*
 * Bound to the main looper at construction, so it can be created on any thread. Messages with any
 * other what code are ignored, and a message 1000 must carry a Runnable in obj.
 */
package com.lanvovio.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * UiPoster's handler: runs the Runnable of each message 1000 on the main thread.
 */
class MessageHandler extends Handler
{

    MessageHandler()
    {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 1000)
        {
            ((Runnable) msg.obj).run();
        }
    }
}
