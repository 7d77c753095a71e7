/*
 * Empty serializable value type with no fields or behaviour of its own.
 */
package com.zenvovio.rpsdk.business.common.vo;

import java.io.Serializable;

public class RPLink implements Serializable
{
}
