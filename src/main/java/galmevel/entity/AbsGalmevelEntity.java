/*
 * Base holder shared by the entity classes: it pairs a GalmevelResItem with an update timestamp
 * and orders entities by that timestamp, so a sort puts the newest first.
 */
package galmevel.entity;

import galmevel.base.GalmevelResItem;

public abstract class AbsGalmevelEntity implements Comparable<AbsGalmevelEntity> {
    
    private GalmevelResItem resItem;
    
    private long updatedDate;
    
    /**
     * @return the resItem
     */
    public GalmevelResItem getResItem() {
        return resItem;
    }
    
    /**
     * @param resItem the resItem to set
     */
    public void setResItem(GalmevelResItem resItem) {
        this.resItem = resItem;
    }
    
    public long getUpdatedDate() {
        return updatedDate;
    }
    
    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }
    
    @Override
    public int compareTo(AbsGalmevelEntity another) {
        // Compares the timestamps directly instead of subtracting them, so a large gap between two
        // long values cannot overflow an int; e.g. 200 against 100 gives -1, which places the
        // later entity earlier in an ascending sort.
        return getUpdatedDate() > another.getUpdatedDate() ? -1 : getUpdatedDate() < another.getUpdatedDate() ? 1 : 0;
    }
    
}
