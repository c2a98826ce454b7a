package com.neusoft.iln.common;

/**
 * 
 * 结果
 * 
 */
public final class ResultHolder
{

	/**
	 * 返回码
	 */
	public int code;

	/**
	 * 数据
	 */
	public Object data;

}
