/*
 * Holds one entry of a flow list reply and pushes its usage figures up to the owning FlowListRes.
 * FlowListRes creates each instance with itself as the parent and calls parseFields directly. Each
 * OfferRes built here shares that same parent.
 */
package com.neusoft.iln.http.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowInfoRes extends BaseRes {
    private String flowType;
    private String inflow;
    private String total;
    private List<OfferRes> offers;

    /**
     * This is the shared owner whose free and pay figures this entry writes. FlowListRes always
     * passes itself here.
     */
    final FlowListRes parent;

    public FlowInfoRes(FlowListRes parent) { this.parent  = parent; }

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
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

    public List<OfferRes> getOffers() {
        return offers;
    }

    public void setOffers(List<OfferRes> offers) {
        this.offers = offers;
    }

    @Override
    boolean parseFields(JSONObject resJsonObj) {
        try {
            this.setFlowType(resJsonObj.optString("flowType"));
            this.setInflow(resJsonObj.optString("innage"));
            this.setTotal(resJsonObj.optString("total"));

            // Type 0 fills the parent's free figures and type 1 fills its pay figures; any other
            // value leaves the parent alone. For example, a type 0 entry with innage 200 and a
            // type 1 entry with innage 30 give freeInflow 200 and payInflow 30. A later entry of
            // the same type overwrites an earlier one.
            if (getFlowType() != null && !getFlowType().equals("") && getFlowType().equals("0")) {
                parent.setFreeInflow(getInflow());
                parent.setFreeTotal(getTotal());
            } else if (getFlowType() != null && !getFlowType().equals("") && getFlowType().equals("1")) {
                parent.setPayInflow(getInflow());
                parent.setPayTotal(getTotal());
            }

            ArrayList<OfferRes> flowList = new ArrayList<OfferRes>();
            OfferRes item;
            // The parent is already updated at this point. A missing offerInfo array therefore
            // still changes the totals but leaves offers unset.
            for (int i = 0; i < resJsonObj.getJSONArray("offerInfo").length(); i++) {
                item = new OfferRes(parent);

                try {
                    item.parseFields((JSONObject) resJsonObj.getJSONArray("offerInfo").opt(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only type 1 marks offers as not free. Type 0, an empty type or any other value
                // marks them free.
                if (getFlowType().equals("1")) {
                    item.setFree(false);
                }else {
                    item.setFree(true);
                }

                flowList.add(item);
            }
            this.setOffers(flowList);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

}
