/*
 * Service result callback that passes each version-check result to showUpdateDialog on the
 * activity held by the connection that registered it.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.ResultCallback;
import com.neusoft.iln.http.model.VersionCheckRes;

class ServiceCallback implements ResultCallback {

	final MainServiceConnection connection;
	
	ServiceCallback(MainServiceConnection connection) {
		this.connection = connection;
	}
	
	@Override
	public void onResult(VersionCheckRes versionCheckRes) {
		connection.activity.showUpdateDialog(versionCheckRes);
	}

}
