/*
 * Key names for the string values saved through SharePrefrences. Flags such as strLogin, strIsSkip
 * and strReminder count as on only when they hold "1". strUpgradedAccount holds "2" for a premium
 * account and "1" otherwise.
 */
package com.utils;

/**
 * Names of the stored preferences.
 */
public class PreferencesKeys {
    public static final String strDeviceId = "strDeviceId";
    public static final String strLogin = "strLogin";
    public static final String strIsSkip = "strIsSkip";
    public static final String strUserId = "strUserId";
    public static final String strAccessToken = "strAccessToken";
    public static final String strUserEmail = "strUserEmail";
    public static final String strUserFirstName = "strUserFirstName";
    public static final String strUserFullName = "strUserFullName";
    public static final String strUserImage = "strUserImage";
    public static final String strUpgradedAccount = "strUpgradedAccount";
    public static final String strUpgradedAccountApiCallDone = "strUpgradedAccountApiCallDone";
    public static final String strPayTransacationId = "strPayTransacationId";
    /**
     * Holds the menu row id of the open section, which BaseActivity compares with its
     * menuSelectedIds.
     */
    public static final String strMenuSelectedId = "strMenuSelectedId";
    public static final String strReminder = "strReminder";
    public static final String strHourOfDay = "strHourOfDay";
    public static final String strMinute = "strMinute";
    public static final String strDisplayTime = "strDisplayTime";
    /**
     * The values "Weekly" and "Monthly" lengthen the alarm interval; any other value repeats
     * daily.
     */
    public static final String strSchedual = "strSchedual";
}
