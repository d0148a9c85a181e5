package com.tx.weituyuncommunity.api;

/**
 * Base URL for the shared Retrofit instance. The relative paths in ApiService resolve against it.
 */
public class ApiConstant {

    //服务器地址; the system property weituyun.server points it at another server, such as the stand-in in stubs/
    public static final String BASE_SERVER_URL = System.getProperty("weituyun.server", "https://cloud.service.example");
}
