// Stand-in for the ad SDK's user settings; the values are not used.
package com.appodeal.ads;

public class UserSettings {
    public enum Gender {
        MALE
    }

    public UserSettings setAge(int age) {
        return this;
    }

    public UserSettings setGender(Gender gender) {
        return this;
    }
}
