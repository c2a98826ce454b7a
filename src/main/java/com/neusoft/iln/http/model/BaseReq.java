/*
 * Base for request objects; subclasses store their endpoint through initUrl.
 */
package com.neusoft.iln.http.model;

/**
 * HTTP请求信息封装类
 * 
 */
abstract public class BaseReq {
	String url;
	
	// 双斜杠替换为单斜杠（"http:////" 变为 "http://"）
	public String getUrl(){
		return (""+url).replace("//", "/");
	}
}
