// Stand-in for the SCTX SDK value class com.amap.sctx.request.push.exchange.ExchangeMessage: a message sent to the server.
package com.amap.sctx.request.push.exchange;

public class ExchangeMessage {
    public String category, messageId, message;
    public int type, code;
    public Object data;

    public static ExchangeMessage create(String category, String messageId, int type, int code, String message, Object data) {
        ExchangeMessage m = new ExchangeMessage();
        m.category = category; m.messageId = messageId; m.type = type; m.code = code; m.message = message; m.data = data;
        return m;
    }
}
