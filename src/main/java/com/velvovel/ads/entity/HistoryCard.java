package com.velvovel.ads.entity;

import com.lordeza.entity.BaseEntity;

/**
 * A phone card the user took; Content is the card text from the server.
 */
public class HistoryCard extends BaseEntity {
	/**
	 * The upper-case name matches the server's JSON key Content.
	 */
	private String Content;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}
}
