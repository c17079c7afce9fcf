/*
 * getNetInfo returns the whole reply as a JsonObject. getData sends the token in the
 * x-access-token header and offset and limit as query strings, and leaves the raw JsonArray for
 * the caller to parse.
 */
package com.jaltedor.toktik.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Retrofit calls: the net info (base Utils.NetUrl) and the story feed (base Utils.iBASE_URL).
 */
public interface ApiInterface {
    @GET("info")
    Call<JsonObject> getNetInfo();

    @GET("feed")
    Call<JsonArray> getData(@Header("x-access-token") String token, @Query("offset") String offset,
                            @Query("limit") String limit);
}
