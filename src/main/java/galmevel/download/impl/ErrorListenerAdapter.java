/*
 * Passes each downloader error to every error listener registered on DownloadManagerImpl, in
 * iteration order. It touches no records and posts nothing to the event bus.
 */
package galmevel.download.impl;

import galmevel.download.DownloadError;
import galmevel.download.ErrorListener;

import java.util.Iterator;

final class ErrorListenerAdapter
  implements ErrorListener
{
  final DownloadManagerImpl manager;

  ErrorListenerAdapter(DownloadManagerImpl manager)
  {
    this.manager = manager;
  }

  /**
   * Every download error is passed unchanged to each registered error listener.
   */
  @Override
  public final void onErrorResponse(DownloadError error)
  {
    // Reads the manager's errorListeners collection directly, so a listener added later receives
    // later errors.
    Iterator iterator = manager.errorListeners.iterator();
    while (iterator.hasNext())
    {
      ErrorListener listener = (ErrorListener)iterator.next();
      listener.onErrorResponse(error);
    }
  }
}
