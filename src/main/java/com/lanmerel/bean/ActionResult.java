/*
 * Maps an XML response root onto BaseXmlResult's fields only; strict = false lets unknown elements
 * be skipped.
 */
package com.lanmerel.bean;

import org.simpleframework.xml.Root;

@Root(name = "response", strict = false)
public class ActionResult extends BaseXmlResult {
}
