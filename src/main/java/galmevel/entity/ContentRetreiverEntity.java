/*
 * Carries the input and outcome of one content retrieval: the top-level url, the page number and
 * size, the series options, and the link and language type, and afterwards the fetched items and a
 * success flag. When a request fails, its url and its Volley error are kept in two parallel lists
 * that are matched by index. Callers set the fields before the request and read them afterwards;
 * the class itself checks nothing.
 */
package galmevel.entity;

import com.android.volley.VolleyError;

import galmevel.base.GalmevelResItem;

import java.util.ArrayList;
import java.util.List;

public class ContentRetreiverEntity extends AbsGalmevelEntity {

    /**
     * 目标url的页序号
     */
    private int pageNO;
    
    /**
     * 目标url的页尺寸
     */
    private int pageSize;
    
    /**
     * 电视剧url指定的host
     */
    private String seriesHost;
    
    /**
     * 电视剧替换$pagenumber实现分集取所有电视剧
     */
    private boolean seriesAllPage;
    
    /**
     * true:地址正确,有返回数据
     * false:一个地址返回了错误数据，存在于requestUrls和errors中
     */
    private boolean retreiverSuccess;
    
    /**
     * 查询回来的数据集
     */
    private List<GalmevelResItem> listResItem;
    
    /**
     * 当前顶级url
     */
    private String url;
    
    /**
     * 存储所有retreiverUrl的请求地址
     * 根据索引取到错误回调
     */
    private ArrayList<String> requestUrls;
    
    /**
     * 存储上边的地址请求的错误
     */
    private ArrayList<VolleyError> errors;
    
    /**
     * 来源区分：
     * homelink 首页
     * slslinks4home 频道导航
     * detaillink 4主页和slslinks4home项，点击进入的详情(与当前无关)
     * series 电视剧集合
     */
    private String linkType = "homelink";
    
    /**
     * 语言类型:zh中文,en英语
     */
    private String languageType = "zh";
    
    
    /**
     * Returns the live list, not a copy. Entry i here pairs with entry i of errors, so both lists
     * have to be appended together to keep their positions aligned.
     */
    public ArrayList<String> getRequestUrls() {
        return requestUrls;
    }
    
    public void setRequestUrls(ArrayList<String> requestUrls) {
        this.requestUrls = requestUrls;
    }
    
    public List<GalmevelResItem> getListResItem() {
        return listResItem;
    }
    
    public void setListResItem(List<GalmevelResItem> listResItem) {
        this.listResItem = listResItem;
    }
    
    public String getUrl() {
        return url;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * Null until setErrors is called, because the field has no initializer; it is read by index
     * against requestUrls.
     */
    public ArrayList<VolleyError> getErrors() {
        return errors;
    }
    
    public void setErrors(ArrayList<VolleyError> errors) {
        this.errors = errors;
    }
    
    /**
     * False by default, so an entity that was never marked successful reads as failed.
     */
    public boolean isRetreiverSuccess() {
        return retreiverSuccess;
    }
    
    public void setRetreiverSuccess(boolean retreiverSuccess) {
        this.retreiverSuccess = retreiverSuccess;
    }
    
    /**
     * Defaults to "homelink" unless set. The value is stored as given, with no check against the
     * known link types.
     */
    public String getLinkType() {
        return linkType;
    }
    
    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
    
    /**
     * Defaults to "zh"; any string is accepted.
     */
    public String getLanguageType() {
        return languageType;
    }
    
    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }
    
    public boolean isSeriesAllPage() {
        return seriesAllPage;
    }
    
    public void setSeriesAllPage(boolean isSeriesAllPage) {
        this.seriesAllPage = isSeriesAllPage;
    }
    
    public String getSeriesHost() {
        return seriesHost;
    }
    
    public void setSeriesHost(String seriesHost) {
        this.seriesHost = seriesHost;
    }
    
    /**
     * Both page fields default to 0, and neither is range-checked.
     */
    public int getPageNO() {
        return pageNO;
    }
    
    public void setPageNO(int pageNO) {
        this.pageNO = pageNO;
    }
    
    public int getPageSize() {
        return pageSize;
    }
    
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    
}
