/*
 * Result holding a list of tags on a BaseResult typed with two Strings; each tag carries an owner
 * id, a numeric style, a tag id and a name.
 */
package com.lanmerel.bean;

import com.lanmerel.http.BaseResult;

import java.util.List;

public class TagListBean extends BaseResult<String, String> {
	private List<TagsBean> tags;


	public List<TagsBean> getTags() {
		return tags;
	}

	public void setTags(List<TagsBean> tags) {
		this.tags = tags;
	}
	
	/**
	 * Non-static inner class: code that creates a TagsBean with new must supply an enclosing
	 * TagListBean instance.
	 */
	public class TagsBean{
		private String owner_id;
		private int tag_style;
		private String tag_id;
		private String tag_name;

		public String getTag_id() {
			return tag_id;
		}

		public void setTag_id(String tag_id) {
			this.tag_id = tag_id;
		}

		public int getTag_style() {
			return tag_style;
		}

		public void setTag_style(int tag_style) {
			this.tag_style = tag_style;
		}

		public String getTag_name() {
			return tag_name;
		}

		public void setTag_name(String tag_name) {
			this.tag_name = tag_name;
		}

		public String getOwner_id() {
			return owner_id;
		}

		public void setOwner_id(String owner_id) {
			this.owner_id = owner_id;
		}
		
	}
}
