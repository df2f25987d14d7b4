/*
 * Chooses a parser from the request's maxAge value, parses the raw JSON response and hands the
 * outcome to DispatchHandler, which calls the request's callback on the main thread. dispatch may
 * run on any thread; only the callback is moved to the main looper. The request and handler are
 * fixed at construction, so each dispatcher reports to a single request's callback.
 */
package com.evvemex.brand.parser;

import android.content.Context;
import android.os.Message;

import org.json.JSONException;

import com.evvemex.brand.network.RequestParams;
import com.evvemex.brand.util.Logger;

public class ResponseDispatcher {

    /**
     * These codes must match the values DispatchHandler switches on, or results are dropped
     * silently.
     */
    private final int successCode = 0;
    private final int failureCode = 1;
    /**
     * Package-private so DispatchHandler can reach the request and its callback when a message
     * arrives.
     */
    RequestParams page;
    private DispatchHandler handler;

    public ResponseDispatcher(Context context, RequestParams page) {
        this.page = page;
        handler = new DispatchHandler(this, context);
    }

    public void dispatch(String json) {

        Logger.logTagged("数据请求的页面是：：====", page.maxAge + " 页面");
        ResponseParser parser;
        // the page type decides which parser reads the response
        switch (page.maxAge) {
        case 0:
            parser = new UserInfoParser();
            break;
        case 1:
            parser = new CategoryListParser();
            break;
        case 2:
            parser = new SourceItemListParser();
            break;
        case 3:
            parser = new ProductDetailParser();
            break;
        case 4:
            parser = new BooleanParser();
            break;
        case 5:
            parser = new ProductListParser();
            break;
        case 6:
            parser = new ResultFlagParser();
            break;
        case 7:
            parser = new NoticeListParser();
            break;

        case 8:
            parser = new BannerParser();
            break;
        case 9:
            parser = new ItemListParser();
            break;

        case 10:
            parser = new FavoriteItemListParser();
            break;

        case 11:
            parser = new KeyValueListParser();
            break;

        // Any value outside 0 to 11 throws here, before a message is built, so the callback is
        // never called.
        default:
            throw new NullPointerException("解析管理类没有找到这个页面");
        }
        Message msg = new Message();
        try {
            // what is set to success before parsing, so only a thrown JSONException turns it into
            // failure, with obj left null. Other runtime exceptions from a parser are not caught,
            // and then no message is sent.
            msg.what = successCode;
            msg.obj = parser.parse(json);
        } catch (JSONException e) {
            e.printStackTrace();
            msg.what = failureCode;
        }
        // Sending through the handler, rather than calling the callback directly, runs onSuccess
        // or onError on the main thread.
        handler.sendMessage(msg);

    }
}
