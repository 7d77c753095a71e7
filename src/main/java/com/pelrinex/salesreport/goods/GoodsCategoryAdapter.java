/*
 * Declares an empty class with no fields or methods.
 */
package com.pelrinex.salesreport.goods;

public class GoodsCategoryAdapter {
}
