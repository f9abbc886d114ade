/*
 * Handle for cancelling an HTTP task and checking whether it was cancelled.
 */
package com.dream.network;

public interface IHttpTask{
    void cancel();

    boolean isCanceled();
}
