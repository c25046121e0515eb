// Stand-in for the in-app billing helper's result of an operation.
package com.velritra.hscbusinessstudies.demo.inapp.util;

public class IabResult {
    private final boolean success;
    private final String message;

    /**
     * A success flag stands in for the real response code.
     */
    IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
