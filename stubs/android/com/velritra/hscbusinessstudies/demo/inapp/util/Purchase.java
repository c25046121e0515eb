// Stand-in for the in-app billing helper's purchase.
package com.velritra.hscbusinessstudies.demo.inapp.util;

public class Purchase {
    private final String token;
    private final String developerPayload;

    /**
     * Takes fields directly; the real one parses purchase JSON.
     */
    Purchase(String token, String developerPayload) {
        this.token = token;
        this.developerPayload = developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
