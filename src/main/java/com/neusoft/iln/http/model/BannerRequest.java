/*
 * Requests the newest banners: toJsonString sends the bare banner type string as the body, null if
 * never set, and initUrl sets the endpoint.
 */
package com.neusoft.iln.http.model;

public class BannerRequest extends BaseReq {
    private String bannerType;

	// 请求体直接使用banner类型
	public String toJsonString() {
		return bannerType;
	}

	public String getBannerType() {
		return bannerType;
	}

	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}

	public void initUrl() {
		url = "http:////app.service.example/wj-app/banner/new";
	}
}
