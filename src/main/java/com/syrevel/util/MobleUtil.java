package com.syrevel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The phone's network: whether it is connected, its IPv4 address and its Wi-Fi MAC address. */
public class MobleUtil {

	public static boolean isOpenNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The first IPv4 address of an interface other than loopback; "" when there is none. */
	public static String getIp(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The hardware address of wlan0 as aa:bb:cc:dd:ee:ff; "" when it can't be read. */
	public static String getNewMac() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!"wlan0".equalsIgnoreCase(ni.getName())) {
					continue;
				}
				byte[] mac = ni.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format("%02x", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
