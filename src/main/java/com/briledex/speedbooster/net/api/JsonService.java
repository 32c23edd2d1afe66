/*
 * Retrofit interface whose call fetches notify.json and hands the body, parsed into
 * InterstitalInfo, or the error to the callback.
 */
package com.briledex.speedbooster.net.api;

import com.briledex.speedbooster.model.InterstitalInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.http.GET;

public interface JsonService {

	@GET("/notify.json")
    void getJson(Callback<InterstitalInfo> callback) throws RetrofitError;
}
