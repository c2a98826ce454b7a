/*
 * Volley success callback for the flow query. It parses the raw string into a flow list and forces
 * a logout on error code 29001. Otherwise it merges all flow entries into one summary for the
 * fragment, always with ordering disabled. With no flow list at all, the fragment shows its plain
 * empty panel.
 */
package com.neusoft.iln.view;

import java.math.BigDecimal;

import com.android.volley.Response;
import com.neusoft.iln.http.model.FlowInfoRes;
import com.neusoft.iln.http.model.FlowListRes;

class LiuLiangResponseListener implements Response.Listener {
	final ShowLiuLiangAct activity;
	
	LiuLiangResponseListener(ShowLiuLiangAct showLiuLiangAct) {
		this.activity = showLiuLiangAct;
	}
	
	@Override
	public void onResponse(Object baseRes) {
		// The response is cast to String, so the request must deliver its body as text.
		String flowInfo = (String) baseRes;
		handleResponse(flowInfo);
	}
	
	public void handleResponse(String flowInfo) {
		FlowListRes flowList = new FlowListRes();
		flowList.parse(flowInfo);
		
		if (flowList!=null&&flowList.getErrorCode()!=null&&flowList.getErrorCode().equals("29001")) {
			activity.forceLogout(true);
		} else if (flowList.getFlowInfos() != null) {
			// 合并各条流量信息的剩余量、总量和套餐列表
			FlowInfoRes backFlowInfo =  null;
			// The first non-null entry becomes the accumulator and is changed in place. Later
			// entries add their inflow, rounded half up to one decimal, plus their total and
			// offers: inflows 1.25 and 2.0 give 3.3. Null entries are skipped.
			for (int i = 0; i < flowList.getFlowInfos().size(); i++) {
				FlowInfoRes flow = (FlowInfoRes) flowList.getFlowInfos().get(i);
				if (flow == null) {
					flow = backFlowInfo;
				} else {
					if (backFlowInfo == null) {
						backFlowInfo = flow;
					} else {
						backFlowInfo.setInflow(new BigDecimal(Float.valueOf(backFlowInfo.getInflow())+ Float.valueOf(flow.getInflow())).setScale( 1, BigDecimal.ROUND_HALF_UP ).doubleValue() + "");
						backFlowInfo.setTotal(Float.valueOf(backFlowInfo.getTotal()) + Float.valueOf(flow.getTotal())+"");
						backFlowInfo.getOffers().addAll(flow.getOffers());
						flow=backFlowInfo;
					}
				}
			}
			// Still null when the list is empty or holds only nulls; nothing is shown then, and
			// the loading bar stays.
			if (backFlowInfo != null) {
				activity.flowFragment.showUsage(backFlowInfo, false);
			}
		} else {
			activity.flowFragment.showEmpty();
		}
	}
}
