package com.rs.dhb.base.app;

/**
 * The signed-in session's keys, set at sign-in.
 */
public class AppSession {
    public static String clientSkey;
    public static String managerSkey;
}
