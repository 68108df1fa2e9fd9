/*
 * Caches one Retrofit instance in a static field and rebuilds it only when the requested base URL
 * differs from the cached instance's base. client is the shared builder, and ApiClientSecond calls
 * it too with its own cached instance and base.
 */
package com.raltavik.bowdabra.endpoint;

import android.os.Handler;
import android.os.Looper;

import com.raltavik.bowdabra.application.Constants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the shop's API base, Constants.BASE_URL, or the "bowdabra.base_url" setting when
 * set. Callbacks arrive on the main thread.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        retrofit = client(retrofit, System.getProperty("bowdabra.base_url", Constants.BASE_URL));
        return retrofit;
    }

    static Retrofit client(Retrofit current, String baseUrl) {
        // A null current, as on the first call, always leads to a new instance being built.
        if (current != null && current.baseUrl().toString().equals(baseUrl)) {
            return current;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Posting each callback to the main looper is what puts every Retrofit
                        // Callback on the UI thread, so callbacks may touch views directly.
                        main.post(command);
                    }
                })
                .build();
    }
}
