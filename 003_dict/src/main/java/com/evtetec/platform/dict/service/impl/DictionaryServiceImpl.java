/*
 * Maintains dictionary records and builds the cached dictionary lists that callers read. System
 * and application dictionaries are each loaded from the repository on first request, regrouped
 * under synthetic category parent nodes, and stored in HCacheClient under a per-type key; later
 * reads return the cached list. Deletes and reorders write through the repository and then publish
 * a DictCacheEvent. Deleting collects every descendant id by building a TreeModel over stored
 * records plus the cached system list.
 */
package com.evtetec.platform.dict.service.impl;

import com.evtetec.cache.api.HCacheClient;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.github.pagehelper.Page;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.DictEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.SystemEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.dict.entity.Dictionary;
import com.evtetec.platform.dict.repository.DictionaryRepository;
import com.evtetec.platform.dict.service.IDictionaryService;
import com.evtetec.platform.event.dict.DictCacheEvent;
import com.evtetec.utils.HorizonUtil;
import com.evtetec.utils.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * Spring service that uses the inherited repository and save method from CoreServiceImpl.
 */
@Service
public class DictionaryServiceImpl extends CoreServiceImpl<DictionaryRepository,Dictionary> implements IDictionaryService {

    /**
     * Resource bundle name passed to Hi18n for the labels below.
     */
    private static final String FILENAME = "platform-dict";
    /**
     * Key of the localized label used both as the id and name of the synthetic parent for
     * uncategorised top-level dictionaries.
     */
    private static final String NOCATEGORY = "noCategory";
    /**
     * Key of the localized label shown on the synthetic root node of the application tree.
     */
    private static final String DICTMANAGER = "dictManager";


    @Override
    public void saveDict(Dictionary dictionary) {
        // New records go to the end of their siblings, e.g. a highest order number of 4 under the
        // parent gives 5, and no siblings gives 1.
        if(dictionary.isNewRecord()){
            Integer orderNo = repository.getMaxOrderNoByPid(dictionary.getParentId());
            orderNo = (orderNo == null ? 1 : orderNo + 1);
            dictionary.setOrderNo(orderNo);
        }
        // A category equal to the localized "no category" label or empty is stored as null, since
        // that label only names the synthetic grouping node built when the tree is loaded.
        String noCategory = Hi18n.getVal(FILENAME, NOCATEGORY);
        if (Objects.equal(noCategory, dictionary.getCategory()) || Objects.equal(dictionary.getCategory(),"")) {
            dictionary.setCategory(null);
        }
        save(dictionary);
    }


    @Override
    public List<Dictionary> findDictList(List<String> types) {
        Preconditions.checkNotNull(types,"字典数据类型不存在");
        List<Dictionary> dictionarys;
        // Any list lacking the static type yields the system dictionaries; one containing it
        // yields the application dictionaries, whatever else it holds.
        if(!types.contains(DictEnum.TYPE_STATIC.getType())) {
            dictionarys = getSysDictFromMemory();
        }else {
            dictionarys = getAppDictFromMemory();
        }
        return dictionarys;
    }

    /**
     * Rewrites the list in place. Each top-level entry is reparented under a node named after its
     * category, or under the "no category" node. The category nodes are added to the set, with the
     * root node appended after them.
     */
    private void appDictToTreeData(List<Dictionary> dictionarys) {
        Set<Dictionary> categoryDict = Sets.newHashSet();
        String noCategory = Hi18n.getVal(FILENAME,NOCATEGORY);
        //先分类
        for (Dictionary dict : dictionarys) {
            // Only direct children of the root are regrouped; deeper entries keep their parents.
            if (Objects.equal(dict.getParentId(), TreeEnum.ROOT_NODE.getCode())) {
                Dictionary dictionary = new Dictionary();
                if (StringUtil.hasValue(dict.getCategory())) {//如果分类不为空，把他的父设为分类名称
                    dict.setParentId(dict.getCategory());
                    dictionary.setId(dict.getCategory());
                    dictionary.setName(dict.getCategory());
                    dictionary.setDictCode(dict.getCategory());
                    dictionary.setParentId(TreeEnum.ROOT_NODE.getCode());
                } else {//否则把他父设为无分类节点
                    dict.setParentId(noCategory);
                    dictionary.setId(noCategory);
                    dictionary.setName(noCategory);
                    dictionary.setDictCode(noCategory);
                    dictionary.setParentId(TreeEnum.ROOT_NODE.getCode());
                }
                categoryDict.add(dictionary);
            }
        }
        // The root node gets no parent id and takes its display name from the dictManager label.
        Dictionary root = new Dictionary();
        root.setId(TreeEnum.ROOT_NODE.getCode());
        root.setName(Hi18n.getVal(FILENAME,DICTMANAGER));
        root.setDictCode(TreeEnum.ROOT_NODE.getCode());
        dictionarys.add(root);
        dictionarys.addAll(categoryDict);
    }

    /**
     * Same regrouping as appDictToTreeData, except that no root node is appended, so the category
     * nodes' parent id refers to a node absent from this list.
     */
    private void sysDictToTreeData(List<Dictionary> dictionarys) {
        Set<Dictionary> categoryDict = Sets.newHashSet();
        String noCategory = Hi18n.getVal(FILENAME,NOCATEGORY);
        //先分类
        for (Dictionary dict : dictionarys) {
            if(Objects.equal(dict.getParentId(),TreeEnum.ROOT_NODE.getCode())) {
                Dictionary dictionary = new Dictionary();
                if (StringUtil.hasValue(dict.getCategory())) {//如果分类不为空，把他的父设为分类名称
                    dict.setParentId(dict.getCategory());
                    dictionary.setId(dict.getCategory());
                    dictionary.setName(dict.getCategory());
                    dictionary.setDictCode(dict.getCategory());
                    dictionary.setParentId(TreeEnum.ROOT_NODE.getCode());
                } else {
                    dict.setParentId(noCategory);
                    dictionary.setId(noCategory);
                    dictionary.setName(noCategory);
                    dictionary.setDictCode(noCategory);
                    dictionary.setParentId(TreeEnum.ROOT_NODE.getCode());
                }
                categoryDict.add(dictionary);
            }
        }
        dictionarys.addAll(categoryDict);
    }



    //按字典代码统计字典数量
    @Override
    public int getCountByDictCode(Dictionary dictionary) {
        return repository.getCountByDictCode(dictionary);
    }

    //按字典值统计字典数量
    @Override
    public int getCountByDictValue(Dictionary dictionary) {
        return repository.getCountByDictValue(dictionary);
    }

    //删除字典
    @Override
    public void deleteDict(List<String> ids, String flag) {
        // Recycle status written when flag is "true"; otherwise the rows are removed outright.
        Integer active = SystemEnum.DELETE_RECYLE.getCode();
        List<String> dictTreeList = Lists.newArrayList();
        Preconditions.checkNotNull(ids,"没有数据");
        for (String dictId : ids) {
            // Each id expands to itself and all its descendants, so overlapping subtrees may
            // contribute an id more than once.
            dictTreeList.addAll(findAllDictTree(dictId));
        }
        if(dictTreeList!=null&&!dictTreeList.isEmpty()) {
            // Ids are split into sublists by HorizonUtil.dataSeparation and each sublist is sent
            // as its own batch statement.
            List<List<String>> listIds = HorizonUtil.dataSeparation(dictTreeList);
            if(listIds!=null&&!listIds.isEmpty()) {
                for (List<String> list : listIds) {
                    if (Objects.equal(flag,"true")) {
                        repository.deleteBatchToRecyleByIds(list, active);
                    }else {
                        repository.deleteBatchByIds(list);
                    }
                }
            }
        }
        // Published even when nothing was deleted.
        DictCacheEvent event = new DictCacheEvent();
        SpringContextHolder.publishEvent(event);
    }

    //找出字典树下所有节点的id
    public List<String> findAllDictTree(String id) {
        Preconditions.checkNotNull(id,"没有数据");
        List<String> dictIdList = Lists.newArrayList();
        // The list returned here is extended, not the cached list, so the cache is not modified by
        // addAll.
        List<Dictionary> lists = repository.findList();
        lists.addAll(getSysDictFromMemory());
        TreeModel<Dictionary> tree = new TreeModel<Dictionary>();
        tree.creat(lists);
        TreeNode<Dictionary> treeNode = tree.getNode(id);
        List<Dictionary> data = tree.getNodeDatas(treeNode);
        for (Dictionary dictionary :data ) {
            dictIdList.add(dictionary.getId());
        }
        return dictIdList;
    }

    //获取业务字典
    private List<Dictionary> getAppDictFromMemory() {
        // Cached under the static type's code. The list holds both static and variable
        // dictionaries, already regrouped into tree form.
        if(HCacheClient.keyExists(DictEnum.TYPE_STATIC.getCode())){
            return (List<Dictionary>)HCacheClient.get(DictEnum.TYPE_STATIC.getCode());
        }
        List<String> appType = Lists.newArrayList();
        appType.add(DictEnum.TYPE_STATIC.getType());
        appType.add(DictEnum.TYPE_VARIABLE.getType());
        List<Dictionary> appDictList = repository.findDictionaryList(appType);
        // Regrouping must happen before caching so every later caller receives the tree-shaped
        // list.
        appDictToTreeData(appDictList);
        HCacheClient.put(DictEnum.TYPE_STATIC.getCode(),appDictList);
        return appDictList;
    }

    //获取系统字典
    private List<Dictionary> getSysDictFromMemory() {
        String cacheKey = DictEnum.TYPE_SYS.getCode();
        if(HCacheClient.keyExists(cacheKey)){
           // Returns the cached list object itself, so callers that modify it change what later
           // callers see.
           return (List<Dictionary>)HCacheClient.get(cacheKey);
        }
        List<String> sysType = Lists.newArrayList();
        sysType.add(DictEnum.TYPE_SYS.getType());
        List<Dictionary> sysDictList = repository.findDictionaryList(sysType);
        sysDictToTreeData(sysDictList);
        HCacheClient.put(cacheKey, sysDictList);
        return sysDictList;
    }


    //改变字典状态
    @Override
    public void changeDictActive(String id, Integer active) {
        Preconditions.checkNotNull(id, "字典id为空");
        Preconditions.checkNotNull(active,"字典状态为空");
        // An active value that is neither ACTIVE nor INACTIVE falls through and writes 0.
        int newActive = 0;
        if (Objects.equal(active,SystemEnum.ACTIVE.getCode())) {
            newActive = SystemEnum.INACTIVE.getCode();
        }else if (Objects.equal(active, SystemEnum.INACTIVE.getCode())) {
            newActive = SystemEnum.ACTIVE.getCode();
        }
        repository.changeDictActive(id,newActive);
    }


    //与相邻字典交换排序号，实现上移或下移
    @Override
    public boolean moveDict(String dictCode, String moveType, String dictType, String flag) {
        Preconditions.checkNotNull(dictCode, "字典编码为空");
        Preconditions.checkNotNull(moveType, "移动类型为空");
        Preconditions.checkNotNull(dictType,"字典类型为空");
        List<String> types = Lists.newArrayList();
        // A system dictionary is matched against the system code; every other dictType falls back
        // to static plus variable.
        if (Objects.equal(dictType,DictEnum.TYPE_SYS.getCode())) {
            types.add(DictEnum.TYPE_SYS.getCode());
        }else{
            types.add(DictEnum.TYPE_STATIC.getType());
            types.add(DictEnum.TYPE_VARIABLE.getType());
        }
        Dictionary dictionary = repository.getDictByDictCode(dictCode);
        // Limits the next query to its first row with no count query, so findDictPages returns at
        // most the single nearest neighbour.
        Page<Dictionary> page = PageHelper.offsetPage(0, 1, false);
        String direction = "";
        // Moving up takes the closest entry at or below the current order number, e.g. with
        // siblings ordered 3, 5, 7, moving 5 up selects 3. Moving down selects 7 through ascending
        // order. Any other moveType leaves direction empty and no ordering set.
        if (Objects.equal(moveType, OrgEnum.UP.getCode())) {
            direction = "<=";
            page.setOrderBy("ORDER_NO DESC");
        } else if (Objects.equal(moveType, OrgEnum.DOWN.getCode())) {
            direction = ">=";
            page.setOrderBy("ORDER_NO");
        }
        List<Dictionary> dictionaries = repository.findDictPages(dictionary, direction, types,flag);
        if (dictionaries != null&& !dictionaries.isEmpty()) {
            Dictionary targetDict = dictionaries.get(0);
            upDictOrderNO(dictionary, targetDict);
            DictCacheEvent dictEvent = new DictCacheEvent();
            SpringContextHolder.publishEvent(dictEvent);
            return true;
        } else {
            return false;
        }
    }


    private void upDictOrderNO(Dictionary sourceDict, Dictionary targetDict) {
        Preconditions.checkNotNull(sourceDict);
        Preconditions.checkNotNull(targetDict);
        // The source order number is unboxed to int, so it must be non-null. After the swap in the
        // example, the moved entry holds 3 and its neighbour holds 5.
        int temp = sourceDict.getOrderNo();
        sourceDict.setOrderNo(targetDict.getOrderNo());
        targetDict.setOrderNo(temp);
        repository.updateOrderNo(sourceDict);
        repository.updateOrderNo(targetDict);
    }


    @Override
    public List<Dictionary> findDictsByParentId(String parentId) {
        // Blank or null parent ids return null rather than an empty list.
        return StringUtil.hasValue(parentId) ? repository.findDictsByParentId(parentId) : null;

    }


    @Override
    public Dictionary getDictByDictCode(String dictCode) {
        return StringUtil.hasValue(dictCode) ? repository.getDictByDictCode(dictCode) : null;

    }

    //执行sql列表
    @Override
    public List<Map<String, Object>> checkSql(String sql) {
        // Runs the given SQL text through the repository and returns each row as a column-name
        // map.
        return repository.findChildDictsByVariableDictSql(sql);
    }

    //根据列表code引用获取子节点列表
    @Override
    public List<Dictionary> findChildDictsByDictCode(String dictCode) {
        return StringUtil.hasValue(dictCode) ? repository.findChildDictsByDictCode(dictCode) : null;
    }

    //验证字典名称重复
    @Override
    public int getCountByDictName(Dictionary dictionary) {
        return repository.getCountByDictName(dictionary);
    }

    
}
