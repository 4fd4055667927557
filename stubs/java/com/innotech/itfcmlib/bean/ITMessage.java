// Stand-in for the ITPush SDK's ITMessage: a push message with its body.
package com.innotech.itfcmlib.bean;

public class ITMessage {
    private final String mBody;

    public ITMessage(String body) {
        mBody = body;
    }

    public String getBody() {
        return mBody;
    }
}
