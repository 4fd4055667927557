// Stand-in for the Tapjoy SDK: a request error with its message.
package com.tapjoy;

public class TJError {
    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
