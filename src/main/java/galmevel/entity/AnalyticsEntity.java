/*
 * Mutable record of one analytics event: an event id with string attributes, plus a flag, a
 * description, a previous version, a thread name, a throwable and an app key, on top of the
 * inherited item and timestamp. It has no logic of its own; callers fill it with setters and read
 * it back with getters.
 */
package galmevel.entity;

import java.util.Map;

public class AnalyticsEntity extends AbsGalmevelEntity {
    
    private String eventId;
    
    /**
     * Held by reference: the setter stores the caller's map itself, so later changes the caller
     * makes to that map show through getmAttributes.
     */
    private Map<String, String> attributes;
    
    private String flag;
    
    private String description;
    
    private String previousVersion;
    
    private String threadName;
    
    /**
     * Keeps the Throwable object itself rather than its text, so whoever reads the entity still
     * has its type and stack trace.
     */
    private Throwable exception;
    
    private String appkey;
    
    public String getEventId() {
        return eventId;
    }
    
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
    
    /**
     * The accessors for attributes are named getmAttributes and setmAttributes, not getAttributes,
     * so callers must use these exact names.
     */
    public Map<String, String> getmAttributes() {
        return attributes;
    }
    
    public void setmAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }
    
    public String getFlag() {
        return flag;
    }
    
    public void setFlag(String flag) {
        this.flag = flag;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getPreviousVersion() {
        return previousVersion;
    }
    
    public void setPreviousVersion(String previousVersion) {
        this.previousVersion = previousVersion;
    }
    
    public String getThreadName() {
        return threadName;
    }
    
    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }
    
    public Throwable getException() {
        return exception;
    }
    
    public void setException(Throwable exception) {
        this.exception = exception;
    }
    
    public String getAppkey() {
        return appkey;
    }
    
    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
    
}
