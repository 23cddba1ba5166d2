/*
 * Spring MVC endpoints under horizon/manager/org/position/type that read, save and delete position
 * types, check type codes and return the type tree. Saving an existing type first runs the local
 * checkParent, which rebuilds the whole type tree with TreeModel and rejects a parent found among
 * the type's child data. Deletion is refused while any of the given types has sub-types or
 * positions, using both IPositionTypeService and IPositionService.
 */
package com.evtetec.platform.org.web;

import com.google.common.base.Splitter;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.org.dto.PositionRelationDTO;
import com.evtetec.platform.org.dto.PositionTypeDTO;
import com.evtetec.platform.org.entity.PositionType;
import com.evtetec.platform.org.service.IPositionService;
import com.evtetec.platform.org.service.IPositionTypeService;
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
 * 岗位类别表Controller
 */
@Controller
@RequestMapping("horizon/manager/org/position/type")
public class PositionTypeController extends SuperController {
    private static final String FILENAME = "platform-positiontype";
    private static final String MESSAGE = "message";

    @Autowired
    private IPositionTypeService positionTypeService;
    @Autowired
    private IPositionService positionService;

    /**
     * 获取岗位类别信息
     *
     * @param typeId 岗位类别树id
     * @return
     */
    @RequestMapping(value = "/info${url.suffix}")
    public @ResponseBody
    String getPositionType(String typeId) {
        // A blank typeId fails with selectFirstType; otherwise the entity from getId is returned
        // as JSON.
        if (!StringUtil.hasValue(typeId)) {
            return renderType(false, Hi18n.getVal(FILENAME, "selectFirstType"));
        }
        return renderJson(positionTypeService.getId(typeId));
    }

    /**
     * 保存岗位类别
     *
     * @param positionType 岗位类别信息
     * @param bingResult
     * @return
     */
    @RequestMapping(value = "/save${url.suffix}")
    public @ResponseBody
    String savePositionType(@Valid @ModelAttribute PositionTypeDTO positionType, BindingResult bingResult) {
        if (bingResult.hasErrors()) {
            return renderType(false, bingResult.getFieldError().getDefaultMessage());
        }
        // Parent checks apply only to existing types: a type cannot be its own parent, and
        // checkParent must return "OK".
        if (!positionType.isNewRecord()) {
            if (positionType.getId().equals(positionType.getParentId())) {
                return renderType(false, Hi18n.getVal(FILENAME, "typeIsItself"));
            }
            String isParentOk = checkParent(positionType.getId(), positionType.getParentId());
            if (!"OK".equals(isParentOk)) {
                return renderType(false, isParentOk);
            }
        }
        // A missing orderNo defaults to 0, and comments are passed through convertHtml2String
        // before saving.
        if (positionType.getOrderNo() == null) {
            positionType.setOrderNo(0);
        }
        positionType.setComments(StringUtil.convertHtml2String(positionType.getComments()));
        positionTypeService.savePositionType(positionType);
        return renderType(true, Hi18n.getVal(MESSAGE, "saveSuccess"));
    }


    /**
     * 删除岗位类别
     *
     * @param ids 岗位类别id
     * @return
     */
    @RequestMapping(value = "/delete${url.suffix}")
    public @ResponseBody
    String deletePositionType(final String ids) {
        if (!StringUtil.hasValue(ids)) {
            return renderType(false, Hi18n.getVal(MESSAGE, "deleteHelp"));
        }
        List<String> typeIds = Splitter.on(";").trimResults().splitToList(ids);
        // Both guards run before deleteBatchIds: any sub-type of the given ids gives
        // containsChild, and any position using one of them gives containsPosition.
        List<PositionType> subPositionTypes = positionTypeService.findSubPostionTypes(typeIds);
        if (subPositionTypes != null && !subPositionTypes.isEmpty()) {
            return renderType(false, Hi18n.getVal(FILENAME, "containsChild"));
        }
        List<PositionRelationDTO> containPositions = positionService.findPositionByTypeIds(typeIds);
        if (containPositions != null && !containPositions.isEmpty()) {
            return renderType(false, Hi18n.getVal(FILENAME, "containsPosition"));
        }
        positionTypeService.deleteBatchIds(typeIds);
        return renderType(true, Hi18n.getVal(MESSAGE, "deleteSuccess"));
    }

    /**
     * 校验岗位类别编码是否重复
     *
     * @param positionType 岗位类别
     * @param bingResult
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/code/check${url.suffix}")
    public String checkCode(@Valid @ModelAttribute PositionType positionType, BindingResult bingResult) {
        // Returns the plain text "true" or "false" from String.valueOf rather than renderJson;
        // true when getCount finds no matching type.
        return String.valueOf(positionTypeService.getCount(positionType) == 0);
    }

    /**
     * 获取岗位类别树
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/tree${url.suffix}")
    public String findPositionTypeTree() {
        List<OrgData> list = positionTypeService.findPositionTypeTree();
        return renderJson(list);
    }

    /**
     * 校验上级节点是否是该节点的子节点
     *
     * @param id       岗位类别id
     * @param parentId 父级节点id
     * @return
     */
    private String checkParent(String id, String parentId) {
        // Builds a tree from the full type list on each call and looks up the node for id.
        List<OrgData> list = positionTypeService.findPositionTypeTree();
        TreeModel<OrgData> positionTypeTree = new TreeModel<OrgData>().creat(list);
        TreeNode<OrgData> currNode = positionTypeTree.getNode(id);
        // Collects the current node's child data via getChildrenData(true); e.g. if type A has
        // child B, saving A with parent B finds B and returns parentCannotBeChild.
        List<OrgData> subNodes = currNode.getChildrenData(true);
        // flag becomes 1 on any match and the loop keeps scanning the rest.
        int flag = 0;
        for (OrgData tn : subNodes) {
            if (parentId.equals(tn.getId())) {
                flag = 1;
            }
        }
        if (flag == 1) {
            return Hi18n.getVal(FILENAME, "parentCannotBeChild");
        }
        return "OK";
    }
}
