package com.evvemex.brand.network;

public interface ResponseCallback {

    /**
     * Called with the request's params and the parsed result.
     */
    public void onSuccess(RequestParams params, Object result);

    /**
     * The second value is a status or HTTP response code.
     */
    public void onError(Object params, int code);

}
