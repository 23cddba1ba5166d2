/*
 * JSON endpoints under horizon/manager/dict for managing dictionary entries. They list data
 * sources and tenants, save an entry with uniqueness checks, list entries as a tree, delete,
 * restore from the recycle state, change status, reorder, and test a SELECT statement. Each
 * handler first validates its request parameters, then answers through renderType (a success flag
 * plus a localized message) or renderJson. Data work goes to IDictionaryService. save, restore and
 * changeDictStatus publish a DictCacheEvent after their write succeeds, so the cached system and
 * static dictionaries are dropped.
 */
package com.evtetec.platform.dict.web;

import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.DictEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.SystemEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.dict.entity.Dictionary;
import com.evtetec.platform.dict.service.IDictionaryService;
import com.evtetec.platform.event.dict.DictCacheEvent;
import com.evtetec.third.TenantInfo;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.system.entity.SysDataSource;
import com.evtetec.workflow.system.service.ISysDataSourceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "horizon/manager/dict")
public class DictionaryController extends SuperController {
	
	/**
	 * FILENAME, MESSAGE and VALIDATOR name the resource bundles that Hi18n.getVal reads. VALIDATOR
	 * holds the move texts used by moveUpOrDown.
	 */
	private static final String FILENAME = "platform-dict";
	private static final String MESSAGE = "message";
	private static final String VALIDATOR = "platform-validator";
	@Autowired
	private IDictionaryService dictService;
	@Autowired
	private ISysDataSourceService sysDataSourceService;
	
    /**
     * 获取数据源列表.
     * 
     * @return string
     */
    @RequestMapping("/datasource${url.suffix}")
    @ResponseBody
    public String findDataSources() {
    	Map<String, Object> map = new HashMap<String, Object>(); //新建一个map集合，保存相关结果
        // An object with no fields set is passed as the query parameter.
        SysDataSource sysDataSource = new SysDataSource(); //创建一个sysDataSource对象
        List<String> tenantList = Lists.newArrayList(); //新建一个字符串列表
        // Switches to the default database identifier before the query, so the data-source list is
        // read from the default database.
        DataSourceContextHolder.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier()); //切换到默认数据源
        List<SysDataSource> dataSourceList = sysDataSourceService.findParam(sysDataSource); //获取数据源列表
        TenantInfo info = ThirdAdapterFactory.getTenantInfo(); //获取租户信息
        List<Map<String, String>> tenants = info.getTenants(); //获取租户数据
        for(Map<String, String> tenantMap : tenants){ //遍历租户数据
        	// Objects.equal tolerates nulls, and the current tenant is left out, so
        	// tenantIdentifier holds only the other tenants' identifiers.
        	if(!Objects.equal(tenantMap.get("dbidentifierflag"), HorizonCore.TENANT_IDENTIFIER.value())){ //若dbidentifierflag不等于当前租户标识，则添加到租户列表中
        		tenantList.add(tenantMap.get("dbidentifierflag"));
			}
		}
        map.put("identifier", HorizonCore.TENANT_IDENTIFIER.value()); //当前租户标识
        map.put("dataSourceList", dataSourceList); //数据源列表
        map.put("tenantIdentifier", tenantList); //租户列表
        return renderJson(map); //返回json的结果
    }
   

    /**
     * 保存.
     * 
     * @param dictionary dictionary
     * @return String
     */
    @RequestMapping("/save${url.suffix}")
    @ResponseBody
    public String save(@Valid @ModelAttribute Dictionary dictionary, BindingResult bingResult) {
    	
		// The checks are nested in a fixed order: code present and unique, then name, then value.
		// The first failure is returned. For example, a duplicate code is reported even when the
		// name is also missing.
		if(StringUtil.hasValue(dictionary.getDictCode())){ //若dictionary的dictcode存在
			int n = dictService.getCountByDictCode(dictionary); //获取此dictcode相同的个数
			if(n > 0){ //若个数大于0
				return renderType(false, Hi18n.getVal(FILENAME, "dictCodingRepeat") ); //返回此json的结果
			}
			if(StringUtil.hasValue(dictionary.getDictName())){ //若dictionary的DictName存在
				int n1 = dictService.getCountByDictName(dictionary); //获取此dictName相同的个数
				if(n1 > 0){
					return renderType(false, Hi18n.getVal(FILENAME, "dictNameRepeat") );
				}
				if(StringUtil.hasValue(dictionary.getDictValue())){
					int n2 = dictService.getCountByDictValue(dictionary); //获取此dictValue相同的个数
					if(n2 > 0){
						return renderType(false, Hi18n.getVal(FILENAME, "dictValueRepeat") );
					}
					// The cache event is published only after saveDict returns, so the cached
					// dictionaries are cleared once the new entry is stored.
					dictService.saveDict(dictionary); //保存此字典值
					DictCacheEvent dictEvent = new DictCacheEvent();
					SpringContextHolder.publishEvent(dictEvent);
					return renderType(true, Hi18n.getVal(MESSAGE, "saveSuccess") ); //返回json的结果
				}else{
					return renderType(false, Hi18n.getVal(FILENAME, "noValue") ); 
				}
			}else{
				return renderType(false, Hi18n.getVal(FILENAME, "noName") );
			}
		}else{
			return renderType(false, Hi18n.getVal(FILENAME, "noCoding") );
		}
    }
    
    /**
     * 检测编码是否重复.
     * @param dictionary dictionary
     * @return String
     */
    @RequestMapping("/code/check${url.suffix}")
    @ResponseBody
    public String checkCode(@ModelAttribute Dictionary dictionary){
    	// Returns true only when a code is given and no matching code is counted. A missing code
    	// returns false, the same answer as a duplicate.
    	if(StringUtil.hasValue(dictionary.getDictCode())){ //若字典值的dictcode长度大于0
    		int n = dictService.getCountByDictCode(dictionary); //获取此dictcode相同的个数
    		return renderJson(n == 0); //返回此json的结果
    	}
    	return renderJson(false);
    }
    
    /**
     * 检测名称是否重复.
     * 
     * @param dictionary dictionary
     * @return String
     */
    @RequestMapping("/name/check${url.suffix}")
    @ResponseBody
    public String checkName(@ModelAttribute Dictionary dictionary){
    	// Same rule as checkCode, applied to the name.
    	if(StringUtil.hasValue(dictionary.getDictName())){ //若字典值的DictName长度大于0
    		int n = dictService.getCountByDictName(dictionary); //获取此DictName相同的个数
    		return renderJson(n == 0);
    	}
    	return renderJson(false);
    }
    
    /**
     * 检测值重复.
     * 
     * @param dictionary dictionary
     * @return String
     */
    @RequestMapping("/value/check${url.suffix}")
    @ResponseBody
    public String checkValue(@ModelAttribute Dictionary dictionary){
    	// Same rule as checkCode, applied to the value.
    	if(StringUtil.hasValue(dictionary.getDictValue())){ //若字典值的DictValue存在
    		int n = dictService.getCountByDictValue(dictionary); //获取此dictValue相同的个数
    		return renderJson(n == 0); //返回此json的结果
    	}
    	return renderJson(false);
    }
    
    /**
     * 获取树形字典值.
     * 
     * @param dictType dictType
     * @return String
     */
    @RequestMapping("/tree${url.suffix}")
    @ResponseBody
    public String findDicts(String dictType){
    	List<String> types = Lists.newArrayList(); //类型组
    	// equals is called on the constant, so a null dictType is allowed. Any type other than the
    	// system type, including null, lists the static and variable types together.
    	if(!DictEnum.TYPE_SYS.getType().equals(dictType)){ //若类型不是系统字典，则获取静态字典和可变字典的列表
    		types.add(DictEnum.TYPE_STATIC.getType());
    		types.add(DictEnum.TYPE_VARIABLE.getType());
    	}else{
    		types.add(dictType); //若此字典值的类型等于DictEnum.TYPE_SYS.getType(),则获取系统字典的列表
    	}
    	return renderJson(dictService.findDictList(types)); //返回此json的结果
    }
    
    /**
     * 删除字典.
     * 
     * @param ids ids
     * @param flag flag
     * @return String
     */
    @RequestMapping( "/delete${url.suffix}")
    @ResponseBody
    public String deleteDictionary( String ids, String flag) {
    	if (!StringUtil.hasValue(ids)) { //若ids不存在，则返回帮助信息
            return renderType(false, Hi18n.getVal(MESSAGE, "deleteHelp")); 
        }
    	if(!StringUtil.hasValue(flag)){ //若删除标志不存在，则返回删除字典的标志的类型提示
    		return renderType(false, Hi18n.getVal(FILENAME, "typeUnknown")); 
    	}
    	// Splits on semicolons and trims each piece but keeps empty pieces, so "a; b" gives [a, b]
    	// and "a;;b" gives an empty middle ID.
    	List<String> dictIds = Splitter.on(";").trimResults().splitToList(ids); //根据分号分割,分割ids
        dictService.deleteDict(dictIds,flag); //删除该dictIds值的字典
        return renderType(true, Hi18n.getVal(MESSAGE, "deleteSuccess")); 
    }
    
    /**
     * 根据主键ID查询字典值信息.
     * 
     * @param id id
     * @return string
     */
    @RequestMapping("/info${url.suffix}")
    @ResponseBody
    public String getInfoById( String id ){
    	// The id is passed to the service without a presence check.
    	return renderJson(dictService.getId(id)); //返回此json的结果
    }
    
    /**
     * 还原字典值.
     * 
     * @param id id
     * @return String
     */
    @RequestMapping("/restore${url.suffix}")
    @ResponseBody
    public String restore( String id ){
    	// A missing id and an unknown id produce the same reduction message.
    	if(!StringUtil.hasValue(id)){ //若id不存在，则返回帮助信息
    		return renderType(false, Hi18n.getVal(FILENAME, "reduction")); 
    	}
    	Dictionary dictionary = dictService.getId(id);
    	if(dictionary == null){ //若字典不存在，则返回帮助信息
    		return renderType(false, Hi18n.getVal(FILENAME, "reduction"));
    	}
    	Dictionary parentDict = null;
    	// An entry directly under the root has its status set at once. Any other entry needs an
    	// existing parent that is not in the recycle state. In both cases the status is set to the
    	// code of SystemEnum.INACTIVE.
    	if(!Objects.equal(dictionary.getParentId(), TreeEnum.ROOT_NODE.getCode())){ //若父节点不是根节点，则获取父节点
    		parentDict = dictService.getId(dictionary.getParentId());
    		if(parentDict == null){ //若父节点不存在，则返回无法还原的提示
    			// The missing parent's ID is appended to the message.
    			return renderType(false, Hi18n.getVal(FILENAME, "cannotReduction") + dictionary.getParentId());
    		}
    	}else{
    		dictService.changeDictActive(id, SystemEnum.INACTIVE.getCode()); //根节点下的字典直接恢复为有效状态
    	}
    	if(parentDict != null){ //若父节点存在
    		// A parent still in the recycle state blocks the restore, so the parent has to be
    		// restored first. The message names that parent.
    		if(Objects.equal(parentDict.getActive(), SystemEnum.DELETE_RECYLE.getCode())){ //若父节点有效状态等于-1，则返回无法还原的提示
    			String startMessage = Hi18n.getVal(FILENAME, "cannotReduction");
				String endMessage = Hi18n.getVal(FILENAME, "inTrash");
				return renderType(false, startMessage + parentDict.getDictName() + endMessage);
    		}
    		dictService.changeDictActive(id, SystemEnum.INACTIVE.getCode()); //改变字典值的有效状态
    	}
    	// Reached only after one of the two status changes succeeded; each early return skips the
    	// cache event.
    	DictCacheEvent dictEvent = new DictCacheEvent();
		SpringContextHolder.publishEvent(dictEvent);
    	return renderType(true, Hi18n.getVal(FILENAME, "reductionSuccess"));
    }
    
    /**
     * SQL语句检测.
     * 
     * @param sql sql
     * @param identifier identifier
     * @return String
     */
    @RequestMapping("/sql/check${url.suffix}")
    @ResponseBody
    public String checkSql(String sql, String identifier){
    	String message = "";
    	// toUpperCase makes the SELECT prefix test case-insensitive, but leading whitespace makes
    	// it fail. The identifier chooses the data source the statement runs on.
    	if(StringUtil.hasValue(sql) && StringUtil.hasValue(identifier) && sql.toUpperCase().startsWith("SELECT")){ //若sql存在，identifier存在并且sql以SELECT为开头，则执行
			try { 
				int rsCount = Access.getRsCount(sql,null,identifier); //获取sql的结果的个数
				// A negative count is treated as a failed statement.
				if(rsCount < 0) { //若结果个数小于0则返回此提示
					message = renderType(false, Hi18n.getVal(FILENAME, "validateFailed")); 
				} else{
					message = renderType(true, Hi18n.getVal(FILENAME, "validateSuccess")); 
				}
			} catch (Exception e) {
				message = renderType(false, Hi18n.getVal(FILENAME, "validateFailed")); 
			}
		} else {
			message = renderType(false, Hi18n.getVal(FILENAME, "validateFailed"));
		}
		return message;
    }
    
    /**
     * 上移/下移.
     * 
     * @param dictCode dictCode
     * @param moveType moveType
     * @param flag flag
     * @param dictType dictType
     * @return String
     */
    @RequestMapping("/moveUpOrDown${url.suffix}")
    @ResponseBody
    public String moveUpOrDown(String dictCode, String moveType, String flag,String dictType){
    	if(!StringUtil.hasValue(dictCode)){ //若字典值的dictcode不存在，则返回此信息：没有选中数据
    		return renderType(false, Hi18n.getVal(FILENAME, "noCheckedData"));
    	}
    	boolean type = false;
    	// type is true only for the DOWN and UP codes.
    	if(Objects.equal(OrgEnum.DOWN.getCode(),moveType) || Objects.equal(OrgEnum.UP.getCode(),moveType)){ //若字典值的移动方式为下移或者上移，则变量type=true
    		type = true ;
    	}
    	// An unknown move type is rejected only when flag is set. With an empty flag, the request
    	// still reaches moveDict.
    	if(!type && StringUtil.hasValue(flag)){ //若移动方式未知且flag长度不为0，则返回此信息：状态类型未知
    		return renderType(false, Hi18n.getVal(FILENAME, "statusTypeUnknown")); 
    	}
    	String msg = "";
    	boolean success = dictService.moveDict(dictCode,moveType,dictType,flag); //改变移动
    	// When moveDict returns false, DOWN maps to lastOne and UP to firstOne. For any other move
    	// type msg stays empty, so the reply is moveSuccess.
    	if(!success){
    		if( Objects.equal(moveType, OrgEnum.DOWN.getCode()) ){ //若字典值的移动方式为下移，则返回此信息：last one
    			msg = Hi18n.getVal(VALIDATOR, "lastOne");
    		}
    		if( Objects.equal(moveType, OrgEnum.UP.getCode())){
    			msg = Hi18n.getVal(VALIDATOR, "firstOne"); 
    		}
    	}
    	String moveSuccess = Hi18n.getVal(VALIDATOR, "moveSuccess");
    	return StringUtil.hasValue(msg)?renderType(false, msg):renderType(true, moveSuccess); 
    }
    
    /**
     * 禁用.
     * 
     * @param id id
     * @param active active
     * @return String
     */
    @RequestMapping("/disable${url.suffix}")
    @ResponseBody
    public String changeDictStatus(String id,Integer active){
    	boolean type = false;
    	// Only the ACTIVE and INACTIVE codes are accepted; a null active gives statusTypeUnknown.
    	// The status is checked before the id.
    	if(Objects.equal(SystemEnum.ACTIVE.getCode(),active) || Objects.equal(SystemEnum.INACTIVE.getCode(),active)){ //若有效状态为有效或者无效，则返回type为true
    		type = true ;
    	}
    	if(!type){ //若type为false，则返回此信息：状态类型未知
    		return renderType(false, Hi18n.getVal(FILENAME, "statusTypeUnknown")); 
    	}
    	if(!StringUtil.hasValue(id)){ //若字典值的id不存在，则返回此信息：没有选中数据
    		return renderType(false, Hi18n.getVal(FILENAME, "noCheckedData"));
    	}
    	// After the status change, a DictCacheEvent is published so the cached system and static
    	// dictionaries are dropped.
    	dictService.changeDictActive(id, active); //改变字典值的有效状态
    	DictCacheEvent dictEvent = new DictCacheEvent();
		SpringContextHolder.publishEvent(dictEvent);
    	return renderType(true, Hi18n.getVal(MESSAGE, "operateSuccess"));
    }

}
