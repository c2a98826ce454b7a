/*
 * Turns server JSON into resource items, writes them back to JSON and to a Parcel, and picks which
 * URL and bitrate to play. parseChannel and parseListChannel read a root that wraps a res_obj,
 * parseSeriesChannel reads one flat entry, and parseOneChannel merges the entries of an array into
 * one factory-built item. toString emits the same nested shape that parseChannel reads.
 * setBandWidth supplies the alternative streams, and updateBandWidths then sets realPlayUrl and
 * realPlayBandWidth from them, which getRealPlayUrl and getRealPlayBandWidth report. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package galmevel.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Equality and hash code depend on id alone, so two instances with the same id count as the same
 * channel whatever their other fields hold.
 */
public class NewChannel extends GalmevelResItem implements Parcelable {
    /**
     * Final and set only by the constructors; toString prints "NULL" when it is 0.
     */
    protected final int id;

    /**
     * Optional set of alternative streams; while it is null, updateBandWidths changes nothing
     * except for the original definition, and getRealPlayUrl falls back to getUrl.
     */
    protected BandWidth mBandWidth;

    public NewChannel(int id) {
        this.id = id;
    }

    /**
     * parse channel from json data
     *
     * @return null if the status of the root or of res_obj does not match
     */
    public static NewChannel parseChannel(JSONObject root) {
        // Stays null unless root has status 120000 and a res_obj whose own status is 92000 and
        // which carries an id.
        NewChannel channel = null;
        try {

            // A root without status skips parsing entirely, and the title and banner block below
            // is skipped too because channel is still null.
            if (root.has("status")) {
                if (root.getInt("status") == 120000 && root.has("res_obj")) {
                    JSONObject channelJson = root.getJSONObject("res_obj");
                    if (channelJson != null && channelJson.getInt("status") == 92000) {
                        if (channelJson.has("id")) {
                            int channelId = channelJson.getInt("id");
                            // Because the instance is assigned here, a JSONException thrown
                            // further on, such as for an unlisted res_type, returns this partly
                            // filled item instead of null.
                            channel = new NewChannel(channelId);
                            // res_type is required here; if it is absent, getInt throws and the
                            // remaining fields are never read.
                            int type = channelJson.getInt("res_type");
                            // Types 30, 32, 81 and 82 need no extra fields, 80 also reads filesize
                            // and duration, and any other value throws; 70 is rejected here,
                            // unlike in parseListChannel.
                            switch (type) {
                                case 30:
                                case 32:
                                case 81:
                                case 82:
                                    break;
                                case 80:
                                    if (channelJson.has("filesize")) {
                                        channel.setFileLength(channelJson.getInt("filesize"));
                                    }
                                    if (channelJson.has("duration")) {
                                        channel.setDuration(channelJson.getInt("duration"));
                                    }
                                    break;
                                default:
                                    throw new JSONException("channel type is illegal");
                            }
                            // Set only after the switch has accepted the value.
                            channel.setType(type);
                            // Each of these keys is optional, and a missing one leaves the
                            // inherited field unchanged.
                            if (channelJson.has("res_name")) {
                                channel.setName(channelJson.getString("res_name"));
                            }

                            if (channelJson.has("image_ver_url")) {
                                // image_ver_url fills the background image, while image_hor_url
                                // below fills the logo.
                                channel.setBackgroundImageUrl(channelJson.getString
                                        ("image_ver_url"));
                            }
                            if (channelJson.has("location")) {
                                channel.setUrl(channelJson.getString("location"));
                            }

                            if (channelJson.has("description")) {
                                channel.setDescription(channelJson.getString("description"));
                            }
                            if (channelJson.has("image_hor_url")) {
                                channel.setLogoUrl(channelJson.getString("image_hor_url"));
                            }
                        }
                    }
                }
            }
            // Title and banner live on the root rather than on res_obj, and they are applied only
            // once a channel exists.
            if (channel != null) {
                if (root.has("title")) {
                    String title = root.getString("title");
                    // An empty title is ignored, so it never overwrites an existing one.
                    if (!TextUtils.isEmpty(title)) {
                        channel.setTitle(title);
                    }
                }
                if (root.has("pic_id")) {
                    // A pic_id of 0, or a null pic_obj, means no banner is read; toString writes
                    // pic_id 1 whenever a banner is set.
                    if (root.getInt("pic_id") != 0) {
                        if (!root.isNull("pic_obj")) {
                            JSONObject pic_obj = root.getJSONObject("pic_obj");
                            if (pic_obj.has("location")) {
                                channel.setBannerImageUrl(pic_obj.getString("location"));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The error is only logged, so the caller receives null or whatever the channel had
            // received before the failure.
            e.printStackTrace();
        }
        return channel;
    }

    public static NewChannel parseListChannel(JSONObject root) {

        // Same flow as parseChannel, except that res_type 70 is also accepted.
        NewChannel channel = null;
        try {

            if (root.has("status")) {
                if (root.getInt("status") == 120000 && root.has("res_obj")) {
                    JSONObject channelJson = root.getJSONObject("res_obj");
                    if (channelJson != null && channelJson.getInt("status") == 92000) {
                        if (channelJson.has("id")) {
                            int channelId = channelJson.getInt("id");
                            channel = new NewChannel(channelId);
                            int type = channelJson.getInt("res_type");
                            switch (type) {
                                case 30:
                                case 32:
                                // The one type this method accepts that parseChannel rejects.
                                case 70:
                                case 81:
                                case 82:
                                    break;
                                case 80:
                                    if (channelJson.has("filesize")) {
                                        channel.setFileLength(channelJson.getInt("filesize"));
                                    }
                                    if (channelJson.has("duration")) {
                                        channel.setDuration(channelJson.getInt("duration"));
                                    }
                                    break;
                                default:
                                    throw new JSONException("channel type is illegal");
                            }
                            channel.setType(type);

                            if (channelJson.has("res_name")) {
                                channel.setName(channelJson.getString("res_name"));
                            }
                            if (channelJson.has("image_ver_url")) {
                                channel.setBackgroundImageUrl(channelJson.getString
                                        ("image_ver_url"));
                            }
                            if (channelJson.has("location")) {
                                channel.setUrl(channelJson.getString("location"));
                            }

                            if (channelJson.has("description")) {
                                channel.setDescription(channelJson.getString("description"));
                            }
                            if (channelJson.has("image_hor_url")) {
                                channel.setLogoUrl(channelJson.getString("image_hor_url"));
                            }
                        }
                    }
                }
            }

            if (channel != null) {
                if (root.has("title")) {
                    String title = root.getString("title");
                    if (!TextUtils.isEmpty(title)) {
                        channel.setTitle(title);
                    }
                }
                if (root.has("pic_id")) {
                    if (root.getInt("pic_id") != 0) {
                        if (!root.isNull("pic_obj")) {
                            JSONObject pic_obj = root.getJSONObject("pic_obj");
                            if (pic_obj.has("location")) {
                                channel.setBannerImageUrl(pic_obj.getString("location"));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Parses one entry of a series page; the type of the result is always 70.
     */
    public static NewChannel parseSeriesChannel(JSONObject root) {
        // Reads an entry that has no root/res_obj wrapper: status 92000 and id sit on the object
        // itself.
        NewChannel channel = null;
        try {
            if (root.has("status")) {
                if (root.getInt("status") == 92000) {
                    if (root.has("id")) {
                        int channelId = root.getInt("id");
                        channel = new NewChannel(channelId);
                        // series_id is read before the type check, so it is set even when the type
                        // then throws.
                        if (root.has("series_id")) {
                            channel.setSeriesID(root.getInt("series_id"));
                        }
                        int type = root.getInt("res_type");
                        switch (type) {
                            case 30:
                            case 32:
                            // Accepts 60 but not 70 as input, and never reads image_hor_url;
                            // Series supplies the logo afterwards.
                            case 60:
                            case 81:
                            case 82:
                                break;
                            case 80:
                                if (root.has("filesize")) {
                                    channel.setFileLength(root.getInt("filesize"));
                                }
                                if (root.has("duration")) {
                                    channel.setDuration(root.getInt("duration"));
                                }
                                break;
                            default:
                                throw new JSONException("channel type is illegal");
                        }
                        // The parsed res_type only decides whether filesize and duration are read;
                        // the stored type is forced to 70.
                        channel.setType(70);

                        if (root.has("res_name")) {
                            channel.setName(root.getString("res_name"));
                        }
                        if (root.has("image_ver_url")) {
                            channel.setBackgroundImageUrl(root.getString("image_ver_url"));
                        }
                        if (root.has("location")) {
                            channel.setUrl(root.getString("location"));
                        }

                        if (root.has("description")) {
                            channel.setDescription(root.getString("description"));
                        }
                    }
                }
            }

            // Title and banner come from the same object here, since there is no separate root.
            if (channel != null) {
                if (root.has("title")) {
                    String title = root.getString("title");
                    if (!TextUtils.isEmpty(title)) {
                        channel.setTitle(title);
                    }
                }
                if (root.has("pic_id")) {
                    if (root.getInt("pic_id") != 0) {
                        if (!root.isNull("pic_obj")) {
                            JSONObject pic_obj = root.getJSONObject("pic_obj");
                            if (pic_obj.has("location")) {
                                channel.setBannerImageUrl(pic_obj.getString("location"));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * parse one resource item from a json array; every entry writes its fields into the same item
     *
     * @return null if an entry is missing, has a wrong status or has no id
     */
    public static GalmevelResItem parseOneChannel(JSONArray results) {
        // One item is shared across the loop, so each later entry overwrites the fields written by
        // earlier ones.
        GalmevelResItem channel = null;
        try {
            // An entry that is not an object, has a status other than 92000 or lacks an id makes
            // the whole call return null, discarding earlier entries.
            for (int i = 0; i < results.length(); ++i) {
                JSONObject media = results.optJSONObject(i);
                if (media == null)
                    return null;
                if (92000 != media.getInt("status")) {
                    return null;
                }
                if (!media.has("id")) {
                    return null;
                }
                int channelId = media.getInt("id");
                // Without res_type, no item is created; if none exists yet, the continue below
                // skips the entry.
                if (media.has("res_type")) {
                    int type = media.getInt("res_type");
                    switch (type) {
                        case 30:
                        case 32:
                        case 60:
                        case 70:
                        case 81:
                        case 82:
                            break;
                        case 80:
                            // Type 80 always builds a fresh item, replacing any earlier one. Other
                            // accepted types build one only if none exists yet, so for entries
                            // (type 30, id 5) then (type 30, id 6) the result keeps id 5 but takes
                            // its name and URLs from the second entry.
                            channel = GalmevelResItemFactory.createGalmevelResItem(type,
                                                                               channelId);
                            if (media.has("filesize")) {
                                channel.setFileLength(media.getInt("filesize"));
                            }
                            if (media.has("duration")) {
                                channel.setDuration(media.getInt("duration"));
                            }
                            break;
                        default:
                            throw new JSONException("channel type is illegal");
                    }
                    if (channel == null)
                        channel = GalmevelResItemFactory.createGalmevelResItem(type,
                                                                           channelId);
                }
                if (channel == null)
                    continue;
                // set res tag
                if (media.has("tag_obj")) {
                    // The tag is parsed into a ResTag whose missing keys read "N/A".
                    channel.setResTag(ResTag.parseResExtraBrief(media.getJSONObject("tag_obj")));
                }
                if (media.has("res_name")) {
                    channel.setName(media.getString("res_name"));
                }
                if (media.has("image_ver_url")) {
                    channel.setBackgroundImageUrl(media.getString("image_ver_url"));
                }
                if (media.has("location")) {
                    channel.setUrl(media.getString("location"));
                }

                if (media.has("description")) {
                    channel.setDescription(media.getString("description"));
                }
                if (media.has("image_hor_url")) {
                    channel.setLogoUrl(media.getString("image_hor_url"));
                }
                if (media.has("series_id")) {
                    channel.setSeriesID(media.getInt("series_id"));
                }
            }

        } catch (JSONException e) {
            // Logged only; the item built so far is still returned.
            e.printStackTrace();
        }

        return channel;
    }

    public boolean hasUrl() {
        // url is the inherited field that setUrl fills.
        return !TextUtils.isEmpty(url);
    }

    @Override
    public boolean equals(Object o) {
        // Only NewChannel instances can match, so a Series with the same id is never equal to a
        // channel.
        if (o != null) {
            if (o instanceof NewChannel) {
                if (this.id == ((NewChannel) o).id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns id, which keeps hashing consistent with equals.
        return this.id;
    }

    @Override
    public String toString() {
        String ret;
        if (id == 0) {
            ret = "NULL";
        } else {
            // Builds the same root/res_obj nesting, status values and keys that parseChannel
            // reads, so the result can be parsed back.
            JSONObject root = new JSONObject();
            try {
                root.put("status", 120000);
                if (getBannerImageUrl() != null) {
                    // parseChannel reads pic_obj only when pic_id is non-zero, so 1 is written to
                    // make the banner round-trip.
                    root.put("pic_id", 1);

                    JSONObject pic_obj = new JSONObject();
                    pic_obj.putOpt("location", getBannerImageUrl());

                    root.put("pic_obj", pic_obj);
                }

                JSONObject res_obj = new JSONObject();
                res_obj.put("status", 92000);
                res_obj.put("id", getId());
                res_obj.put("res_type", getType());
                // org.json drops a key whose value is null, so unset fields are omitted and the
                // parser's has() checks leave them at their defaults.
                res_obj.put("res_name", getName());
                res_obj.put("location", getUrl());
                res_obj.put("image_ver_url", getBackgroundImageUrl());
                res_obj.put("description", getDescription());
                res_obj.put("image_hor_url", getLogoUrl());
                // filesize and duration are written only for type 80, the only type whose parsers
                // read them.
                if (getType() == 80) {
                    res_obj.put("filesize", getFileLength());
                    res_obj.put("duration", getDuration());
                }
                // series_name and tab_name are written, but none of the parsers in this class
                // reads them back.
                res_obj.put("series_id", getSeriesID());
                res_obj.put("series_name", getSeriesName());

                res_obj.put("tab_name", getTabName());

                if (getResTag() != null) {
                    // ResTag.toString yields JSON, which is re-parsed so the tag nests as an
                    // object rather than a string.
                    res_obj.put("tag_obj", new JSONObject(getResTag().toString()));
                }

                root.put("res_obj", res_obj);

                ret = root.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                // A serialization failure returns null rather than a partial string.
                ret = null;
            }
        }

        return ret;
    }

    /**
     * Starts at 800000, the same value that updateBandWidths sets for the original definition.
     */
    private long realPlayBandWidth = 800000;
    private String realPlayUrl;

    /**
     * Rebuilds instances through the Parcel constructor below.
     */
    public static final Creator<NewChannel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new NewChannel(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new NewChannel[i];
        }
    };

    @Override
    public int describeContents() { return 0; }

    /**
     * The read order must match writeToParcel field for field. A mismatch shifts every later
     * value.
     */
    public NewChannel(Parcel source) {
        this.id = source.readInt();
        this.type = source.readInt();
        this.url = source.readString();
        this.name = source.readString();
        this.logoUrl = source.readString();
        this.description = source.readString();
        this.backgroundImageUrl = source.readString();
        this.bannerImageUrl = source.readString();
        this.title = source.readString();
        this.price = source.readFloat();
        this.discount = source.readFloat();
        this.seriesId = source.readInt();
        this.seriesName = source.readString();
        // type has already been read at this point, so isVOD decides here exactly as it did when
        // writing, keeping the optional duration and fileLength in step.
        if (isVOD()) {
            this.duration = source.readInt();
            this.fileLength = source.readInt();
        }
        this.tabName = source.readString();
    }
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // Bandwidth data, the real play URL and bitrate, the video definition and the tag are not
        // written, so after unparcelling they return to their initial values.
        parcel.writeInt(this.id);
        parcel.writeInt(this.type);
        parcel.writeString(this.url);
        parcel.writeString(this.name);
        parcel.writeString(this.logoUrl);
        parcel.writeString(this.description);
        parcel.writeString(this.backgroundImageUrl);
        parcel.writeString(this.bannerImageUrl);
        parcel.writeString(this.title);
        parcel.writeFloat(this.price);
        parcel.writeFloat(this.discount);
        parcel.writeInt(this.seriesId);
        parcel.writeString(this.seriesName);
        // The duration and fileLength ints are present only for types that isVOD accepts, which
        // changes the parcel's layout.
        if (isVOD()) {
            parcel.writeInt(this.duration);
            parcel.writeInt(this.fileLength);
        }
        parcel.writeString(this.tabName);
    }

    public boolean isVOD() {
        // True for types 70, 80, 81 and 82, and false for every other type.
        boolean flag = false;
        switch (this.type) {
            case 80:
            case 81:
            case 82:
            case 70:
                flag = true;
                break;
        }

        return flag;
    }
    @Override
    public int getId() { return this.id; }

    public BandWidth getBandWidth() {
        return this.mBandWidth;
    }
    public void setBandWidth(BandWidth mBandWidth) {
        this.mBandWidth = mBandWidth;
    }

    /**
     * 获取当前播放码率所对应的url
     */
    public String getRealPlayUrl() {
        // The selected URL is used only when both bandwidth data and a selected URL exist;
        // otherwise the base url is used.
        return (mBandWidth != null && realPlayUrl != null) ? realPlayUrl : getUrl();
    }

    /**
     * 获取当前播放码率
     */
    public long getRealPlayBandWidth() {
        return realPlayBandWidth;
    }

    public void setRealPlayUrl(String realPlayUrl) {
        this.realPlayUrl = realPlayUrl;
    }

    public void setRealPlayBandWidth(long realPlayBandWidth) {
        this.realPlayBandWidth = realPlayBandWidth;
    }

    private BandWidth.VideoDefinition videoDefinition = BandWidth.VideoDefinition.ORIGINAL_DEFINITION;
    /**
     * Call after setBandWidth: it reads mBandWidth at the moment it runs and does not react to
     * later changes.
     */
    public void updateBandWidths(BandWidth.VideoDefinition videoDefinition) {

        // Recorded before the switch, so when no stream matches, getVideoDefinition still reports
        // the requested definition even though the play URL is unchanged.
        this.videoDefinition = videoDefinition;

        switch (this.videoDefinition) {
            case ORIGINAL_DEFINITION:
                // 原画码率写死是800k
                realPlayUrl = url;
                realPlayBandWidth = 800000;
                break;
            case STANDARD_DEFINITION:
                // Example: with no SD URL but an HD URL, the call recurses as HIGH_DEFINATION,
                // which also overwrites videoDefinition, so getVideoDefinition then reports
                // HIGH_DEFINATION.
                if (mBandWidth != null && mBandWidth.getSdVideoUrl() != null) {
                    realPlayUrl = mBandWidth.getSdVideoUrl();
                    realPlayBandWidth = mBandWidth.getSdBandWidth();
                } else if (mBandWidth != null && mBandWidth.getHdVideoUrl()!=null){
                    updateBandWidths(BandWidth.VideoDefinition.HIGH_DEFINATION);
                }
                break;
            case HIGH_DEFINATION:
                // No fallback here: without an HD URL, the previous play URL and bitrate remain.
                if (mBandWidth != null && mBandWidth.getHdVideoUrl() != null) {
                    realPlayUrl = mBandWidth.getHdVideoUrl();
                    realPlayBandWidth = mBandWidth.getHdBandWidth();
                }
                break;
            case SUPER_DEFINATION:
                // Likewise without fallback; a missing UD URL leaves the previous selection in
                // place.
                if (mBandWidth != null && mBandWidth.getUdVideoUrl() != null){
					realPlayUrl = mBandWidth.getUdVideoUrl();
					realPlayBandWidth = mBandWidth.getUdBandWidth();
				}
				break;
        }
    }

    public BandWidth.VideoDefinition getVideoDefinition() {
        return videoDefinition;
    }

    public boolean isMultiRate() {
        // Requires both SD and HD URLs; the UD URL plays no part.
        return mBandWidth != null
                && mBandWidth.getSdVideoUrl() != null
                && mBandWidth.getHdVideoUrl() != null;
    }
}
