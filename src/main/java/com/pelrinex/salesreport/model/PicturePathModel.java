/*
 * Declares an empty class with no fields, methods or state.
 */
package com.pelrinex.salesreport.model;

public class PicturePathModel {
}
