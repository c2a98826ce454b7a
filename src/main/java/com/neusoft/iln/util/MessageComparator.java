/*
 * Orders MsgListResponse items newest first by their create time.
 */
package com.neusoft.iln.util;

import com.neusoft.iln.http.model.MsgListResponse;

import java.util.Comparator;

public class MessageComparator implements Comparator{

	@Override
	public int compare(Object item2, Object item1) {
		int ret = 0;
		
		MsgListResponse msg1 = (MsgListResponse) item1;
		long temp1 = Long.valueOf(msg1.getCreateTime());
		
		MsgListResponse msg2 = (MsgListResponse) item2;
		long temp2 = Long.valueOf(msg2.getCreateTime());
		
		
		if(temp1 < temp2){
			ret = -1;
		}else if(temp2 == temp1){
			ret = 0;
		}else if(temp1 > temp2){
			ret = 1;
		}
		
		return ret;
	}

}
