// Stand-in for the ad service's error: carries the message that loadAd reports.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    /**
     * Takes only a message here; the real AdError also carries an error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
