/*
 * Keeps the pages of a series as lists of channels keyed by page number, filled one page at a time
 * by parseChannelsInSpecificPage. The totals and the series name, logo and tag are taken from the
 * first page that supplies them. Sequence lookups convert between 1-based positions and (page,
 * index) pairs assuming 100 entries per page, so every page except the last must hold exactly 100
 * for the positions to line up.
 */
package galmevel.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频系列
 */
public class Series extends GalmevelResItem {

    /**
     * The page size that all the position arithmetic assumes.
     */
    public static final int PAGE_SIZE_FOR_REQUEST_100 = 100;
    private final int seriesId;
    /**
     * Only pages that returned at least one entry are stored, so a missing key can mean either not
     * fetched or empty.
     */
    private Map<Integer, ArrayList<NewChannel>> channelsByPage = new HashMap<Integer, ArrayList<NewChannel>>();

    /**
     * Both totals stay 0 until a page is parsed, and after that they are never changed.
     */
    private int totalPageNumber;
    private int totalResultNumber;

    public Series(int seriesId) {
        this.seriesId = seriesId;
        // Type 70, the same value that parseSeriesChannel forces onto every episode.
        this.type = 70;
    }

    @Override
    public int getId() {
        return this.seriesId;
    }

    @Override
    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getTotalPageNumber() {
        return totalPageNumber;
    }

    public int getTotalResultNumber() {
        return totalResultNumber;
    }

    public boolean isPageAcheived(int pageNo) {
        return channelsByPage.keySet().contains(pageNo);
    }

    public boolean isEveryPageAcheived() {
        // A total of 0 means no page has been parsed yet, so the answer is false; pages that came
        // back empty are never stored and so never count.
        return totalPageNumber != 0 && channelsByPage.keySet().size() == totalPageNumber;
    }

    public ArrayList<NewChannel> getChannelsByPage(int pageNo) {
        return channelsByPage.get(pageNo);
    }

    /** The channels of every stored page, in page order. */
    public ArrayList<NewChannel> getAllChannels() {
        ArrayList<NewChannel> channels = new ArrayList<NewChannel>();
        // Pages not yet stored are skipped, so the list can have gaps and positions in it may not
        // match sequence numbers.
        for (int pageNo = 1; pageNo <= totalPageNumber; pageNo++) {
            if (isPageAcheived(pageNo)) {
                channels.addAll(getChannelsByPage(pageNo));
            }
        }
        return channels;
    }

    public NewChannel getOneChannelBySequenceNo(int seqNo) {
        NewChannel channel = null;
        if (seqNo <= totalResultNumber) {
            // sequence numbers start at 1
            int pageNo = (seqNo - 1) / PAGE_SIZE_FOR_REQUEST_100 + 1;
            // Example: seqNo 100 gives page 1, index 99, while seqNo 101 gives page 2, index 0.
            int indexInPage = (seqNo - 1) % PAGE_SIZE_FOR_REQUEST_100;
            if (isPageAcheived(pageNo)) {
                channel = getChannelsByPage(pageNo).get(indexInPage);
            }
        }
        return channel;
    }

    /**
     * parse channels from json data
     *
     * @return null if parse error
     */
    public synchronized Series parseChannelsInSpecificPage(JSONObject root, int pageNo) {
        // Synchronized, so parses of different pages do not interleave their updates to the map,
        // the totals and the series info.
        Series series = null;
        try {
            if (root.has("page") && root.has("total_pages") && root.has("total_results")) {
                // Series info is read only while the name is still empty, so the first page that
                // carries obj sets the name, logo and tag.
                if (root.has("obj") && TextUtils.isEmpty(seriesName)) {
                    JSONObject seriesInfo = root.getJSONObject("obj");
                    if (seriesInfo.has("res_name")) {
                        seriesName = seriesInfo.getString("res_name");
                    }
                    if (seriesInfo.has("image_hor_url")) {
                        logoUrl = seriesInfo.getString("image_hor_url");
                    }
                    if (seriesInfo.has("tag_obj")) {
                        setResTag(ResTag.parseResExtraBrief(seriesInfo.getJSONObject("tag_obj")));
                    }
                }

                // The IllegalArgumentException is not caught by the JSONException handler below,
                // so it reaches the caller.
                if (root.getInt("page") != pageNo) {
                    throw new IllegalArgumentException("Wrong page no. was set to parse series object");
                } else {
                    if (totalPageNumber == 0) {
                        totalPageNumber = root.getInt("total_pages");
                    }
                    if (totalResultNumber == 0) {
                        totalResultNumber = root.getInt("total_results");
                    }

                    JSONArray channelJsonArray = root.getJSONArray("objects");
                    ArrayList<NewChannel> channelsInThisPage = new ArrayList<NewChannel>();
                    for (int i = 0; i < channelJsonArray.length(); ++i) {
                        // parseSeriesChannel forces type 70, and any non-empty series logo or name
                        // then replaces the entry's own values.
                        NewChannel chl = NewChannel.parseSeriesChannel((JSONObject) channelJsonArray.get(i));
                        if (!TextUtils.isEmpty(logoUrl)) {
                            chl.setLogoUrl(logoUrl);
                        }
                        if (!TextUtils.isEmpty(seriesName)) {
                            chl.setSeriesName(seriesName);
                        }
                        channelsInThisPage.add(chl);
                    }
                    if (channelsInThisPage.size() > 0) {
                        channelsByPage.put(pageNo, channelsInThisPage);
                    }
                    // Returns this on success, and null when page, total_pages or total_results is
                    // missing or the JSON is malformed.
                    series = this;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return series;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            // Matches only other Series objects, on seriesId alone.
            if (o instanceof Series) {
                if (this.seriesId == ((Series) o).seriesId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.seriesId;
    }

    public String getPicUrl() { return getLogoUrl();}
    public void setPicUrl(String url) { this.logoUrl = url;}

    public int getCurrentNo(NewChannel channel) {
        // Returns 0 until every page is stored or when the channel is not found; a match on page 2
        // at index 4 gives (2 - 1) * 100 + 4 + 1 = 105.
        int res = 0;
        if (isEveryPageAcheived()) {
            for (int i = 1; i <= totalPageNumber; ++i) {
                ArrayList<NewChannel> chlsInPage = channelsByPage.get(i);
                if (chlsInPage != null) {
                    for (int j = 0; j < chlsInPage.size(); ++j) {
                        if (chlsInPage.get(j).equals(channel)) {
                            return (i - 1) * PAGE_SIZE_FOR_REQUEST_100 + j + 1;
                        }
                    }
                }
            }
        }
        return res;
    }

    public NewChannel getNextChannel(NewChannel channel) {
        NewChannel nextChl = null;
        int currentNo = getCurrentNo(channel);
        // A position equal to totalResultNumber is the last one, so it has no next channel.
        if (currentNo != 0 && currentNo < totalResultNumber) {
            // The 1-based current position equals the 0-based index of the next one: position 100
            // gives page 2, index 0.
            int nextChlPageNo = (currentNo / PAGE_SIZE_FOR_REQUEST_100) + 1;
            if (nextChlPageNo <= totalPageNumber) {
                int nextChlIndex = currentNo % PAGE_SIZE_FOR_REQUEST_100;
                nextChl = channelsByPage.get(nextChlPageNo).get(nextChlIndex);
            }
        }
        return nextChl;
    }

    @Override
    public String toString() {
        // Uses the same JSON shape as NewChannel.toString, but omits the tag, filesize and
        // duration.
        String ret;
        if (getId() == 0) {
            ret = "NULL";
        } else {
            JSONObject root = new JSONObject();
            try {
                root.put("status", 120000);
                if (getBannerImageUrl() != null) {
                    root.put("pic_id", 1);

                    JSONObject pic_obj = new JSONObject();
                    pic_obj.putOpt("location", getBannerImageUrl());

                    root.put("pic_obj", pic_obj);
                }

                JSONObject res_obj = new JSONObject();
                res_obj.put("status", 92000);
                res_obj.put("id", getId());
                res_obj.put("res_type", getType());
                res_obj.put("res_name", getName());
                res_obj.put("location", getUrl());
                res_obj.put("image_ver_url", getBackgroundImageUrl());
                res_obj.put("description", getDescription());
                res_obj.put("image_hor_url", getLogoUrl());
                res_obj.put("series_id", getSeriesID());
                res_obj.put("series_name", getSeriesName());

                res_obj.put("tab_name", getTabName());

                root.put("res_obj", res_obj);

                ret = root.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                ret = null;
            }
        }

        return ret;
    }
}
