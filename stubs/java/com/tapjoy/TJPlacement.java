// Stand-in for the Tapjoy SDK: a named placement whose content is requested, then shown once.
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        Tapjoy.post(() -> {
            if (!Tapjoy.isConnected()) {
                listener.onRequestFailure(this, new TJError("Tapjoy is not connected"));
                return;
            }
            if (name == null || name.isEmpty()) {
                listener.onRequestFailure(this, new TJError("no content: empty placement name"));
                return;
            }
            Tapjoy.log("request success: " + name);
            listener.onRequestSuccess(this);
            Tapjoy.post(() -> {
                contentReady = true;
                listener.onContentReady(this);
            });
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        Tapjoy.post(() -> {
            Tapjoy.log("content show: " + name);
            listener.onContentShow(this);
            // Dismiss follows show at once, with no user action, whereas in the real SDK it comes
            // when the user closes the content.
            Tapjoy.post(() -> listener.onContentDismiss(this));
        });
    }
}
