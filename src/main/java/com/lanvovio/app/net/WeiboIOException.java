/*
 * An unchecked wrapper; getCause returns the original failure from HttpUtils.
 */
package com.lanvovio.app.net;

/**
 * Unchecked: a request that failed to reach the server or to read its answer.
 */
public class WeiboIOException extends RuntimeException {

    private static final long serialVersionUID = -2917464131498264151L;

    public WeiboIOException(Throwable cause) {
        super(cause);
    }
}
