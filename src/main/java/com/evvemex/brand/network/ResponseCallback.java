package com.evvemex.brand.network;

public interface ResponseCallback {

    /**
     * Called with the request's params and the parsed result.
     */
    public void onSuccess(RequestParams invocationData, Object result);

    /**
     * The second value is a status or HTTP response code, not an identifier.
     */
    public void onError(Object error, int cancelId);

}
