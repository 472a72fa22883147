package com.bridero.speed.http;

/**
 * One upload queued by A5HttpPost: the address it goes to and the text sent as its "data" field.
 */
public class A5HttpSegmentUp {
	private String url;
	private String content;

	public A5HttpSegmentUp(String url, String content) {
		this.url = url;
		this.content = content;
	}

	public String getURL() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
