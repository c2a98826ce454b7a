/*
 * Holds one nearby hotspot as sent by the server, plus two distance fields that the client sets.
 * Sorting a list of these by natural order puts the nearest first and entries without a distance
 * last.
 */
package com.neusoft.iln.model;

import java.io.Serializable;

/**
 * 周边热点(poi/vicinity接口 poi_infos 的一项)
 * <p>
 * Filled by Gson from the server's field names. distance and numdistance are not sent by the
 * server; the map screen computes them from the user's position. Natural order is nearest
 * first, by numdistance; an entry without a distance sorts last.
 */
public class PoiIntro implements Serializable, Comparable<PoiIntro> {

    private static final long serialVersionUID = 1L;

    // 热点id
    private String id;
    // 名称
    private String name;
    // 地址
    private String addr;
    // 类型("1"为免费热点)
    private String type;
    // 热点分类
    private String p_class;
    // 纬度
    private String latitude;
    // 经度
    private String longitude;
    // 距离(显示用文字)
    private String distance;
    // 距离(米)
    private Integer numdistance;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public String getType() {
        return type;
    }

    public String getP_class() {
        return p_class;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public Integer getNumdistance() {
        return numdistance;
    }

    public void setNumdistance(Integer numdistance) {
        this.numdistance = numdistance;
    }

    @Override
    public int compareTo(PoiIntro another) {
        // A missing distance becomes Integer.MAX_VALUE, so it sorts after every real distance, and
        // two missing distances compare equal.
        int mine = numdistance == null ? Integer.MAX_VALUE : numdistance;
        int other = another.numdistance == null ? Integer.MAX_VALUE : another.numdistance;
        // Compares rather than subtracts, because subtracting with MAX_VALUE could overflow.
        // Example: 300 against a missing distance gives -1.
        return mine < other ? -1 : (mine == other ? 0 : 1);
    }
}
