// Stand-in for the Umeng feedback developer reply (DevReply).
package com.umeng.b.a;

import java.util.Date;

public class f extends g {

    public f(String content, Date datetime) {
        super(content, datetime);
    }
}
