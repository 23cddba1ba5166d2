package com.evtetec.platform.event.org;

import com.evtetec.core.common.event.LocalEvent;

import java.util.List;

/**
 * @ClassName: MenuEvent
 *
 */
public class MenuEvent extends LocalEvent {

    private static final long serialVersionUID = 1L;

    private List<String> ids;

    private String removeCacheKey;

    private String menuCategory;

    private String operateFlag;

    /**
     * All fields stay null.
     */
    public MenuEvent() {
        super();
    }

    /**
     * @param source
     */
    public MenuEvent(Object source) {
        // Sets only the source; ids, category, flag and cache key stay null.
        super(source);
    }

    /**
     * @param menuIds
     * @param type
     * @param flag
     * @param removeCacheKey
     */
    public MenuEvent(List<String> menuIds, String type, String flag, String removeCacheKey) {
        // Calls the no-arg super constructor implicitly. The list is stored as given, not copied,
        // so later changes to menuIds show through getIds.
        this.ids = menuIds;
        this.menuCategory = type;
        this.operateFlag = flag;
        this.removeCacheKey = removeCacheKey;
    }

    /**
     * @param menuIds
     * @param type
     * @param flag
     */
    public MenuEvent(List<String> menuIds, String type, String flag) {
        // Same as the four-argument form, but removeCacheKey stays null.
        this.ids = menuIds;
        this.menuCategory = type;
        this.operateFlag = flag;
    }


    /**
     * @return the ids
     */
    public List<String> getIds() {
        return ids;
    }

    /**
     * @param ids the ids to set
     */
    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    /**
     * @return the removeCacheKey
     */
    public String getRemoveCacheKey() {
        return removeCacheKey;
    }

    /**
     * @param removeCacheKey the removeCacheKey to set
     */
    public void setRemoveCacheKey(String removeCacheKey) {
        this.removeCacheKey = removeCacheKey;
    }

    /**
     * @return the menuCategory
     */
    public String getMenuCategory() {
        return menuCategory;
    }

    /**
     * @param menuCategory the menuCategory to set
     */
    public void setMenuCategory(String menuCategory) {
        this.menuCategory = menuCategory;
    }

    /**
     * @return the operateFlag
     */
    public String getOperateFlag() {
        return operateFlag;
    }

    /**
     * @param operateFlag the operateFlag to set
     */
    public void setOperateFlag(String operateFlag) {
        this.operateFlag = operateFlag;
    }

}
