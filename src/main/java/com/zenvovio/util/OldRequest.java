package com.zenvovio.util;

import com.zenvovio.retailplus.net.network.RequestType;

/**
 * The request envelope the maintenance screens build with {@code commonParams}: the same
 * envelope as {@link RequestType#commonParams}, under the name those screens call.
 */
public class OldRequest extends RequestType {
}
