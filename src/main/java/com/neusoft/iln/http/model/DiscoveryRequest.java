/*
 * Requests discovery content: the bare category string is the body, null if unset, and initUrl
 * sets the discovery endpoint.
 */
package com.neusoft.iln.http.model;

public class DiscoveryRequest extends BaseReq {
    private String category;

	// 请求体直接使用分类
	public String toJsonString() {
		return category;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void initUrl() {
		url = "http:////app.service.example/wj-app/discovery";
	}
}
