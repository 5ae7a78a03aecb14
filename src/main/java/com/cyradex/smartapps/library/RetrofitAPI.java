package com.cyradex.smartapps.library;

import android.os.Handler;
import android.os.Looper;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the payment gateway (PaymentAPI), JSON through Gson, on
 * Data.Account.BASE_URL.
 */
public class RetrofitAPI {

	/**
	 * The cached client and the base URL it was built with. getRetrofitInstance is the only place
	 * that changes them, and it updates both together.
	 */
	private static Retrofit retrofit;
	private static String retrofitBaseUrl;

	/**
	 * Data.Account.BASE_URL is computed once, when Data.Account is first used, which is before the
	 * app settings are loaded (it then reads "null/payments/"), and it does not follow a later
	 * change of the host. So it is set again here, at call time, from the gateway URL the settings
	 * hold now. The client is built again only when that URL changed. Callbacks run on the main
	 * thread, as retrofit does on a device, since the callers show dialogs from them.
	 */
	public static Retrofit getRetrofitInstance() {
		String gatewayUrl = AppSettingsPOJO.getAppSetings().getGateway_Url();
		// A null or empty gateway URL leaves the current BASE_URL as it is, rather than producing
		// "/payments/" alone.
		if (gatewayUrl != null && gatewayUrl.length() > 0) {
			Data.Account.BASE_URL = gatewayUrl + "/payments/";
		}
		String baseUrl = Data.Account.BASE_URL;
		// The check compares against the URL the cached client was built with. That comparison is
		// what forces a rebuild after the host changes.
		if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
			retrofit = new Retrofit.Builder()
					.baseUrl(baseUrl)
					.addConverterFactory(GsonConverterFactory.create())
					.callbackExecutor(new Handler(Looper.getMainLooper())::post)
					.build();
			retrofitBaseUrl = baseUrl;
		}
		return retrofit;
	}
}
