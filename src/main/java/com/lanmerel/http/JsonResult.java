/*
 * Result type whose first BaseResult type argument is fixed to a list of YHPFCABean, leaving the
 * second as T.
 */
package com.lanmerel.http;

import com.lanmerel.bean.pfc.YHPFCABean;

import java.util.List;

public class JsonResult<T> extends BaseResult<List<YHPFCABean>,T> {
}
