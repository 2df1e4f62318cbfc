/*
 * Base for classes that report results through a Handler: postMessage wraps a code and payload in
 * a Message and sends it, and silently drops it until a non-null handler has been set.
 */
package com.pelmevan.gamesdk.base;

import android.os.Handler;
import android.os.Message;

import com.pelmevan.gamesdk.utils.HTLog;

/**
 * 抽象基类，回调消息发送
 */
public abstract class MessageSender {

    private Handler handler;

    public void setHandler(Handler handler){
        if(handler == null) {
            HTLog.e("#post handler is null");
            return;
        }
        this.handler = handler;
    }

    protected final void postMessage(int code, Object data) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = data;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

}
