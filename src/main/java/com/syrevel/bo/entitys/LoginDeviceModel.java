/*
 * Declares an empty class with only the implicit no-argument constructor.
 */
package com.syrevel.bo.entitys;

public class LoginDeviceModel {
}
