/*
 * Delivers the outcome of ResponseDispatcher to the request's callback on the main thread, because
 * the handler is bound to the context's main looper at construction.
 */
package com.evvemex.brand.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class DispatchHandler extends Handler {

    final ResponseDispatcher dispatcher;

    public DispatchHandler(ResponseDispatcher dispatcher, Context context) {
        super(context.getMainLooper());
        this.dispatcher = dispatcher;
    }

    @Override
    public void handleMessage(Message msg) {
        // These values must stay equal to successCode and failureCode in ResponseDispatcher; any
        // other what value falls to the default case and no callback runs.
        final int SUCCESS = 0;
        final int FAILURE = 1;
        switch (msg.what) {
        case SUCCESS:
            dispatcher.page.callback.onSuccess(dispatcher.page, msg.obj);
            break;
        case FAILURE:
            // 5: the response could not be parsed
            dispatcher.page.callback
                    .onError(dispatcher.page, 5);
            break;
        default:
            break;
        }
    }
}
