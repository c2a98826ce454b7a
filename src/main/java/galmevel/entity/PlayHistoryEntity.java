/*
 * Wraps a NewChannel as a play-history record. Most accessors read and write straight through to
 * the channel's own fields, while the total and current seconds and the channel type live on the
 * entity. The play date maps onto the inherited timestamp, so the inherited compareTo sorts the
 * most recently played entry first. toString serialises the channel's JSON plus the two time
 * fields, and two static helpers convert between channel and entity, passing null through.
 */
package galmevel.entity;

import galmevel.base.NewChannel;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayHistoryEntity extends AbsGalmevelEntity {
    /**
     * 总时间
     */
    private int totalSecond;
    
    /**
     * 频道类型
     */
    private String channelType;
    
    /**
     * 当前播放进度
     */
    private int currentSecond;

    /**
     * Stores the channel as given. setResItem is not overridden in this class, so the NewChannel
     * type check used by the player and DLNA entities does not apply here.
     */
    public PlayHistoryEntity(NewChannel item) {
        setResItem(item);
    }
    
    public int getTotalSecond() {
        return totalSecond;
    }

    public void setTotalSecond(int totalSecond) {
        this.totalSecond = totalSecond;
    }

    /**
     * These delegating accessors act on the shared channel object, so a change made through this
     * entity is seen by every other holder of the same NewChannel.
     */
    public String getContentPictruesUrl() {
        return getResItem().getBackgroundImageUrl();
    }

    public void setContentPictruesUrl(String contentPictruesUrl) {
        getResItem().setBackgroundImageUrl(contentPictruesUrl);
    }

    public String getRecommdesc() {
        return getResItem().getDescription();
    }

    public void setRecommdesc(String recommdesc) {
        getResItem().setDescription(recommdesc);
    }

    public String getImageTvUrl() {
        return getResItem().getBannerImageUrl();
    }

    public void setImageTvUrl(String imageTvUrl) {
        getResItem().setBannerImageUrl(imageTvUrl);
    }

    public void setCurrentSecond(int currentSecond) {
        this.currentSecond = currentSecond;
    }
    
    public int getCurrentSecond() {
        return currentSecond;
    }

    public String getUrl() {
        return getResItem().getUrl();
    }

    public void setUrl(String url) {
        getResItem().setUrl(url);
    }

    public int getPlayType() {
        return getResItem().getType();
    }

    public void setPlayType(int type) {
        getResItem().setType(type);
    }

    public String getName() {
        return getResItem().getName();
    }

    public void setName(String name) {
        getResItem().setName(name);
    }

    public String getChannelLogoUrl() {
        return getResItem().getLogoUrl();
    }

    public void setChannelLogoUrl(String channelLogoUrl) {
        getResItem().setLogoUrl(channelLogoUrl);
    }

    /**
     * Read-only: the id comes from the channel, and the entity has no setter for it.
     */
    public int getVideoid() {
        return getResItem().getId();
    }

    /**
     * The play date is the inherited updatedDate, so setPlayDate also changes where this entry
     * falls under compareTo.
     */
    public long getPlayDate() {
        return getUpdatedDate();
    }
    
    public void setPlayDate(long playdate) {
        setUpdatedDate(playdate);
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
    
    @Override
    public NewChannel getResItem() {
        return (NewChannel)super.getResItem();
    }
    
    @Override
    public String toString() {
        // Parses the channel's toString as JSON and adds currentTime and totalTime to it; e.g. a
        // channel string {"name":"A"} with 30 and 600 seconds yields an object with name,
        // currentTime 30 and totalTime 600.
        JSONObject object = null;
        try {
            object = new JSONObject(getResItem().toString());
            object.put("currentTime", getCurrentSecond());
            object.put("totalTime", getTotalSecond());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If parsing fails, object stays null and the literal text "null" is returned. If a later
        // put fails, the partly filled object is still returned.
        return object == null ? "null" : object.toString();
    }
    
    /**
     * A null channel gives null instead of an entity whose delegated calls would all fail.
     */
    public static PlayHistoryEntity channel2PlayHistoryEntity(NewChannel item) {
        return item == null ? null : new PlayHistoryEntity(item);
    }
    
    /**
     * Returns the same channel instance that the entity holds, not a copy.
     */
    public static NewChannel playHistoryEntity2Channel(PlayHistoryEntity entity) {
        return entity == null ? null : entity.getResItem();
    }
}
