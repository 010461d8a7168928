/*
 * Builds one process-wide ApiService on first use, with Retrofit, Gson parsing and RxJava2
 * Observables.
 */
package com.syneren.librarybase.net;

import com.syneren.librarybase.R;

import me.andy.mvvmhabit.base.BaseApplication;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class IdeaApi {
    private static ApiService apiService;

    /**
     * synchronized, so concurrent first calls build only one instance. The base URL comes from the
     * base_url string resource; if that lookup throws, the built-in default is kept. Retrofit
     * rejects a base URL that does not end in "/".
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            String baseUrl = "http://127.0.0.1:8088/";
            try {
                baseUrl = BaseApplication.getInstance().getString(R.string.base_url);
            } catch (Exception ignore) {
            }
            apiService = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(ApiService.class);
        }
        return apiService;
    }
}
