/*
 * Tracks which page of collection rows getPage should read next. setTotal is called with the
 * current row count before each page query. It recomputes pageCount, then starts at page one after
 * a reset or advances one page. getOffset turns currentPage into a row offset.
 */
package galmevel.collection;

import android.util.Log;

/**
 * 分页查询收藏夹时提供分页状态计算帮助类
 */
public final class PaginationState {

    /**
     * 除了第一次加载外的加载是否是第一次加载数据
     */
    private boolean firstLoad = true;

    /**
     * 每页记录数
     */
    public static int pageSize = 10;

    /**
     * 最大页数
     */
    private long pageCount;

    /**
     * 当前页数
     */
    private int currentPage = 1;

    /**
     * 设置数据总数计算总页数
     */
    public final void setTotal(long total) {
        // With no rows the page goes back to one, and firstLoad is left unchanged.
        if (total <= 0) {
            Log.i(CollectionRepository.TAG, "there is no data");
            currentPage = 1;
            return;
        }
        // Ceiling division: for example, 25 rows with pageSize 10 gives 3 pages.
        if (total % pageSize != 0) {
            pageCount = total / pageSize + 1;
        } else {
            pageCount = total / pageSize;
        }
        if (firstLoad) {
            currentPage = 1;
            firstLoad = false;
        } else {
            currentPage++;
            if (currentPage > pageCount) {
                // The page is held one past the last page, so the offset reaches the end of the
                // data and further page queries return nothing.
                currentPage = (int) pageCount + 1;
            }
        }
    }


    /**
     * 计算偏移量
     */
    public final int getOffset() {
        return pageSize * (currentPage - 1);
    }

    /**
     * 重置状态
     */
    public final void reset() {
        firstLoad = true;
    }
}
