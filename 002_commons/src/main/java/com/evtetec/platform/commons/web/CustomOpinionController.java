/*
 * Serves a user's saved common opinions and signature images as JSON endpoints. Every opinion
 * write checks ownership first. New opinions are bound to the id from USER_ID.value(), and edits
 * or deletes of existing ones go through isOwnOpinion. Signature images are stored as attachments
 * whose object id is that same user id and whose field is the signature type.
 */
package com.evtetec.platform.commons.web;

import com.google.common.base.Objects;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.file.entity.StorageAttachment;
import com.evtetec.platform.commons.entity.CustomOpinion;
import com.evtetec.platform.commons.service.ICustomOpinionService;
import com.evtetec.utils.StringUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 *
 * @ClassName: CustomOpinionController
 * @Description: 常用意见
 */
@Controller
@RequestMapping(value="/horizon/operate/opinion")
public class CustomOpinionController extends SuperController {

    /**
     * Stores, loads and deletes opinions, and records signature images.
     */
    @Autowired
    private ICustomOpinionService customOpinionService;

    /**
     *
     * @Title: findCustomOpinion
     * @Description: 获取常用意见
     */
    @RequestMapping(value="/find/opinions${url.suffix}")
    @ResponseBody
    public String findCustomOpinion(){
        // Only opinions stored under the id from USER_ID.value() are listed, so no request
        // parameter can select another user's list.
        return renderJson(customOpinionService.findCustomOpinineByUserId(HorizonCore.USER_ID.value()));
    }

    /**
     *
     * @Title: insertOpinion
     * @Description: 保存常用意见
     */
    @RequestMapping(value="/insert/opinion${url.suffix}")
    @ResponseBody
    public String insertOpinion(CustomOpinion opinion){
        // An opinion with no id is treated as new and gets the caller's user id. One with an id is
        // an edit of a stored row, allowed only when that row's owner is the caller.
        if (!StringUtil.hasValue(opinion.getId())) {
            opinion.setUserId(HorizonCore.USER_ID.value());
        } else if (!isOwnOpinion(opinion.getId())) {
            // The edit is refused before save, so nothing is written.
            return renderJson(false);
        }
        customOpinionService.save(opinion);
        return renderJson(true);
    }

    /**
     *
     * @Title: deleteOpinion
     * @Description: 根据ID 删除意见
     * @param id
     */
    @RequestMapping(value="/delete/opinion${url.suffix}")
    @ResponseBody
    public String deleteOpinion(String id){
        // A blank id fails fast, and an id whose row is missing or owned by someone else is
        // refused the same way.
        if(!StringUtil.hasValue(id) || !isOwnOpinion(id)){
            return renderJson(false);
        }
        customOpinionService.deleteId(id);
        return renderJson(true);
    }

    /**
     *
     * @Title: saveSignature
     * @Description: 保存签字图片
     */
    @RequestMapping(value="/save/signature${url.suffix}")
    @ResponseBody
    public String saveSignature(String id,String type){
        // The service gets the attachment id, the caller's user id and the signature type.
        customOpinionService.saveSignature(id, HorizonCore.USER_ID.value(),type);
        return renderJson(true);
    }

    @RequestMapping(value="/find/signature${url.suffix}", method=RequestMethod.GET)
    @ResponseBody
    public String findSignature(@RequestParam String type){
        // Attachments are looked up with the user id as object id and the type as field name.
        List<StorageAttachment> attachments = AttachmentUtil.getAttacmemntByObjIdAndField(HorizonCore.USER_ID.value(), type);
        if (!attachments.isEmpty()) {
            // When several match, the first attachment's id is returned. When none match, an empty
            // string is rendered instead.
            return renderJson(attachments.get(0).getId());
        }
        return renderJson("");
    }

    /**
     * 意见是否属于当前用户
     */
    private boolean isOwnOpinion(String id){
        // A missing row yields false, so unknown ids are refused just like foreign ones.
        CustomOpinion opinion = customOpinionService.getId(id);
        return opinion != null && Objects.equal(opinion.getUserId(), HorizonCore.USER_ID.value());
    }

}
