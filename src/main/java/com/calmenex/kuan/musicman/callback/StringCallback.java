/*
 * Receives an asynchronous string result, or the exception that ended the request.
 */
package com.calmenex.kuan.musicman.callback;

public interface StringCallback {
    void onSuccess(String result);

    void onError(Exception e);
}
