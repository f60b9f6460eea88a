/*
 * Receives an asynchronous map result, or the exception that ended the request.
 */
package com.calmenex.kuan.musicman.callback;

import java.util.HashMap;

public interface MapCallback {
    void onSuccess(HashMap map);

    void onError(Exception e);
}
