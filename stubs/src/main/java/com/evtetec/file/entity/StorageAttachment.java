/*
 * Stand-in for the framework's StorageAttachment: an attachment record (id, owner object, form field).
 */
package com.evtetec.file.entity;

public class StorageAttachment {

    private String id;
    private String objectId;
    private String fieldName;

    public StorageAttachment(String id, String objectId, String fieldName) {
        this.id = id;
        this.objectId = objectId;
        this.fieldName = fieldName;
    }

    public String getId() {
        return id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getFieldName() {
        return fieldName;
    }
}
