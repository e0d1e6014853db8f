/*
 * Builds the single Retrofit ApiService the app uses, backed by OkHttp with a disk cache under
 * App.cacheDir. Every network response has its Cache-Control rewritten to a ten-day max-age, so
 * repeat GETs can be served from the cache unless the request itself carries no-cache. The client
 * is built lazily on first access, so App.cacheDir must be usable by then.
 */
package com.valvodor.data

import com.valvodor.App
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes of disk cache.
     */
    private const val CACHE_SIZE = 2 * 1024 * 1024L
    private const val CACHE_AGE = 10
    /**
     * The system property "valvodor.api.url" points the app at another backend (the stand-in in
     * stubs/); without it the app's own host is used.
     */
    private val BASE_URL = System.getProperty("valvodor.api.url") ?: "https://api.sample-app.example/api/"

    /**
     * The one instance every caller shares: OkHttp supports one Cache per directory.
     */
    val client: ApiService by lazy { newClient() }

    /**
     * The property client already compiles to a JVM getter named getClient, so this function is
     * renamed to sharedClient to avoid a signature clash; both return the same lazy instance.
     */
    @JvmName("sharedClient")
    fun getClient(): ApiService = client

    private fun newClient(): ApiService {
        val logger = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
        val okHttpClient = OkHttpClient.Builder()
            .cache(Cache(App.cacheDir, CACHE_SIZE))
            .addNetworkInterceptor(cacheResponseInterceptor())
            .addInterceptor(logger)
            .build()
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(ApiService::class.java)
    }

    /**
     * Registered as a network interceptor, so it only touches responses that come from the server,
     * before OkHttp decides whether to store them. maxAge(10, DAYS) renders as max-age=864000
     * seconds.
     */
    private fun cacheResponseInterceptor(): Interceptor {
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request()).newBuilder()
                .header(
                    "Cache-Control",
                    CacheControl.Builder().maxAge(CACHE_AGE, TimeUnit.DAYS).build().toString()
                )
                .build()
        }
    }
}
