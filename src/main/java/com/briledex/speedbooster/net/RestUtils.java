/*
 * Creates Retrofit service proxies whose endpoint is Request.BASE_URL.
 */
package com.briledex.speedbooster.net;

import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * Utility class to hold some common operations for the REST API
 */
public class RestUtils {

	/**
	 * Builds a new RestAdapter on every call, so no adapter is cached between services.
	 */
	public static <E> E createJsonService(Class<E> classService) {
		return createJsonRestAdapter().create(classService);
	}

	public static RestAdapter createJsonRestAdapter() {
		return createRestAdapter(Request.BASE_URL, null);
	}

	private static RestAdapter createRestAdapter(String url, Client client) {
		RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder();
		// createJsonRestAdapter passes null, so Retrofit's own default client is used.
		if (client != null) {
			restAdapterBuilder.setClient(client);
		}
		restAdapterBuilder.setEndpoint(url);
		return restAdapterBuilder.build();
	}
}
