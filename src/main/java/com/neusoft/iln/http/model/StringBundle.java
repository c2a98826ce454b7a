/*
 * Holder for four strings; each starts as "" rather than null, so every getter returns non-null
 * until a setter is passed null.
 */
package com.neusoft.iln.http.model;

/**
 * String集合
 * 
 * @note 主要用于承载4个字符串的对象,不可做他用
 */
public class StringBundle {
	private int version = 0;

	private String first = "";
	private String second = "";
	private String third = "";
	private String fourth = "";

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getThird() {
		return third;
	}

	public void setThird(String third) {
		this.third = third;
	}

	public String getFourth() {
		return fourth;
	}

	public void setFourth(String fourth) {
		this.fourth = fourth;
	}

}
