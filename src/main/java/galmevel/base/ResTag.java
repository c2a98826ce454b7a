/*
 * Holds five descriptive text fields of a resource, each defaulting to "N/A". It is built from a
 * JSON object keyed by five fixed strings and written back with the same keys, so the output of
 * toString parses back into an equal set of values.
 */
package galmevel.base;

import org.json.JSONException;
import org.json.JSONObject;

public class ResTag {

    protected String videoType;
    protected String videoTime;
    protected String videoArea;
    protected String videoDirector;
    protected String videoActor;

    /**
     * The "N/A" defaults remain for any key the parsed JSON lacks.
     */
    public ResTag() {
        videoType = "N/A";
        videoTime = "N/A";
        videoArea = "N/A";
        videoDirector = "N/A";
        videoActor = "N/A";
    }

    public static ResTag parseResExtraBrief(JSONObject obj) {
        // Always returns an instance: on a JSON error, the fields set before the failure are kept
        // and the rest stay "N/A".
        ResTag extra = new ResTag();
        try {
            // Each key, when present, is read as a string into the setter it is paired with here;
            // toString writes the same keys.
            if (obj.has("类型")) {
                extra.setVideoType(obj.getString("类型"));
            }
            if (obj.has("演员")) {
                extra.setVideoActor(obj.getString("演员"));
            }
            if (obj.has("地区")) {
                extra.setVideoArea(obj.getString("地区"));
            }
            if (obj.has("导演")) {
                extra.setVideoDirector(obj.getString("导演"));
            }
            if (obj.has("年代")) {
                extra.setVideoTime(obj.getString("年代"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra;
    }

    public String toString() {
        // Writes all five keys on every call, so a parsed tag that kept the "N/A" defaults
        // serializes them explicitly.
        JSONObject res = new JSONObject();
        try {
            res.put("演员", getVideoActor());
            res.put("地区", getVideoArea());
            res.put("导演", getVideoDirector());
            res.put("年代", getVideoTime());
            res.put("类型", getVideoType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res.toString();
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoArea() {
        return videoArea;
    }

    public void setVideoArea(String videoArea) {
        this.videoArea = videoArea;
    }

    public String getVideoDirector() {
        return videoDirector;
    }

    public void setVideoDirector(String videoDirector) {
        this.videoDirector = videoDirector;
    }

    public String getVideoActor() {
        return videoActor;
    }

    public void setVideoActor(String videoActor) {
        this.videoActor = videoActor;
    }
}
