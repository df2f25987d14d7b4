// Stand-in for the Umeng feedback agent (FeedbackAgent): one conversation and the contact kept in memory; no network.
package com.umeng.b;

import android.content.Context;

public class e {

    static final com.umeng.b.a.a_2 conversation = new com.umeng.b.a.a_2();
    /** What the user saved on the contact screen. */
    public static String contact;
    /** When the contact was saved (ms); 0 until then. */
    public static long contactUpdatedAt;

    public e(Context context) {
    }

    // getDefaultConversation
    public com.umeng.b.a.a_2 b() {
        return conversation;
    }

    // getUserInfoLastUpdateAt
    public long d() {
        return contactUpdatedAt;
    }
}
