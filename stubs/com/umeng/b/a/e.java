// Stand-in for the Umeng feedback sync listener (Conversation.SyncListener).
package com.umeng.b.a;

import java.util.List;

public interface e {

    // onSendUserReply
    void a(List<g> replies);

    // onReceiveDevReply
    void b(List<f> devReplies);
}
