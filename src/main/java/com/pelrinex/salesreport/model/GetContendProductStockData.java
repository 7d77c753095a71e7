/*
 * Declares no fields or methods.
 */
package com.pelrinex.salesreport.model;

public class GetContendProductStockData {
}
