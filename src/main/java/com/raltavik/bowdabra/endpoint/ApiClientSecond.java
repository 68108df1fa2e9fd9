package com.raltavik.bowdabra.endpoint;

import com.raltavik.bowdabra.application.Constants;

import retrofit2.Retrofit;

/**
 * Retrofit on the blog's base, Constants.BASE_URL_SECOND, or the "bowdabra.base_url_second"
 * setting when set.
 */
public class ApiClientSecond {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        retrofit = ApiClient.client(retrofit, System.getProperty("bowdabra.base_url_second", Constants.BASE_URL_SECOND));
        return retrofit;
    }
}
