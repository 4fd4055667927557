// Stand-in for the ITPush SDK's RequestCallback: success or failure of a push API request.
package com.innotech.itfcmlib.receiver;

public interface RequestCallback {
    void onSuccess(String msg);

    void onFail(String msg);
}
