/*
 * Spring MVC endpoints under horizon/manager/org/position that read, save and delete positions,
 * check position codes, list the position tree and add or remove position users. Most handlers
 * check their input and return a failure result with an Hi18n message at the first failed check,
 * and only then call IPositionService. Ids carrying "D_" or "U_" are stripped of those markers
 * before they reach the service, and semicolon-separated id lists are split with Guava's Splitter.
 * Deleting positions passes through checkSubPosition and roleApi.checkDelRoleUser before anything
 * is removed.
 */
package com.evtetec.platform.org.web;

import com.evtetec.api.role.IRoleApi;
import com.google.common.base.Splitter;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.org.dto.PositionRelationDTO;
import com.evtetec.platform.org.entity.Position;
import com.evtetec.platform.org.service.IPositionService;
import com.evtetec.platform.org.util.OrgTools;
import com.evtetec.third.entity.OrgData;
import com.evtetec.utils.StringUtil;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 逻辑岗位表Controller
 */
@Controller
@RequestMapping("horizon/manager/org/position")
public class PositionController extends SuperController {
    private static final String FILENAME = "platform-position";
    private static final String MESSAGE = "message";

    @Autowired
    private IPositionService positionService;
    @Autowired
    private IRoleApi roleApi;

    /**
     * 获得岗位信息
     *
     * @param id 岗位id
     * @return
     */
    @RequestMapping(value = "/info${url.suffix}")
    public @ResponseBody
    String getPositionInfo(String id) {

        // Only null is rejected here; an empty id reaches the service. The result is cast to
        // PositionRelationDTO before being sent as JSON.
        if (id == null) {
            return renderType(false, Hi18n.getVal(FILENAME, "selectPositions"));
        }
        PositionRelationDTO positionInfo = (PositionRelationDTO) positionService.getId(id);
        return renderJson(positionInfo);
    }

    /**
     * 保存岗位信息
     *
     * @param position 岗位信息
     * @return
     */
    @RequestMapping(value = "/save${url.suffix}")
    public @ResponseBody
    String savePosition(@Valid @ModelAttribute PositionRelationDTO position, BindingResult bingResult) {
        // Only the first field error's default message is returned.
        if (bingResult.hasErrors()) {
            return renderType(false, bingResult.getFieldError().getDefaultMessage());
        }
        // A position may not be its own parent; this is checked for new and existing records
        // alike.
        if (position.getId().equals(position.getParentId())) {
            return renderType(false, Hi18n.getVal(FILENAME, "saveFailed"));
        }
        // Existing positions also go through OrgTools.checkParent with type "P"; anything other
        // than "OK" is the error text.
        if (!position.isNewRecord()) {
            String isParentOk = OrgTools.checkParent(position.getId(), position.getParentId(), "P");
            if (!"OK".equals(isParentOk)) {
                return renderType(false, isParentOk);
            }
        }
        // The related object is always stored as a department: objectType is set to the TYPE_DEPT
        // code and "D_" is removed from objectId, e.g. "D_12" becomes "12".
        position.setObjectType(OrgEnum.TYPE_DEPT.getCode());
        position.setObjectId(position.getObjectId().replace("D_", ""));
        // A missing orderNo defaults to 0 before saving.
        if (position.getOrderNo() == null) {
            position.setOrderNo(0);
        }
        positionService.save(position);
        return renderType(true, Hi18n.getVal(MESSAGE, "saveSuccess"));
    }

    /**
     * 删除岗位信息
     *
     * @param positionIds 岗位信息id
     * @return
     */
    @RequestMapping(value = "/delete${url.suffix}")
    public @ResponseBody
    String deletePosition(String positionIds) {
        if (!StringUtil.hasValue(positionIds)) {
            return renderType(false, Hi18n.getVal(MESSAGE, "deleteHelp"));
        }
        List<String> ids = Splitter.on(";").trimResults().splitToList(positionIds);
        // checkSubPosition returns an empty string when none of the ids has child positions, so
        // only a non-empty message stops the delete.
        String subPositionMessage = checkSubPosition(ids);
        if (subPositionMessage != null && StringUtil.hasValue(subPositionMessage)) {
            return renderType(false, subPositionMessage);
        }
        // Role holders are checked after the child check; this failure text comes from the
        // platform-role bundle, not FILENAME.
        if (!roleApi.checkDelRoleUser(ids)) {
            return renderType(false, Hi18n.getVal("platform-role", "systemAdminExist"));
        }
        positionService.deletePosition(ids);
        return renderType(true, Hi18n.getVal(MESSAGE, "deleteSuccess"));
    }

    /**
     * 校验岗位编码是否已存在
     *
     * @param position 岗位信息
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/code/check${url.suffix}")
    public String checkCode(@ModelAttribute Position position) {
        // A blank code is reported as not usable; otherwise the code is usable only when getCount
        // finds no matching position.
        if (!StringUtil.hasValue(position.getPositionCode())) {
            return renderJson(false);
        }
        return renderJson(positionService.getCount(position) == 0);
    }

    /**
     * 获取岗位树
     *
     * @param positionTypeId 岗位类型id
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/tree${url.suffix}")
    public String findPositionTree(String positionTypeId) {
        List<OrgData> positionList = null;
        // With a type id the tree is limited to that type; without one the full position tree is
        // returned.
        if (StringUtil.hasValue(positionTypeId)) {
            positionList = positionService.findPositionTreeByType(positionTypeId);
        } else {
            positionList = positionService.findPositionTree();
        }
        return renderJson(positionList);
    }

    /**
     * 保存岗位用户
     *
     * @param positionId 岗位id
     * @param userIds    已有用户id
     * @param newUserIds 新用户id
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/user/sava${url.suffix}")
    public String saveUsers(String positionId, String userIds, String newUserIds) {
        if (!StringUtil.hasValue(positionId)) {
            return renderType(false, Hi18n.getVal(FILENAME, "unknowPosition"));
        }
        if (!StringUtil.hasValue(newUserIds)) {
            return renderType(false, Hi18n.getVal(FILENAME, "selectUser"));
        }
        // userIds may be null and then becomes an empty string; "U_" is removed from both lists,
        // e.g. "U_1;U_2" becomes "1;2".
        String ids = userIds == null ? "" : userIds.replaceAll("U_", "");
        String newIds = newUserIds.replaceAll("U_", "");
        positionService.savePositionUsers(ids, newIds, positionId);
        return renderType(true, Hi18n.getVal(MESSAGE, "addSuccess"));
    }

    /**
     * 删除岗位用户
     *
     * @param positionUserId 岗位用户关系id
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "user/delete${url.suffix}")
    public String deletePositionUsers(String positionUserId) {
        if (!StringUtil.hasValue(positionUserId)) {
            return renderType(false, Hi18n.getVal(MESSAGE, "deleteHelp"));
        }
        // These are position-user relation ids, not user ids.
        List<String> ids = Splitter.on(";").trimResults().splitToList(positionUserId);
        positionService.deletePositionUsers(ids);
        return renderType(true, Hi18n.getVal(MESSAGE, "deleteSuccess"));
    }


    /**
     * 校验该岗位下是否有子岗位
     *
     * @param positionIds 待删除的岗位id
     * @return
     */
    private String checkSubPosition(List<String> positionIds) {
        // Builds the delete-blocking message: the "position" text, the child names joined by
        // commas, then the "deleteSubPosition" text.
        StringBuilder builder = new StringBuilder();
        List<PositionRelationDTO> subPosition = positionService.findChildPositionsByIds(positionIds);
        if (subPosition != null && !subPosition.isEmpty()) {
            builder.append(Hi18n.getVal(FILENAME, "position"));
            for (PositionRelationDTO entity : subPosition) {
                builder.append(entity.getPositionName() + ",");
            }
            // Removes the comma left after the last name, e.g. "A,B," becomes "A,B".
            builder.deleteCharAt(builder.lastIndexOf(","));
            builder.append(Hi18n.getVal(FILENAME, "deleteSubPosition"));
        }

        return builder.toString();
    }
}
