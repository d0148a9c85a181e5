package com.tx.weituyuncommunity.api;

/**
 * Base URL for the shared Retrofit instance. The relative paths in ApiService resolve against it.
 */
public class ApiConstant {

    //服务器地址
    public static final String BASE_SERVER_URL = "https://cloud.service.example";
}
