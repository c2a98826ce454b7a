/*
 * Callback interface handed a DataHolder through onResponse, registered via
 * DownloadManager.addCompleteListener.
 */
package galmevel.download;

import galmevel.download.impl.DataHolder;

public interface CompleteListener {
	public void onResponse(DataHolder dataHolder);
}
