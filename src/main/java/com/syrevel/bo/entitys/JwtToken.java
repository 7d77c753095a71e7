/*
 * An empty class: no fields or methods beyond the implicit constructor.
 */
package com.syrevel.bo.entitys;

public class JwtToken {
}
