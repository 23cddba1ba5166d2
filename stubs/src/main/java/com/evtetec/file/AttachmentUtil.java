/*
 * Stand-in for the framework's AttachmentUtil: an in-memory registry of attachment records that
 * binds attachments to their owner objects. Uploads (AttachmentEndpoint) record an attachment of a
 * form field with no owner yet; binding an unknown file id records it without a form field.
 */
package com.evtetec.file;

import com.evtetec.db.Access;
import com.evtetec.file.entity.StorageAttachment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class AttachmentUtil {

    private static final Map<String, StorageAttachment> ATTACHMENTS = new ConcurrentHashMap<>();

    /** Records a new attachment of the form field, not yet bound to an owner; gives its id. */
    public static String addAttachment(String fieldName) {
        String id = Access.getUUID();
        ATTACHMENTS.put(id, new StorageAttachment(id, null, fieldName));
        return id;
    }

    /** Binds the attachment fileId to the owner objectId. */
    public static void updateAttachments(String fileId, String objectId) {
        ATTACHMENTS.computeIfAbsent(fileId, id -> new StorageAttachment(id, objectId, null)).setObjectId(objectId);
    }

    public static void deleteAttachment(String[] ids) {
        if (ids != null) {
            Arrays.stream(ids).filter(Objects::nonNull).forEach(ATTACHMENTS::remove);
        }
    }

    public static void deleteAttachmentByObjectId(String[] objectIds) {
        if (objectIds != null) {
            List<String> owners = Arrays.asList(objectIds);
            ATTACHMENTS.values().removeIf(a -> owners.contains(a.getObjectId()));
        }
    }

    /** The owner's attachments for one form field; never null. */
    public static List<StorageAttachment> getAttacmemntByObjIdAndField(String objectId, String fieldName) {
        return find(a -> Objects.equals(a.getObjectId(), objectId) && Objects.equals(a.getFieldName(), fieldName));
    }

    /** All attachments of the owner; never null. */
    public static List<StorageAttachment> getSingleStorageAttachments(String objectId) {
        return find(a -> Objects.equals(a.getObjectId(), objectId));
    }

    private static List<StorageAttachment> find(Predicate<StorageAttachment> filter) {
        return ATTACHMENTS.values().stream().filter(filter).collect(Collectors.toList());
    }
}
