/*
 * Holds the logged-in user's session in process-wide static fields that any code can read. fill
 * copies the data object of a login reply into them, and clear resets them to null and 0. Both are
 * package-private, so only code in this package changes the session. A non-empty Token is what the
 * login code treats as "logged in".
 */
package com.zenreren.cpbase.authentication.base;

import org.json.JSONObject;

/**
 * The logged-in user, filled from the login reply (all values arrive as strings).
 */
public class CurrentUser {

    /**
     * Null or empty means no session; logOut and getCurrentUserState test exactly this.
     */
    public static String Token;
    public static String UserID;
    public static String UserName;
    public static String Gender;
    public static String GradeID;
    public static String GradeName;
    public static String GlobalGrade;
    public static String GroupID;
    public static String GroupName;
    public static String SubjectIDs;
    public static String SubjectNames;
    public static int UserType;
    public static int UserClass;
    public static String PhotoPath;
    public static String PreLoginTime;
    public static String PreLoginIP;
    public static String ShortName;
    public static String Sign;
    public static String SchoolID;
    public static String SchoolName;
    public static String UpdateTime;
    public static String LoginInfo;
    public static String StudyLevel;

    /**
     * Copies the user object of a login reply into the fields.
     */
    static void fill(JSONObject data) {
        Token = text(data, "Token");
        UserID = text(data, "UserID");
        UserName = text(data, "UserName");
        Gender = text(data, "Gender");
        GradeID = text(data, "GradeID");
        GradeName = text(data, "GradeName");
        GlobalGrade = text(data, "GlobalGrade");
        GroupID = text(data, "GroupID");
        GroupName = text(data, "GroupName");
        SubjectIDs = text(data, "SubjectIDs");
        SubjectNames = text(data, "SubjectNames");
        UserType = number(data, "UserType");
        UserClass = number(data, "UserClass");
        PhotoPath = text(data, "PhotoPath");
        PreLoginTime = text(data, "PreLoginTime");
        PreLoginIP = text(data, "PreLoginIP");
        ShortName = text(data, "ShortName");
        Sign = text(data, "Sign");
        SchoolID = text(data, "SchoolID");
        SchoolName = text(data, "SchoolName");
        UpdateTime = text(data, "UpdateTime");
        LoginInfo = text(data, "LoginInfo");
        StudyLevel = text(data, "StudyLevel");
    }

    /**
     * Forgets the logged-in user.
     */
    static void clear() {
        Token = null;
        UserID = null;
        UserName = null;
        Gender = null;
        GradeID = null;
        GradeName = null;
        GlobalGrade = null;
        GroupID = null;
        GroupName = null;
        SubjectIDs = null;
        SubjectNames = null;
        // 0 is the no-user value for the int fields, the same value number gives for an unreadable
        // field.
        UserType = 0;
        UserClass = 0;
        PhotoPath = null;
        PreLoginTime = null;
        PreLoginIP = null;
        ShortName = null;
        Sign = null;
        SchoolID = null;
        SchoolName = null;
        UpdateTime = null;
        LoginInfo = null;
        StudyLevel = null;
    }

    private static String text(JSONObject data, String key) {
        // isNull is true for both a missing key and a JSON null, so either case gives null rather
        // than a string.
        return data.isNull(key) ? null : data.optString(key);
    }

    /**
     * A missing key makes optString return "", so parseInt throws and the result is 0. For
     * example, " 2 " gives 2 after the trim, while "2.0" or "abc" give 0.
     */
    private static int number(JSONObject data, String key) {
        try {
            return Integer.parseInt(data.optString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
