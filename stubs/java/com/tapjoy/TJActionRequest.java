// Stand-in for the Tapjoy SDK: an action (purchase/reward) request handed to placement listeners.
package com.tapjoy;

public interface TJActionRequest {
}
