// Stand-in for the Xiaomi push receiver base (PushMessageReceiver): turns a received intent into a message or a command result.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class i extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    /** Message text (String). */
    public static final String EXTRA_CONTENT = "content";
    /** Command name (String); when present the intent is a command result. */
    public static final String EXTRA_COMMAND = "command";
    /** Command arguments (ArrayList of String). */
    public static final String EXTRA_ARGUMENTS = "arguments";
    /** Result code (long; 0 = success). */
    public static final String EXTRA_RESULT_CODE = "result_code";
    /** Failure reason (String). */
    public static final String EXTRA_REASON = "reason";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_COMMAND)) {
            a(context, new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                    intent.getStringArrayListExtra(EXTRA_ARGUMENTS),
                    intent.getLongExtra(EXTRA_RESULT_CODE, 0L),
                    intent.getStringExtra(EXTRA_REASON)));
        } else {
            a(context, new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    // onCommandResult
    public abstract void a(Context context, MiPushCommandMessage message);

    // onReceiveMessage
    public abstract void a(Context context, MiPushMessage message);
}
