package com.zenvovio.rpsdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GsonUtil {

	/**
	 * json字符串转List
	 * 
	 * @param json
	 * @param cls
	 * @return
	 */
	public static <T> List<T> jsonArrayToList(String json, Class<T[]> cls) {
		Gson gson = new Gson();
		T[] arr = gson.fromJson(json, cls);
		// The result is copied into an ArrayList because Arrays.asList is fixed-size. Input that
		// Gson reads as null, such as "null", leaves arr null, and this line then throws.
		List<T> tlist = new ArrayList<T>(Arrays.asList(arr));
		return tlist;
	}

	/**
	 * 从object转为json字符串
	 * 
	 * @return
	 */
	public static String ObjectToJson(Object obj) {
		Gson gson = new Gson();
		return gson.toJson(obj);
	}

	/**
	 * 将Json字符串转为object
	 * 
	 * @param json
	 * @param cls
	 * @return
	 */
	public static <T> T JsonToObject(String json, Class<T> cls) {
		Gson gson = new Gson();
		return gson.fromJson(json, cls);
	}

	/**
	 * json不为空
	 * 
	 * @param name
	 * @param jsonObject
	 * @return
	 */
	public static boolean isJsonNotNull(String name, JsonObject jsonObject) {
		boolean jsonObjectisnotnull = false;
		try {
			// Counts as absent: a missing key, JSON null, the string "null" in any case, or an
			// empty array. Any exception, such as one from a null jsonObject, gives false.
			if (jsonObject.get(name) != null
					&& !(jsonObject.get(name) instanceof JsonNull)
					&& !jsonObject.get(name).toString()
							.equalsIgnoreCase("\"null\"")
					&& !jsonObject.get(name).toString()
							.equalsIgnoreCase("null")
					&& !jsonObject.get(name).toString().equalsIgnoreCase("[]")) {
				jsonObjectisnotnull = true;
			} else {
				jsonObjectisnotnull = false;
			}
		} catch (Throwable e) {
			jsonObjectisnotnull = false;
		}
		return jsonObjectisnotnull;
	}

	/**
	 * json不为空
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static boolean isJsonNotNull(JsonArray jsonObject) {
		// A null array or one with no elements gives false.
		if (jsonObject != null && jsonObject.size() > 0
				&& !jsonObject.toString().equalsIgnoreCase("[]")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The members of a JSON object as a map (nested objects become maps, numbers doubles).
	 */
	public static Map getMapFromJsonObj(JsonObject jsonObject) {
		return new Gson().fromJson(jsonObject, Map.class);
	}
}
