/*
 * Maps the server's update-info JSON through Gson field names: a version and a message for each of
 * temp, inspect, force and notice, plus a result code. It also declares the Retrofit GET that
 * returns this object. The fields are lateinit, so reading one that the response lacked throws.
 */
package com.jalnozo.app.gosivoca4800.version

import com.google.gson.annotations.SerializedName

import retrofit2.Call
import retrofit2.http.GET

class VersionRepo {

    @SerializedName("temp_version")
    lateinit var temp_version: String
    @SerializedName("temp_msg")
    lateinit var temp_msg: String

    @SerializedName("result_code")
    lateinit var result_code: String

    @SerializedName("inspect_version")
    lateinit var inspect_version: String
    @SerializedName("inspect_msg")
    lateinit var inspect_msg: String

    @SerializedName("force_version")
    lateinit var force_version: String
    @SerializedName("force_msg")
    lateinit var force_msg: String

    @SerializedName("notice_version")
    lateinit var notice_version: String
    @SerializedName("notice_msg")
    lateinit var notice_msg: String

    interface VersionApiInterface {
        /**
         * The path starts with a slash, so Retrofit resolves it against the host root of the base
         * URL. The app code and os are fixed in the query.
         */
        @GET("/?m=app&a=app_update_info&app_code=gosivoca4800&os=android")
        fun getVersion(): Call<VersionRepo>
    }
}
