/*
 * Keeps parsed items per page number in one SparseArray, which every parseResults call adds to and
 * returns. For each response, parsePagingInfo should run before parseResults, so that currentPage
 * names the slot the items go into. Otherwise they replace the previous page's list. The page size
 * is static, so all pagers share it.
 */
package galmevel.base;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final  class DirectoryPager{

	private int totalPages;
	private boolean needsPagingInfo = true;
	private static int pageSize = 10;
	private int currentPage = 1;
	private SparseArray<List<GalmevelResItem>> pageResults = new SparseArray<List<GalmevelResItem>>();

	public final SparseArray<List<GalmevelResItem>> parseResults(JSONObject jsObject)
	{
		// A "no data" message or a missing "objects" array returns the map unchanged, without
		// adding a page.
		List<GalmevelResItem> directorysList = new ArrayList<GalmevelResItem>();
		JSONArray objectsArray;
		try {
			if(jsObject.has("message")){
				String message = jsObject.getString("message");
				if(message.contains("no data"))
					return pageResults;
			}
			if(!jsObject.has("objects"))
				return pageResults;
			
			objectsArray = jsObject.getJSONArray("objects");
			JSONObject directoryObj;
			for(int i=0;i<objectsArray.length();i++){
				directoryObj = objectsArray.getJSONObject(i);
				// Objects the parser rejects are added as null entries, so the list can hold
				// nulls.
				GalmevelResItem d = Directory.parseGalmevelResItem(directoryObj);
				directorysList.add(d);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a JSONException stops the loop, the items read before it are still stored. Any
		// earlier list under the same page number is replaced.
		pageResults.put(currentPage, directorysList);
		return pageResults;
	}

	public final void parsePagingInfo(JSONObject jsonObject)
	{
		// The page number is taken from every response, so parseResults stores each page under
		// its own number. The totals are taken only once. Until all four keys arrive, totalPages
		// stays 0 and the next call tries again.
		currentPage = jsonObject.optInt("page", currentPage);
		if(this.needsPagingInfo)
		{				
			try {
				if(jsonObject.has("message")){
					String message = jsonObject.getString("message");
					if(message.contains("no data"))
						totalPages = 0;
				}
				if(jsonObject.has("total_pages")&&jsonObject.has("total_results")&&jsonObject.has("page")&&jsonObject.has("num_results")){
				totalPages = jsonObject.getInt("total_pages");
				needsPagingInfo = false;
				}
				else
					totalPages = 0;
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
	}

	public static int getPageSize() {
		return pageSize;
	}

	public static void setPageSize(int pageSize) {
		DirectoryPager.pageSize = pageSize;
	}
}
