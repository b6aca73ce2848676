package com.rs.dhb.config;

public class C {
    /** The app server; a setting, by default this machine. */
    public static String BaseUrl = "http://localhost:8080/";
}
