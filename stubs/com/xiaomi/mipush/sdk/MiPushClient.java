// Stand-in for the Xiaomi push client (MiPushClient): records registration and topic subscriptions in memory; no network.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {

    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";

    /** Ids given to the last registerPush; null until then. */
    public static String registeredAppId;
    public static String registeredAppKey;
    /** Topics given to subscribe, in order. */
    public static final List<String> subscribedTopics = new ArrayList<String>();

    public static void registerPush(Context context, String appId, String appKey) {
        registeredAppId = appId;
        registeredAppKey = appKey;
    }

    public static void subscribe(Context context, String topic, String category) {
        subscribedTopics.add(topic);
    }
}
