package com.calmeto.android.biz.config;

/** The payment server's address, which every request task is given. */
public final class ApiConfig {
    public static String SERVER_URL = "http://calmetopay.example/api";

    private ApiConfig() {
    }
}
