/*
 * Empty public class with no fields or methods.
 */
package com.syrevel.module.utlis;

public  class UploadData {

}
