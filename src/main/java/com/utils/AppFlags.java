package com.utils;

/**
 * Intent extra keys and flags shared by the screens.
 */
public class AppFlags {
    public static final String tagFrom = "tagFrom";
    public static final String tagData = "tagData";
    public static final String tagTitle = "tagTitle";
    public static final String tagArticalListModel = "tagArticalListModel";
    public static final String tagExecutiveSummariesListModel = "tagExecutiveSummariesListModel";
    public static final String tagExecutiveSummariesSubTopicListModel = "tagExecutiveSummariesSubTopicListModel";
    public static final String tagFlashcardListModel = "tagFlashcardListModel";

    /* The status the server answers when the access token no longer matches */
    public static final String statusUnauthorized = "2";

    /* Set once the profile was edited, so the menu header shows the new name and photo */
    public static boolean isEditProfileBase = false;

    /* The billing public key; none is made here */
    public static final String base64EncodedPublicKey = "";
}
