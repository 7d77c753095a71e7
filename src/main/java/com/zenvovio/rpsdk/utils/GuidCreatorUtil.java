/*
 * Builds a GUID-style identifier by MD5-hashing the local host text, the current time in
 * milliseconds and a random long. The 16-byte digest is printed as 32 upper-case hex digits
 * grouped 8-4-4-4-12. Both constructors compute the value at once, and the flag chooses
 * SecureRandom or the seeded Random. toString only formats what getRandomGUID stored.
 */
package com.zenvovio.rpsdk.utils;

import android.os.NetworkOnMainThreadException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class GuidCreatorUtil {

	/** Bytes below this value get a leading zero in hex form */
	private static final int PAD_BELOW = 16;

	/**
	 * Masking with this turns a signed byte into 0 to 255, so byte -1 prints as ff rather than as
	 * a negative number.
	 */
	private static final int TWO_BYTES = 0xFF;

	private static SecureRandom mySecureRand;

	/**
	 * Host text shared by every instance; it stays empty when getLocalHost throws, and the hash
	 * input then starts with the colon.
	 */
	private static String s_id = "";

	private static Random myRand;

	private String valueBeforeMD5 = "";
	private String valueAfterMD5 = "";
	static {

		// Initialize SecureRandom
		mySecureRand = new SecureRandom();

		// Seed the plain Random from the secure one
		long secureInitializer = mySecureRand.nextLong();
		// The plain generator is seeded from SecureRandom, so its sequence differs between runs.
		myRand = new Random(secureInitializer);

		try {
			InetAddress local = InetAddress.getLocalHost();

			if (local != null) {
				s_id = local.toString();
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (NetworkOnMainThreadException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	} // end static

	public GuidCreatorUtil() {
		getRandomGUID(false);
	}

	public GuidCreatorUtil(boolean secure) {
		getRandomGUID(secure);
	}

	public void getRandomGUID(boolean secure) {
		StringBuffer sbValueBeforeMD5 = new StringBuffer(128);
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		try {
			long time = System.currentTimeMillis();
			long rand = 0;

			if (secure) {
				rand = mySecureRand.nextLong();
			} else {
				rand = myRand.nextLong();
			}

			// Seed for the MD5 hash: host, time and random number
			sbValueBeforeMD5.append(s_id);
			sbValueBeforeMD5.append(":");
			sbValueBeforeMD5.append(Long.toString(time));
			sbValueBeforeMD5.append(":");
			sbValueBeforeMD5.append(Long.toString(rand));

			valueBeforeMD5 = sbValueBeforeMD5.toString();
			md5.update(valueBeforeMD5.getBytes());

			byte[] array = md5.digest();
			StringBuffer sb = new StringBuffer(32);
			for (int j = 0; j < array.length; ++j) {
				int b = array[j] & TWO_BYTES;
				// toHexString turns a byte of 10 into "a", so the zero pad makes it "0a" and every
				// byte takes two digits, 32 in all.
				if (b < PAD_BELOW)
					sb.append('0');
				sb.append(Integer.toHexString(b));
			}

			valueAfterMD5 = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String toString() {
		// The substring offsets rely on getRandomGUID having stored all 32 digits, split as 8, 4,
		// 4, 4 and the last 12.
		String raw = valueAfterMD5.toUpperCase();
		StringBuffer sb = new StringBuffer(64);
		sb.append(raw.substring(0, 8));
		sb.append("-");
		sb.append(raw.substring(8, 12));
		sb.append("-");
		sb.append(raw.substring(12, 16));
		sb.append("-");
		sb.append(raw.substring(16, 20));
		sb.append("-");
		sb.append(raw.substring(20));

		return sb.toString();
	}

}
