// Stand-in for the Umeng feedback reply (Reply): text and time.
package com.umeng.b.a;

import java.util.Date;

public class g {

    private final String content;
    private final Date datetime;

    public g(String content, Date datetime) {
        this.content = content;
        this.datetime = datetime;
    }

    // getContent
    public String b() {
        return content;
    }

    // getDatetime
    public Date c() {
        return datetime;
    }
}
