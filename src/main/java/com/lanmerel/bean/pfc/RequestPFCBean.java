/*
 * Request shape with a module id defaulting to 0, a token and a data source, plus nested holder
 * classes whose private fields have no accessors.
 */
package com.lanmerel.bean.pfc;

import com.lanmerel.bean.base.TokenBean;

import java.util.List;

public class RequestPFCBean {
	/**
	 * Empty inner class; the data_source field is of this type.
	 */
	class RequestDSBean {

	}

	class RequestABean {
		private List<String> preprocess_data;
		private String caption;
		private String method;
	}

	class RequestSBean {
		private List<String> preprocess_data;
		private String preprocess_type;
		private String caption;
		private String merge_type;
		private List<String> chart_type;
		private List<RequestSSBean> sources;
	}

	class RequestSSBean {

	}

	private int module_id = 0;
	private TokenBean token;
	private RequestDSBean data_source;

}
