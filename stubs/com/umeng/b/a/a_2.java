// Stand-in for the Umeng feedback conversation (Conversation): replies kept in memory; sync sends nothing anywhere.
package com.umeng.b.a;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class a_2 {

    private final List<g> replies = new ArrayList<g>();
    private final List<f> devReplies = new ArrayList<f>();

    // sync: the user's replies go to onSendUserReply, the (no) developer replies to onReceiveDevReply
    public void a(e listener) {
        listener.a(new ArrayList<g>(replies));
        listener.b(new ArrayList<f>(devReplies));
    }

    // getReplyList
    public List<g> a() {
        return replies;
    }

    // addUserReply
    public void a(String content) {
        replies.add(new g(content, new Date()));
    }
}
