/*
 * Takes one location fix through the Tencent location SDK and posts it to the server. The
 * constructor binds the manager to a context and sets the request level, and startLocate registers
 * the shared listener only when the stored location switch is on. On a successful fix the listener
 * shortens both coordinates, builds the lbsInfoAdd request and posts it asynchronously. On every
 * callback, success or error, the listener unregisters itself, so each startLocate call yields at
 * most one report.
 */
package com.belriza.kpn.gengmeidai.utils;

import android.content.Context;
import android.util.Log;

import com.belriza.kpn.gengmeidai.BuildConfig;
import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.belriza.kpn.gengmeidai.http.HttpRequest;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import org.apache.http.Header;
import org.json.JSONObject;

public class LocationUtils {
	private TencentLocationManager mManager;
	/**
	 * One request object, given its level in the constructor, is reused for every startLocate
	 * call.
	 */
	private TencentLocationRequest mRequest = TencentLocationRequest.create();
	private TencentLocationListener mListener = new TencentLocationListener() {
		@Override
		public void onStatusUpdate(String name, int status, String desc) {
		}
		@Override
		public void onLocationChanged(TencentLocation location, int error, String reason) {
			// A nonzero error skips the upload but still reaches the unregister call below.
			if(error == 0) {
				String lat = "" + location.getLatitude();
				// Cuts the digits after the point to at most five, without rounding: 31.2304167
				// becomes 31.23041, while 31.23 is kept as it is.
				if(lat.contains(".") && lat.substring(lat.indexOf(".") + 1).length() > 5) {
					lat = lat.substring(0, lat.indexOf(".") + 6);
				}
				String lng = "" + location.getLongitude();
				if(lng.contains(".") && lng.substring(lng.indexOf(".") + 1).length() > 5) {
					lng = lng.substring(0, lng.indexOf(".") + 6);
				}
				final HttpRequest httpRequest = HttpRequestFactory.lbsInfoAdd(
						lng, 
						lat, 
						location.getNation(), 
						location.getProvince(), 
						location.getCity(), 
						location.getDistrict(), 
						location.getStreet(), 
						location.getAddress(), 
						null);
				new AsyncHttpClient(true, 80, 443).post(httpRequest.requestUrl, httpRequest.requestParams, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// Debug builds only: the parameters hold the token and the address.
						if (BuildConfig.DEBUG) {
							Log.i("devlog", "onSuccess");
							Log.i("devlog", httpRequest.requestUrl);
							Log.i("devlog", httpRequest.requestParams.toString());
							Log.i("devlog", response.toString());
							Log.i("devlog", "--------------------");
						}
					}
				});
			}
			// Unregistering here makes each request one-shot, so a later fix needs another
			// startLocate call.
			mManager.removeUpdates(mListener);
		}
	};
	
	public LocationUtils(Context context) {
		mManager = TencentLocationManager.getInstance(context);
		mRequest.setRequestLevel(3);
	}
	
	public void startLocate() {
		// Only while the settings' location switch is on (on by default).
		if (KaopuniaoApp.getInstance().preference.getLocation()) {
			mManager.requestLocationUpdates(mRequest, mListener);
		}
	}
	
	public interface OnLocationListener {
		public void onLocationSuccess();
		public void onLocationfail();
	}
}
