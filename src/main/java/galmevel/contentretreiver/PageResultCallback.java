package galmevel.contentretreiver;

import galmevel.base.Series;

/**
 * page接口结果的回调
 */
public interface PageResultCallback {
	/**
	 * 结果回调
	 * Called when page 1 of a series arrives, so the remaining pages can be requested.
	 */
	public void onPageResult(Series series, String seriesHost, String destination);
}
