package com.cyradex.smartapps.library;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Dagger module of NetComponent that hands out the Gson and the Retrofit client for a base URL
 * (the payments gateway).
 */
@Module
public class NetModule {

    /**
     * Fixed at construction. The Retrofit built below keeps this base URL for as long as the
     * component lives.
     */
    String mBaseUrl;

    public NetModule(String baseUrl) {
        this.mBaseUrl = baseUrl;
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new GsonBuilder().create();
    }

    /**
     * Built once per component with the Gson above, so JSON conversion uses that Gson's default
     * settings.
     */
    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(mBaseUrl)
                .build();
    }
}
