package galmevel.contentretreiver;

import galmevel.base.Series;

public interface PageResultCallback {
	/**
	 * Called when page 1 of a series arrives, so the remaining pages can be requested.
	 */
	public void onPageResult(Series series, String linkType, String languageType);
}
