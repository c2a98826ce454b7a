/*
 * Turns the query parameters of a URI into a NewChannel or a language code, using parseQueryParams
 * for decoding. Both channel parsers read named parameters in order, and a later duplicate
 * overwrites an earlier one. They build a channel only when the required fields are present and
 * the type is channel, vod or series; otherwise they return null.
 */
package galmevel.ishipinsdk.fragments;

import android.util.Log;

import galmevel.base.NewChannel;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class IShipinWebViewController {
    /**
     * Needs a non-zero id from id or videoId, plus videoName, type, location and image; tabName,
     * seriesid and seriesname are optional. For example,
     * location=u&type=vod&videoName=A&videoId=5&image=p gives channel 5 with type code 80 and
     * series id 0.
     */
    public static NewChannel parseSeriesChannel(URI uri) {
        int id = 0;
        NewChannel channel = null;
        List<NameValuePair> pairs = parseQueryParams(uri);
        if (pairs != null) {
            String displayedName = null;
            int seriesId = 0;
            String seriesName = null;
            String tabName = null;
            String logoUrl = null;
            String url = null;
            String type = null;
            // A non-numeric id or seriesid ends the loop. Pairs read before it are kept and pairs
            // after it are ignored, so a required field that comes later leaves the result null.
            try {
                for (NameValuePair pair : pairs) {
                    if (pair.getName().equals("location")) {
                        url = pair.getValue();
                    }
                    if (pair.getName().equals("type")) {
                        type = pair.getValue();
                    }
                    if (pair.getName().equals("videoName")) {
                        displayedName = pair.getValue();
                    }
                    // Either name sets the id; if both occur, the later one wins.
                    if (pair.getName().equals("id") || pair.getName().equals("videoId")) {
                        id = Integer.parseInt(pair.getValue());
                    }
                    if (pair.getName().equals("image")) {
                        logoUrl = pair.getValue();
                    }
                    if (pair.getName().equals("tabName")) {
                        tabName = pair.getValue();
                    }
                    if (pair.getName().equals("seriesid")) {
                        seriesId = Integer.parseInt(pair.getValue());
                    }
                    if (pair.getName().equals("num")) {
                        pair.getValue();
                    }
                    if (pair.getName().equals("seriesname")) {
                        seriesName = pair.getValue();
                    }
                }
            } catch (NumberFormatException e) {
                Log.w(IShipinWebViewController.class.getSimpleName(), "" + e);
            }
            // A zero id counts as missing, so id=0 yields null even when every other field is set.
            if (!(id == 0 || displayedName == null || type == null || url == null || logoUrl == null)) {
                channel = new NewChannel(id);
                channel.setUrl(url);
                channel.setName(displayedName);
                channel.setLogoUrl(logoUrl);
                channel.setTabName(tabName);
                channel.setSeriesID(seriesId);
                // seriesName is set only when present, while tabName and seriesId are set even
                // when they are null or 0.
                if (seriesName != null) {
                    channel.setSeriesName(seriesName);
                }
                // Any type other than the three listed discards the channel already built and
                // returns null.
                switch (type) {
                    case "channel":
                        channel.setType(30);
                        break;
                    case "vod":
                        channel.setType(80);
                        break;
                    case "series":
                        channel.setType(70);
                        break;
                    default:
                        channel = null;
                        break;
                }
            }
        }
        return channel;
    }

    /**
     * Stricter than parseSeriesChannel: the id comes only from videoId, tabName is required, and
     * there are no series fields. A non-numeric videoId is not caught, so the
     * NumberFormatException reaches the caller.
     */
    public static NewChannel parseVideoChannel(URI uri) {
        NewChannel channel = null;
        List<NameValuePair> list = parseQueryParams(uri);
        if (list != null) {
            String type = null;
            String url = null;
            int id = 0;
            String name = null;
            String logoUrl = null;
            String tabName = null;
            for (NameValuePair pair : list) {
                if (pair.getName().equals("location")) {
                    url = pair.getValue();
                }
                if (pair.getName().equals("videoName")) {
                    name = pair.getValue();
                }
                if (pair.getName().equals("videoId")) {
                    id = Integer.parseInt(pair.getValue());
                }
                if (pair.getName().equals("image")) {
                    logoUrl = pair.getValue();
                }
                if (pair.getName().equals("tabName")) {
                    tabName = pair.getValue();
                }
                if (pair.getName().equals("type")) {
                    type = pair.getValue();
                }
            }
            if (!(url == null || id == 0 || name == null || logoUrl == null || tabName == null || type == null)) {
                channel = new NewChannel(id);
                channel.setUrl(url);
                channel.setTabName(tabName);
                channel.setName(name);
                channel.setLogoUrl(logoUrl);
                switch (type) {
                    case "channel":
                        channel.setType(30);
                        break;
                    case "vod":
                        channel.setType(80);
                        break;
                    case "series":
                        channel.setType(70);
                        break;
                    default:
                        channel = null;
                        break;
                }
            }
        }
        return channel;
    }

    /**
     * Returns the last languageType value, or null if that parameter is absent.
     */
    public static String parseLanguageType(URI uri) {
        String languageType = null;
        for (NameValuePair pair : parseQueryParams(uri)) {
            if (pair.getName().equals("languageType")) {
                languageType = pair.getValue();
            }
        }
        return languageType;
    }

    /**
     * Decodes the raw query as UTF-8. If URLEncodedUtils throws IllegalArgumentException, the
     * trace is printed and null is returned, which the channel parsers turn into a null channel.
     */
    private static List<NameValuePair> parseQueryParams(URI uri) {
        List<NameValuePair> params = null;
        try {
            params = URLEncodedUtils.parse(uri, "UTF-8");
            return params;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return params;
        }
    }
}
