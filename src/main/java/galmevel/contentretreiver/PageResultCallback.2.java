package galmevel.contentretreiver;

import galmevel.base.Series;

/**
 * page接口结果的回调
 */
public interface PageResultCallback {
    /**
     * 结果回调
     */
    void onPageResult(Series series, String parsePageApi, String pageResultString);
}
