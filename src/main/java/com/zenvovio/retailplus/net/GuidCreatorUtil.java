package com.zenvovio.retailplus.net;

/**
 * The net package's name for the SDK's GUID maker; toString() gives a new GUID.
 */
public class GuidCreatorUtil extends com.zenvovio.rpsdk.utils.GuidCreatorUtil {
}
