/*
 * Stand-in for the framework's DataEntity: base of the platform's entities, carrying the id, the
 * new-record flag and the create/update data (times as "yyyy-MM-dd HH:mm:ss" text).
 */
package com.evtetec.core.common.entity;

import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;
import com.evtetec.utils.DateUtil;

import java.io.Serializable;

public abstract class DataEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String id;
    /** Set by setIsNewRecord(true): insert with the caller's id. */
    protected boolean isNewRecord;
    protected String created;
    protected String creator;
    protected String modified;

    /**
     * True when the record is to be inserted: no id, or marked new.
     */
    public boolean isNewRecord() {
        return isNewRecord || id == null || id.trim().isEmpty();
    }

    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    /**
     * Before an insert: a fresh 32-character id on every call (unless marked new with an id),
     * the creation time and the creator.
     */
    public void preInsert() {
        if (!isNewRecord || id == null || id.trim().isEmpty()) {
            id = Access.getUUID();
        }
        created = DateUtil.getNow();
        if (creator == null) {
            creator = HorizonCore.USER_ID.value();
        }
    }

    /**
     * Before an update: the modification time.
     */
    public void preUpdate() {
        modified = DateUtil.getNow();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
