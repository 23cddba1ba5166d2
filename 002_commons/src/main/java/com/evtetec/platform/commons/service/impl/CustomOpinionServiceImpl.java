/*
 * Handles custom opinions and a user's signature file: lookups go straight to the repository,
 * while a signature save updates the new attachment and then deletes the user's other attachments
 * of the same type.
 */
package com.evtetec.platform.commons.service.impl;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.file.entity.StorageAttachment;
import com.evtetec.platform.commons.entity.CustomOpinion;
import com.evtetec.platform.commons.repository.CustomOpinionRepository;
import com.evtetec.platform.commons.service.ICustomOpinionService;
import com.evtetec.utils.StringUtil;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CustomOpinionServiceImpl extends CoreServiceImpl<CustomOpinionRepository, CustomOpinion> implements ICustomOpinionService {

	@Override
	public List<CustomOpinion> findCustomOpinineByUserId(String userId) {
		return repository.findCustomOpinionByUserId(userId);
	}
	
	/**
	 * Runs two steps in order: a non-blank file ID is passed with the user ID to
	 * AttachmentUtil.updateAttachments, then all IDs from findAttachmentIds are deleted; a blank
	 * signFileId skips only the first step.
	 */
	@Override
	public void saveSignature(String signFileId ,String userId,String typeId){
		// 1、更新新上传附件的记录，不关连具体的对象
		if(StringUtil.hasValue(signFileId)){
			//前台上传的签名可能为空（当用户没有手签yes--进行手写但没有点击保存时）
			AttachmentUtil.updateAttachments(signFileId, userId);
		}
		
		// 2、清除没有关联对象的历史附件（已上传没有保存）,清除没有恢复的领导手签
		AttachmentUtil.deleteAttachment(findAttachmentIds(userId, typeId,signFileId));
	}
	
	/**
	 * 
	 * <p>Description:返回要删除的附件IDS</p>
	 * 
	 * 
	 * @param objectId
	 * @param fieldName
	 * @param adviceFileId
	 * @return
	 */
	private String[] findAttachmentIds(String objectId,String fieldName,String adviceFileId) {
		List<StorageAttachment> storageAttachments = AttachmentUtil.getAttacmemntByObjIdAndField(objectId,fieldName);
		List<String> attachmentIds = Lists.newArrayList();
		// A null or empty lookup result yields an empty array.
		if(storageAttachments != null && !storageAttachments.isEmpty()){
			for(StorageAttachment storageAttachment : storageAttachments){
				// Example: attachments a1, a2, a3 with adviceFileId a2 give a1 and a3;
				// Objects.equal also handles null, so a null adviceFileId excludes nothing with a
				// non-null ID.
				if(!Objects.equal(storageAttachment.getId(), adviceFileId)){
					attachmentIds.add(storageAttachment.getId());
				}
			}
		}
		return attachmentIds.toArray(new String[attachmentIds.size()]);// 清除没有关联对象的历史附件（已上传没有保存）
	}

}
