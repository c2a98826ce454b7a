/*
 * Holds the playback state for one NewChannel: the total, current and actual play times, a resume
 * percentage, where the channel came from, and whether playback resumes. The string constants are
 * named as Bundle extra keys for the channel, the resume flag, the origin and the resume
 * percentage. The current time, total time and percentage setters store values only when the
 * channel is VOD; otherwise these fields keep their current value, which is 0 unless it was set
 * while a VOD channel was held.
 */
package galmevel.entity;

import galmevel.base.GalmevelResItem;
import galmevel.base.NewChannel;

public class PlayerEntity extends AbsGalmevelEntity {
    
    public static final String BUNDLE_EXTRA_KEY_CHANNEL = "bundle_extra_key_channel";
    public static final String BUNDLE_EXTRA_KEY_CHANNEL_IS_RESUMING = "bundle_extra_key_channel_is_resuming";
    public static final String BUNDLE_EXTRA_KEY_CHANNEL_ORIGIN = "bundle_extra_key_channel_origin";
    public static final String BUNDLE_EXTRA_KEY_CHANNEL_RESUMING_PERCETAGE = "bundle_extra_key_channel_resuming_percentage";
    
    /**
     * Record where the channel was form.
     */
    public static enum ChannelOrigin {
    	/** Normal. */
        NORMAL, 
        /** play history. */
        PLAYHISTORY,
        /** Downloaded. */
        DOWNLOAD
    };

    /**
     * total time.
     */
    private int totalTime;
    /**
     * current time.
     */
    private int currentTime;
    /**
     * time used.
     */
    private int realPlayTime;
    /**
     * percentage used to resume play.
     */
    private int channelPercentage;
    /**
     * Where was this achannel form.
     */
    private ChannelOrigin origin; 
    /**
     * whether the channel is resumable.
     */
    private boolean isResume;

    /**
     * Sets the default origin and resume flag, then stores the item. setResItem rejects anything
     * that is not a NewChannel, including null, with IllegalArgumentException.
     */
    public PlayerEntity(NewChannel item) {
        origin = ChannelOrigin.NORMAL;
        isResume = false;
        setResItem(item);
    }

    /**
     * @return the currentTime
     */
    public int getCurrentTime() {
        return currentTime;
    }
    
    /**
     * @param currentTime the currentTime to set
     */
    public void setCurrentTime(int currentTime) {
        // The write is dropped silently for a non-VOD channel; e.g. setCurrentTime(120) on a
        // channel whose isVOD() is false leaves currentTime at its earlier value.
        if(getResItem().isVOD()) {
            this.currentTime = currentTime;
        }
    }
    
    /**
     * @return the totalTime
     */
    public int getTotalTime() {
        return totalTime;
    }
    
    /**
     * @param totalTime the totalTime to set
     */
    public void setTotalTime(int totalTime) {
        if(getResItem().isVOD()) {
            this.totalTime = totalTime;
        }
    }
    

    public int getChannelPercentage() {
        return channelPercentage;
    }

    /**
     * Uses the same VOD guard as the time setters; the value is not checked against a 0 to 100
     * range.
     */
    public void setChannelPercentage(int channelPercentage) {
        if (getResItem().isVOD()) {
            this.channelPercentage = channelPercentage;
        }
    }

    public ChannelOrigin getOrigin() {
        return origin;
    }

    public void setOrigin(ChannelOrigin origin) {
        this.origin = origin;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setIsResume(boolean resume) {
        this.isResume = resume;
    }

    public int getRealPlayTime() {
        return realPlayTime;
    }
    
    /**
     * Unlike the other time fields, realPlayTime is stored for every channel type.
     */
    public void setRealPlayTime(int realPlayTime) {
        this.realPlayTime = realPlayTime;
    }

    @Override
    public NewChannel getResItem() {
        return (NewChannel) super.getResItem();
    }

    @Override
    public void setResItem(GalmevelResItem resItem) {
        // Null fails this test as well, so the item can never be cleared, and the cast in
        // getResItem cannot fail.
        if (!(resItem instanceof NewChannel)) {
            throw new IllegalArgumentException("GalmevelResItem should be a NewChannel Object");
        }
        super.setResItem(resItem);
    }
}
