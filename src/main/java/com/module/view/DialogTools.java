/*
 * Declares the type only; it has no fields or methods.
 */
package com.module.view;

public class DialogTools {

}
