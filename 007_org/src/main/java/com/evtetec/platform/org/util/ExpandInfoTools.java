/*
 * Collects request parameters that match no field of a given object as ObjectExtend key/value
 * entries, and merges such entries into a map view of an object. getExpandInfo first caches the
 * object's field names per class, then turns each parameter name that matches no field into an
 * entry, and then fills each entry from the first parameter value, dropping blank ones. setInfo
 * serializes the object to JSON, reads it back as a map and overlays the entries.
 */
package com.evtetec.platform.org.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 从请求参数中提取对象字段以外的扩展信息
 */
public class ExpandInfoTools {

	private ExpandInfoTools() {
	}

	/**
	 * Field names per concrete class, filled lazily by setInfoToMap and read by findExpandInfo.
	 * Entries are never removed.
	 */
	private static Map<Class<?>, List<String>> fieldMap = Maps.newConcurrentMap();

	@SuppressWarnings("unchecked")
	public static List<ObjectExtend> getExpandInfo(Object object,
			HttpServletRequest req) {
		Enumeration<String> name = req.getParameterNames();
		// Must run before findExpandInfo, which reads the cached names for this object's class.
		setInfoToMap(object);
		List<ObjectExtend> objectExtends = findExpandInfo(name, object);
		setExpandInfoVlaue(objectExtends, req);
		return objectExtends;
	}

	@SuppressWarnings("unchecked")
	public static Map<String, String> setInfo(List<ObjectExtend> expandInfos,
			Object object) {
		String objectJson = JsonUtil.toJson(object);
		// The JSON round trip turns the object's properties into map entries. Extension entries
		// put afterwards overwrite properties with the same key: an entry with key "name" replaces
		// the object's own name value.
		Map<String, String> infoMap = JsonUtil.fromJson(objectJson, Map.class);
		if (expandInfos != null && !expandInfos.isEmpty()) {
			for (ObjectExtend expandInfo : expandInfos) {
				infoMap.put(expandInfo.getObjectKey(),
						expandInfo.getObjectValue());
			}
		}
		return infoMap;
	}

	private static void setInfoToMap(Object object) {
		if (!fieldMap.containsKey(object.getClass())) {
			List<String> fieldNames = Lists.newArrayList();
			// Walks up to Object, so inherited fields count as known. Declared fields of every
			// visibility count, and static ones do too.
			for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz
					.getSuperclass()) {
				Field[] fields = clazz.getDeclaredFields();
				addFieldNames(fieldNames, fields);
			}
			fieldMap.put(object.getClass(), fieldNames);
		}
	}

	private static void addFieldNames(List<String> fieldNames, Field[] fields) {
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				fieldNames.add(field.getName());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static List<ObjectExtend> findExpandInfo(Enumeration<String> name,
			Object object) {
		List<ObjectExtend> objectExtends = Lists.newArrayList();
		// Looks up the list by the same class key that setInfoToMap used, so a parameter named
		// like any declared field is skipped.
		List<String> filedNames = fieldMap.get(object.getClass());
		while (name.hasMoreElements()) {
			String infoName = name.nextElement();
			// Linear, case-sensitive comparison against every cached name.
			boolean flag = isExistsInfoName(filedNames, infoName);
			if (!flag) {
				ObjectExtend expandInfo = new ObjectExtend();
				expandInfo.setObjectKey(infoName);
				objectExtends.add(expandInfo);
			}
		}
		return objectExtends;
	}

	private static boolean isExistsInfoName(List<String> filedNames,
			String infoName) {
		boolean flag = false;
		if (filedNames != null && !filedNames.isEmpty()) {
			for (String fieldName : filedNames) {
				if (fieldName.equals(infoName)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	private static void setExpandInfoVlaue(List<ObjectExtend> expandInfos,
			HttpServletRequest req) {
		for (Iterator<ObjectExtend> iterator = expandInfos.iterator(); iterator
				.hasNext();) {
			ObjectExtend expandInfo = iterator.next();
			// Keys come from the request's own parameter names, so a values array is expected for
			// each entry.
			String[] value = req.getParameterValues(expandInfo
					.getObjectKey());
			// Only the first value of a multi-valued parameter is kept. A blank first value
			// removes the entry through the iterator, so the list can shrink while it is
			// traversed.
			if (StringUtil.hasValue(value[0])) {
				expandInfo.setObjectValue(StringUtil.convertHtml2String(value[0]));
			} else {
				iterator.remove();
			}
		}
	}
}
