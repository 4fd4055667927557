// Stand-in for FairBid's DisplayResult: a show's outcome, success (with a banner) or an error.
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.banner.BannerWrapper;

public class DisplayResult {
    public static final DisplayResult SUCCESS = new DisplayResult((BannerWrapper) null);
    public static final DisplayResult NOT_READY = new DisplayResult(new Error(ErrorType.NOT_READY, "Ad not ready", null));

    private final BannerWrapper bannerWrapper;
    private final Error error;

    public DisplayResult(BannerWrapper bannerWrapper) {
        this.bannerWrapper = bannerWrapper;
        this.error = null;
    }

    public DisplayResult(Error error) {
        this.bannerWrapper = null;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public BannerWrapper getBannerWrapper() {
        return bannerWrapper;
    }

    public Error getError() {
        return error;
    }

    @Override
    public String toString() {
        return isSuccess() ? (bannerWrapper == null ? "SUCCESS" : "SUCCESS " + bannerWrapper.getClass().getSimpleName()) : "ERROR " + error;
    }

    public enum ErrorType {
        INTERNAL_ERROR, REQUEST_ERROR, AD_REUSED, NOT_READY, APP_NOT_FOREGROUND
    }

    public static class Error {
        private final ErrorType errorType;
        private final String message;
        private final RequestFailure requestFailure;

        public Error(ErrorType errorType, String message, RequestFailure requestFailure) {
            this.errorType = errorType;
            this.message = message;
            this.requestFailure = requestFailure;
        }

        public ErrorType getErrorType() {
            return errorType;
        }

        public String getMessage() {
            return message;
        }

        public RequestFailure getRequestFailure() {
            return requestFailure;
        }

        @Override
        public String toString() {
            return errorType + " (" + message + ", " + requestFailure + ")";
        }
    }
}
