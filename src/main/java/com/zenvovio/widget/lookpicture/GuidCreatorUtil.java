package com.zenvovio.widget.lookpicture;

/**
 * The picture viewer's name for the SDK's GUID maker; toString() gives a new GUID.
 */
public class GuidCreatorUtil extends com.zenvovio.rpsdk.utils.GuidCreatorUtil {
}
