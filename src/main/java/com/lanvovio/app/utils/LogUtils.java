/*
 * A thin gate over android.util.Log. Every public method funnels into log, which prints only while
 * enabled is true and picks the Log call by comparing the level number. logWithStack also needs
 * stackTraceEnabled, and it appends the throwable's full trace to the message.
 */
package com.lanvovio.app.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 日志工具类
 *
 */
public class LogUtils {
    /**
     * Levels are mutable public ints compared by value, so reassigning one changes which Log
     * method its callers reach.
     */
    public static int LEVEL_DEBUG = 1;

    public static int LEVEL_INFO = 2;

    public static int LEVEL_WARN = 3;

    public static int LEVEL_ERROR = 4;
    
    public static int LEVEL_VERBOSE = 5;

    private static String defaultTag = "LogUtilDef";

    private static boolean enabled = false;

    private static boolean stackTraceEnabled = false;

    public static void debug(String tag, String msg) {
        log(tag, msg, LEVEL_DEBUG);
    }

    public static void info(String tag, String msg) {
        log(tag, msg, LEVEL_INFO);
    }

    public static void warn(Throwable tr) {
        logWithStack(defaultTag, "", tr, LEVEL_WARN);
    }

    public static void error(String tag, String msg, Throwable tr) {
        logWithStack(tag, msg, tr, LEVEL_ERROR);
    }

    public static void error(String tag, String msg) {
        log(tag, msg, LEVEL_ERROR);
    }
    
    public static void verbose(String tag,String msg){
        log(tag, msg, LEVEL_VERBOSE);
    }
    
    public static void error(Throwable tr) {
        logWithStack(defaultTag, "", tr, LEVEL_ERROR);
    }

    /**
     * A null message becomes "null", and a level that matches none of the fields is printed as
     * debug.
     */
    private static void log(String tag, String msg, int level) {
        if(enabled) {
            if (msg == null) {
                msg = "null";
            }
            if (LEVEL_DEBUG == level) {
                Log.d(tag, msg);
            } else if (LEVEL_INFO == level) {
                Log.i(tag, msg);
            } else if (LEVEL_WARN == level) {
                Log.w(tag, msg);
            } else if (LEVEL_ERROR == level) {
                Log.e(tag, msg);
            }else if(LEVEL_VERBOSE == level){
                Log.v(tag, msg);
            }else {
                Log.d(tag, msg);
            }
        }
    }

    private static void logWithStack(String tag, String msg, Throwable tr, int level) {
        // With stack traces off, calls that carry a throwable are dropped entirely even when
        // enabled is true. For warn(tr) and error(tr), the text is a newline followed by the
        // trace.
        if(!stackTraceEnabled)return;
        log(tag, msg + '\n' + stackTraceToString(tr), level);
    }

    private static String stackTraceToString(Throwable tr) {
        String info = "";
        // A null throwable yields an empty string, so only the message and a newline are logged.
        if (tr == null) {
            return info;
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        tr.printStackTrace(printWriter);
        info = writer.toString();
        return info;
    }
}
