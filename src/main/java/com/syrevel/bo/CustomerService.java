/*
 * Sends customer, career and purchase requests to the server and routes every result to the
 * caller's Handler. Each method builds the URL from Common.SERVER_PORT_OWNER, Common.CUSTOMER_URL
 * and an API name. It puts the payload under "data" and the session token from Control under
 * "Token", then passes them to CustomerAsyncHttpClient along with the Handler. The two list calls
 * first look in DBCacheService, keyed by the current user id and CUSTOMER_URL plus the API name.
 * On a hit they answer the Handler directly without any network call. Control must already hold
 * user details before those two calls, because the user id is read through it without a null
 * check.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.bo.entitys.GetCareerListResponseObject;
import com.syrevel.bo.entitys.GetCustomerListResponseObject;
import com.syrevel.bo.entitys.Purchase;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class CustomerService {

	public CustomerService() {

	}

	public void getCustomerList(Context context, Handler handler) {

		String baseUrl = Common.SERVER_PORT_OWNER + Common.CUSTOMER_URL;

		String apiName = "GetCustomerList";

		String mUrl = baseUrl + apiName;

		// The cache key leaves out the server host, so entries match by user and API path only. A
		// null result means a cache miss, and a read error also returns null.
		String cache = DBCacheService.getInstance(context).queryCache(Control.getControl().getmUserDeatilInfo().getUserId(), Common.CUSTOMER_URL + apiName);

		if (null == cache) {

			Map<String, Object> data = new HashMap<String, Object>();

			// "data" is put explicitly as null, so the map holds the key with no value.
			data.put("data", null);
			data.put("Token", Control.getControl().getToken());

			CustomerAsyncHttpClient.getInstance().submit(context, mUrl, data, false, apiName, handler);

		} else {

			// Serve the cached response directly to the handler
			Bundle bundle = new Bundle();
			// The success flag goes into the bundle before parsing. If parsing throws, this bundle
			// is dropped and the catch branch takes over.
			bundle.putBoolean("isSuccess", true);
			try {
				// If the cached JSON fails to parse, the request goes to the server instead.
				GetCustomerListResponseObject resp = new Gson().fromJson(cache, GetCustomerListResponseObject.class);
				bundle.putSerializable("responseObject", resp);
				Message msg = handler.obtainMessage();
				// A cache hit is posted with what set to 1 and the parsed object under
				// "responseObject", so the handler must accept that code and key for this path.
				msg.what = 1;
				msg.setData(bundle);
				handler.sendMessage(msg);
			} catch (Exception e) {
				// This rebuilds the same payload as the cache-miss branch. The unreadable cache
				// entry is not removed here, so every later call parses it again and falls back to
				// the network again.
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("data", null);
				data.put("Token", Control.getControl().getToken());
				CustomerAsyncHttpClient.getInstance().submit(context, mUrl, data, false, apiName, handler);
			}
		}

	}

	public void addCustomer(Context context, Handler handler, Customer customer) {

		String url = Common.SERVER_PORT_OWNER + Common.CUSTOMER_URL + "AddCustomer";

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("data", customer);
		data.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, data, false, "AddCustomer", handler);
	}

	public void modifyCustomer(Context context, Handler handler, Customer customer) {

		String url = Common.SERVER_PORT_OWNER + Common.CUSTOMER_URL + "UpdateCustomerInfo";

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("data", customer);
		data.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, data, false, "UpdateCustomerInfo", handler);
	}

	public void getCareerList(Context context, Handler handler) {

		String baseUrl = Common.SERVER_PORT_OWNER + Common.CUSTOMER_URL;

		String apiName = "GetCareerList";

		String mUrl = baseUrl + apiName;

		String cache = DBCacheService.getInstance(context).queryCache(Control.getControl().getmUserDeatilInfo().getUserId(), Common.CUSTOMER_URL + apiName);

		if (null == cache) {

			Map<String, Object> data = new HashMap<String, Object>();
			// The career list payload carries only the token, with no "data" key, unlike the
			// customer list request.
			data.put("Token", Control.getControl().getToken());

			CustomerAsyncHttpClient.getInstance().submit(context, mUrl, data, false, apiName, handler);

		} else {

			// Serve the cached response directly to the handler
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSuccess", true);
			try {
				GetCareerListResponseObject resp = new Gson().fromJson(cache,
						GetCareerListResponseObject.class);
				bundle.putSerializable("responseObject", resp);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.setData(bundle);
				handler.sendMessage(msg);
			} catch (Exception e) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("Token", Control.getControl().getToken());
				CustomerAsyncHttpClient.getInstance().submit(context, mUrl, data, false, apiName, handler);
			}
		}

	}

	public void unBindCustomer(Context context, Handler handler, String id) {

		String url = Common.SERVER_PORT_OWNER + Common.CUSTOMER_URL + "UnBindCustomer";

		Map<String, Object> data = new HashMap<String, Object>();

		Map<String, Object> param1 = new HashMap<String, Object>();

		// The customer id is wrapped in its own map, so the server receives data as {"CustomerId":
		// id} rather than a bare string.
		param1.put("CustomerId", id);

		data.put("data", param1);

		data.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, data, false, "UnBindCustomer", handler);
	}

	public void getPurchaseList(Context context, Handler handler, String id) {
		String url = Common.SERVER_PORT_OWNER + Common.CUSTOMER_URL + "GetPurchaseList";

		Map<String, Object> data = new HashMap<String, Object>();

		Map<String, Object> param1 = new HashMap<String, Object>();

		// This uses the same nested {"CustomerId": id} shape as unBindCustomer.
		param1.put("CustomerId", id);

		data.put("data", param1);

		data.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, data, false, "GetPurchaseList", handler);

	}

	public void deletePurchase(Context context, Handler handler, String customerId, String purchaseId) {
		String url = Common.SERVER_PORT_OWNER + Common.CUSTOMER_URL + "RemovePurchase";

		Map<String, Object> data = new HashMap<String, Object>();

		Map<String, Object> param1 = new HashMap<String, Object>();

		param1.put("CustomerId", customerId);

		// Both ids go in one nested map; the API name sent is RemovePurchase.
		param1.put("PurchaseId", purchaseId);

		data.put("data", param1);

		data.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, data, false, "RemovePurchase", handler);

	}

	public void updatePurchase(Context context, Handler handler, Purchase purchase) {
		String url = Common.SERVER_PORT_OWNER + Common.CUSTOMER_URL + "UpdatePurchase";

		Map<String, Object> data = new HashMap<String, Object>();

		// The whole Purchase object is the payload. addPurchase sends the same shape and differs
		// only in the endpoint name.
		data.put("data", purchase);

		data.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, data, false, "UpdatePurchase", handler);

	}

	public void addPurchase(Context context, Handler handler, Purchase purchase) {
		String url = Common.SERVER_PORT_OWNER + Common.CUSTOMER_URL + "AddPurchase";

		Map<String, Object> data = new HashMap<String, Object>();

		data.put("data", purchase);

		data.put("Token", Control.getControl().getToken());
		CustomerAsyncHttpClient.getInstance().submit(context, url, data, false, "AddPurchase", handler);
	}

}
