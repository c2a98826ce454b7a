/*
 * Carries one flag telling whether the item exists, on top of the inherited item and timestamp;
 * the flag is false until set.
 */
package galmevel.entity;

public class CollectionEntity extends AbsGalmevelEntity {
    
    private boolean exist;
    
    
    public boolean isExist() {
        return exist;
    }
    
    public void setExist(boolean exist) {
        this.exist = exist;
    }
    
}
