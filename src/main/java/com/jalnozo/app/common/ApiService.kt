package com.jalnozo.app.common

import android.util.Log

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Sends the push token and the push, ad and night-push consent to the push-setting address
 * (GosiConf.FCM_URL), with the field names GCMHttpConnect uses.
 */
interface ApiService {

    @FormUrlEncoded
    @POST("?m=app&a=set_gcm")
    fun pushRegistResponseBody(
        @Field("app_code") appCode: String,
        @Field("app_device_id") uuid: String,
        @Field("model") model: String,
        @Field("os") os: String,
        @Field("reg_id") token: String,
        @Field("push_yn") push: Boolean,
        @Field("ad_yn") adv: Boolean,
        @Field("night_yn") night: Boolean
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("?m=app&a=set_gcm")
    fun pushAgreeResponseBody(
        @Field("app_code") appCode: String,
        @Field("app_device_id") uuid: String,
        @Field("push_yn") push: Boolean,
        @Field("ad_yn") adv: Boolean,
        @Field("night_yn") night: Boolean
    ): Call<ResponseBody>

    companion object {
        /**
         * debug logs each request. The system property gosi.server points the address at another
         * server.
         */
        fun create(debug: Boolean): ApiService {
            val client = OkHttpClient.Builder()
            if (debug) {
                client.addInterceptor { chain ->
                    Log.d("ApiService", chain.request().toString())
                    chain.proceed(chain.request())
                }
            }
            return Retrofit.Builder()
                .baseUrl(System.getProperty("gosi.server", "https://www.exampleacademy-kr.example") + "/")
                .client(client.build())
                .build()
                .create(ApiService::class.java)
        }
    }
}
