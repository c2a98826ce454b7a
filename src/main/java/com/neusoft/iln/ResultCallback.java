/*
 * Implementers receive the VersionCheckRes object that the caller passes to onResult.
 */
package com.neusoft.iln;

import com.neusoft.iln.http.model.VersionCheckRes;

/**
 * 
 * 版本检查结果回调
 * 
 */
public interface ResultCallback {
	public void onResult(VersionCheckRes vmodel);
}
