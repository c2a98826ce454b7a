/*
 * Builds the request for the newest activities: toJsonString sends the bare activity type string
 * as the body, not JSON and null if unset, and initUrl sets the endpoint.
 */
package com.neusoft.iln.http.model;

 public class ActivitiesRequest extends BaseReq {
    private String activityType;

     // 请求体直接使用活动类型
     public String toJsonString() {
		return activityType;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

    public void initUrl() {
        url = "http:////app.service.example/wj-app/activities/newest";
    }
}
