package com.syrevel.retailplus.im;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUitl{
	/**
	 * 根据key获取boolean值
	 * @param context	上下文
	 * @param key			关键字
	 * @return			boolean值
	 */
	public static boolean getBooleanValue(Context context, String key)
	{
		SharedPreferences settings = context
				.getSharedPreferences("boolean_prop", Context.MODE_PRIVATE);
		return settings.getBoolean(key, false);
	}

	/**
	 * 把boolean值添加到prop文件中
	 * @param key			关键字
	 * @param value_boolean	boolean值
	 */
	public static void setBooleanValue(Context context, String key,
			boolean value_boolean)
	{
		SharedPreferences setting = context.getSharedPreferences("boolean_prop",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(key, value_boolean);
		editor.commit();
	}
}
