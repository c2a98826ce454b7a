/*
 * Holds the state of casting one channel to a DLNA renderer: the discovered UPnP devices, the
 * selected device, a success flag for each control command, and playback readings such as
 * transport state, positions, duration, mute and volume range. Positions, duration and mute are
 * kept as strings, while the volume values are ints. The resource item is limited to NewChannel:
 * setResItem rejects any other type and getResItem casts back. The no-argument constructor
 * therefore leaves the item null until a NewChannel is set.
 */
package galmevel.entity;

import galmevel.base.GalmevelResItem;
import galmevel.base.NewChannel;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;

public class DLNAEntity extends AbsGalmevelEntity {
    
    /**
     * Each success flag starts false and keeps whatever was last set; nothing in this class resets
     * the flags between commands.
     */
    private boolean playSuccess;

    private boolean pauseSuccess;

    private boolean stopSuccess;

    private boolean resumeSuccess;

    private boolean seekSuccess;

    private boolean setVoiceSuccess;

    private boolean setMuteSuccess;

    /**
     * 设备列表
     */
    private List<Device> devices = new ArrayList<Device>();

    /**
     * 当前选中的设备
     */
    private Device selectedDevice;
    
    /**
     * 暂停时当前的时间点
     */
    private String pausePosition;
    
    /**
     * 记录当前TranspostState
     */
    private String transportState;
    
    /**
     * 音量最小值
     */
    private int minVolumeValue;
    
    /**
     * 音量最大值
     */
    private int maxVolumeValue;
    
    /**
     * 当前想要seek的位置
     */
    private String seekingPosition;
    
    /**
     * 当前的播放的位置
     */
    private String positionInfo;
    
    /**
     * 节目总长
     */
    private String mediaTimeLenth;
    
    /**
     * 是否静音
     */
    private String isMute;
    
    /**
     * 当前音量
     */
    private int currentVoiceValue;


    /**
     * Leaves the resource item null; getResItem then returns null, because casting null succeeds.
     */
    public DLNAEntity() {
    }
    
    /**
     * Goes through the overriding setResItem, so passing null throws IllegalArgumentException
     * here, since null is not an instance of NewChannel.
     */
    public DLNAEntity(NewChannel item) {
        setResItem(item);
    }

    public boolean isPlaySuccess() {
        return playSuccess;
    }

    public void setPlaySuccess(boolean playSuccess) {
        this.playSuccess = playSuccess;
    }

    public boolean isPauseSuccess() {
        return pauseSuccess;
    }

    public void setPauseSuccess(boolean pauseSuccess) {
        this.pauseSuccess = pauseSuccess;
    }

    public boolean isStopSuccess() {
        return stopSuccess;
    }

    public void setStopSuccess(boolean stopSuccess) {
        this.stopSuccess = stopSuccess;
    }

    public boolean isResumeSuccess() {
        return resumeSuccess;
    }

    public void setResumeSuccess(boolean resumeSuccess) {
        this.resumeSuccess = resumeSuccess;
    }

    public boolean isSeekSuccess() {
        return seekSuccess;
    }

    public void setSeekSuccess(boolean seekSuccess) {
        this.seekSuccess = seekSuccess;
    }

    public boolean isSetVoiceSuccess() {
        return setVoiceSuccess;
    }

    public void setSetVoiceSuccess(boolean setVoiceSuccess) {
        this.setVoiceSuccess = setVoiceSuccess;
    }

    public boolean isSetMuteSuccess() {
        return setMuteSuccess;
    }

    public void setSetMuteSuccess(boolean setMuteSuccess) {
        this.setMuteSuccess = setMuteSuccess;
    }

    /**
     * Returns the live list, which starts empty rather than null; setDevices can replace it with
     * any list, including null.
     */
    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(Device selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    public String getPausePosition() {
        return pausePosition;
    }

    public void setPausePosition(String pausePosition) {
        this.pausePosition = pausePosition;
    }
    
    public String getTransportState() {
        return transportState;
    }
    
    public void setTransportState(String transportState) {
        this.transportState = transportState;
    }
    
    /**
     * The minimum and maximum volume both default to 0. Nothing checks that min is no greater than
     * max, or that currentVoiceValue lies between them.
     */
    public int getMinVolumeValue() {
        return minVolumeValue;
    }
    
    public void setMinVolumeValue(int minVolumeValue) {
        this.minVolumeValue = minVolumeValue;
    }
    
    public int getMaxVolumeValue() {
        return maxVolumeValue;
    }
    
    public void setMaxVolumeValue(int maxVolumeValue) {
        this.maxVolumeValue = maxVolumeValue;
    }
    
    public String getSeekingPosition() {
        return seekingPosition;
    }
    
    public void setSeekingPosition(String seekingPosition) {
        this.seekingPosition = seekingPosition;
    }
    
    public String getPositionInfo() {
        return positionInfo;
    }
    
    public void setPositionInfo(String positionInfo) {
        this.positionInfo = positionInfo;
    }
    
    public String getMediaTimeLenth() {
        return mediaTimeLenth;
    }
    
    public void setMediaTimeLenth(String mediaTimeLenth) {
        this.mediaTimeLenth = mediaTimeLenth;
    }
    
    public String getIsMute() {
        return isMute;
    }
    
    public void setIsMute(String isMute) {
        this.isMute = isMute;
    }
    
    public int getCurrentVoiceValue() {
        return currentVoiceValue;
    }
    
    public void setCurrentVoiceValue(int currentVoiceValue) {
        this.currentVoiceValue = currentVoiceValue;
    }

    @Override
    public NewChannel getResItem() {
        // Narrows the return type to NewChannel. The cast cannot fail here, because every store
        // goes through the overriding setResItem, which admits only NewChannel.
        return (NewChannel)super.getResItem();
    }
    
    @Override
    public void setResItem(GalmevelResItem resItem) {
        // Rejects null as well, because instanceof is false for null; e.g. setResItem(null) throws
        // instead of clearing the item.
        if(!(resItem instanceof NewChannel)) {
            throw new IllegalArgumentException("GalmevelResItem should be a NewChannel Object");
        }
        super.setResItem(resItem);
    }
    
    
    
}
