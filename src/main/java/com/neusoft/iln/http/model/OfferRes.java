/*
 * Holds one offer's name and figures. FlowInfoRes builds one for each offerInfo element, calls
 * parseFields, then calls setFree according to the entry's flow type.
 */
package com.neusoft.iln.http.model;

import org.json.JSONObject;

public class OfferRes extends BaseRes{
    private String offerName;
    private String inflow;
    private String total;
    private boolean isFree = false;

    /**
     * This is the same FlowListRes as the enclosing entry's; parseFields does not use it.
     */
    final FlowListRes parent;

    public OfferRes(FlowListRes parent) { this.parent  = parent; }

    public String getOfferName() {
        return offerName;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public String getInflow() {
        return inflow;
    }

    public void setInflow(String inflow) {
        this.inflow = inflow;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setFree(boolean isFree){
        this.isFree = isFree;
    }

    @Override
    boolean parseFields(JSONObject offerJsonObj) {
        this.setOfferName(offerJsonObj.optString("offerName"));
        // inflow is read from the innage key, the same key FlowInfoRes uses.
        this.setInflow(offerJsonObj.optString("innage"));
        this.setTotal(offerJsonObj.optString("total"));
        return false;
    }

}
