package com.alibaba.mobileim.conversation;

/** Stand-in for the IM SDK's message factory. */
public class YWMessageChannel {

    public static YWMessage createTextMessage(String text) {
        return new YWMessage(YWMessage.SUB_TYPE_TEXT, body(text, text));
    }

    /** The content holds the address with the coordinates; the summary the address. */
    public static YWMessage createGeoMessage(double latitude, double longitude, String address) {
        return new YWMessage(YWMessage.SUB_TYPE_GEO, body(address + " (" + latitude + ", " + longitude + ")", address));
    }

    public static YWMessage createTribeCustomMessage(YWMessageBody body) {
        return new YWMessage(YWMessage.SUB_TYPE_TRIBE_CUSTOM, body);
    }

    private static YWMessageBody body(String content, String summary) {
        YWMessageBody body = new YWMessageBody();
        body.setContent(content);
        body.setSummary(summary);
        return body;
    }
}
