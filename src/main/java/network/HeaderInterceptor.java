/*
 * Adds fixed headers to every outgoing request: an Accept media type, the User-Agent given at
 * construction and an Accept-Language list worked out once in the constructor. Three optional
 * headers follow, each gated separately: a saved-location header, a business-unit header and a
 * Client-Id header, read from resources, LocationTracker and CoreSdk on each call. Each header is
 * appended with addHeader, so any value already on the request is kept alongside it.
 */
package network;

import android.content.Context;
import android.text.TextUtils;

import app.helpers.LocationTracker;
import app.resources.AppStringIds;
import app.resources.BoolIds;
import app.resources.ListItemIds;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import sdk.core.CoreSdk;

public class HeaderInterceptor implements Interceptor {
	private final Context context;
	private final String userAgent;
	private final String locationHeader;
	private final String businessUnit;
	
	public HeaderInterceptor(Context context, String userAgent) {
		this.context = context;
		this.userAgent = userAgent;
		// Holds the Accept-Language value, computed once here, so later locale or resource changes
		// are not seen by this instance.
		this.locationHeader = getAcceptLanguage(context);
		this.businessUnit = context.getResources().getString(AppStringIds.businessUnit);
	}
	
	private String getAcceptLanguage(Context context) {
		String localeLang = Locale.getDefault().getLanguage();
		List<String> langs = Arrays.asList(context.getResources().getStringArray(
				ListItemIds.supportedLanguages));
		// The device language is used only when the supported list is empty; otherwise the whole
		// list is joined, e.g. {"en","fr"} gives "en,fr".
		return langs.isEmpty() ? localeLang : TextUtils.join(",", langs);
	}
	
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		request = request.newBuilder()
				.addHeader("Accept", "application/vnd.stellar-v1+json")
				.addHeader("User-Agent", userAgent)
				.addHeader("Accept-Language", locationHeader)
				.build();
		
		boolean enableLocationHeader = context.getResources().getBoolean(
				BoolIds.locationHeaderEnabled);
		boolean enableClientId = context.getResources().getBoolean(BoolIds.clientIdEnabled);
		
		boolean canTrack = LocationTracker.isTrackingAllowed(context);
		String location = LocationTracker.getSavedLocation(context);
		
		// All five conditions must hold, including a non-empty saved location, before the location
		// header is added.
		if (enableLocationHeader && canTrack && CoreSdk.getInstance().isSendLocationAnonymously() &&
				CoreSdk.getInstance().isLoggedIn() && !TextUtils.isEmpty(location)) {
			request = request.newBuilder()
					.addHeader("SL-User-Location", location)
					.build();
		}
		
		if (!TextUtils.isEmpty(businessUnit)) {
			request = request.newBuilder()
					.addHeader("SL-Business-Unit", businessUnit)
					.build();
		}
		
		if (CoreSdk.getInstance().isLoggedIn() && enableClientId) {
			String clientId = context.getResources().getString(AppStringIds.clientId);
			return chain.proceed(request.newBuilder().addHeader(
					"Client-Id", clientId).build());
		}
		return chain.proceed(request);
	}
}
