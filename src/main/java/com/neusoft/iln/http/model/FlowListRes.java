/*
 * Holds a flow list reply: a list of FlowInfoRes entries, plus free and pay figures that those
 * entries write back into this object while parsing. Read the figures only after parse has
 * returned.
 */
package com.neusoft.iln.http.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowListRes extends BaseRes{
	private String title;
	private List<FlowInfoRes> flowInfos;	

    /**
     * Each figure stays at 0 when no entry of the matching type appears.
     */
    private String freeInflow = "0";        //免费流量（innage）
    private String freeTotal = "0";         //免费流量总量
    private String payInflow = "0";         //付费流量（innage）
    private String payTotal = "0";          //付费流量总量

	public String getTitle(){
		return title;
	}

    public String getFreeInflow() {
        return freeInflow;
    }

    public void setFreeInflow(String freeInflow) {
        this.freeInflow = freeInflow;
    }

    public String getFreeTotal() {
        return freeTotal;
    }

    public void setFreeTotal(String freeTotal) {
        this.freeTotal = freeTotal;
    }

    public String getPayInflow() {
        return payInflow;
    }

    public void setPayInflow(String payInflow) {
        this.payInflow = payInflow;
    }

    public String getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(String payTotal) {
        this.payTotal = payTotal;
    }

    public List<FlowInfoRes> getFlowInfos() {

		return flowInfos;
	}

	public void setFlowInfos(List<FlowInfoRes> flowInfo){
		this.flowInfos = flowInfo;
	}
	/**
	 * Passes itself to every FlowInfoRes so the entries can set the figures above. If flowInfos is
	 * missing, the exception is logged and the list keeps its previous value, which is null on a
	 * fresh object. title is never filled here.
	 */
	@Override
	boolean parseFields(JSONObject resJsonObj) {
		try{
			ArrayList<FlowInfoRes> listItem = new ArrayList<FlowInfoRes>();
			FlowInfoRes item;
			for (int i = 0; i < resJsonObj.getJSONArray("flowInfos").length(); i++) {
				item = new FlowInfoRes(this);

				try {
					item.parseFields((JSONObject) resJsonObj.getJSONArray("flowInfos").opt(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				listItem.add(item);
			}
			this.setFlowInfos(listItem);
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}

}
