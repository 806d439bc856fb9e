// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// message builders.
package com.alibaba.mobileim.conversation;

import org.json.JSONException;
import org.json.JSONObject;

public class YWMessageChannel {

    // content: {"latitude":..,"longitude":..,"address":..}; summary: "[位置]" and the address
    public static YWMessage createGeoMessage(float latitude, float longitude, String address) {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", (Object) latitude);
            json.put("longitude", (Object) longitude);
            json.put("address", address);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return new YWMessage(new YWMessageBody(json.toString(), "[位置]" + address));
    }

    public static YWMessage createTextMessage(String text) {
        return new YWMessage(new YWMessageBody(text, text));
    }
}
