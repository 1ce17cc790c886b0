package com.cytaria.weather.realtime.api;

import com.cytaria.weather.realtime.R;
import com.cytaria.weather.realtime.app.RealApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the service on the configured base URL (R.string.base_url; the system property
 * "weather.base.url" overrides it). Both types use that one setting.
 */
public class CommonRetrofitClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final ApiService service;

    public CommonRetrofitClient(int type) {
        service = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public ApiService getService() {
        return service;
    }

    private static String baseUrl() {
        String url = System.getProperty("weather.base.url");
        if (url != null && !url.isEmpty()) {
            return url;
        }
        return RealApplication.Companion.getContextDelegate().getString(R.string.base_url);
    }
}
