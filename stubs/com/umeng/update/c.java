// Stand-in for the Umeng update agent (UmengUpdateAgent): always tells the user there is no update; no network.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class c {

    // forceUpdate
    public static void a(Context context) {
        Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
