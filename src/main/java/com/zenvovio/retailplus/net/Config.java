package com.zenvovio.retailplus.net;

/**
 * <p>Config.java : config file
 */
public interface Config {
	
	/** 相机下载文件夹  */
	public static final String DownloadImagePath = "/DCIM/Camera/syrevel";
	/** SyreVel 文件夹 */
	public static final String ImageRVPath = "/RetailPlus/SyreVel";
	/** 缓存文件夹 */
	public static final String ImageCachePath = "/RetailPlus/Camera/cache";
	
	
}
