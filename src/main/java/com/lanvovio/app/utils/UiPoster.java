/*
 * Wraps a Runnable as the obj of a message with what 1000 and sends it to the shared
 * MessageHandler after a fixed 16 ms delay.
 */
package com.lanvovio.app.utils;

import android.os.Handler;
import android.os.Message;

public class UiPoster
{
    
    private static final Handler handler = new MessageHandler();
    
    public static void postToUiDelayed(Runnable r)
    {
        Message message = new Message();

        message.what = 1000;

        message.obj = r;
        
        handler.sendMessageDelayed(message, 16L);
    }
}
