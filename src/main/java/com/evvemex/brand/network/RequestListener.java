/*
 * Events an HttpRequest sends while it runs; its notify methods call these while holding the
 * listener's lock.
 */
package com.evvemex.brand.network;

public interface RequestListener {

    boolean onStatus(HttpRequest task, byte errorCode);
    boolean onRetry(HttpRequest req, byte reason);
    void onFinished(HttpRequest info);

    void onProgress(HttpRequest task, int n, byte[] readBuffer, byte mode);

}
