/*
 * Holds one dictionary entry in a tree of entries (the parent type is TreeEntity), with Bean
 * Validation limits on its text fields and on the `active` status. Equality and hash code use
 * `dictCode` alone, so two instances with different ids but the same code count as the same entry
 * in sets and maps. Entries come either from setters or from the list constructor, which turns one
 * row of query results into a minimal entry.
 */
package com.evtetec.platform.dict.entity;

import com.google.common.base.Objects;
import com.evtetec.core.common.entity.TreeEntity;

import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

/**
 * 功能：Dictionary实体类 <br>
 * 
 */
public class Dictionary extends TreeEntity {

	private static final long serialVersionUID = 1L;

	@Size(min = 0, max = 200, message = "字典分类最大长度不能超过200")
	private String category;

	@Size(min = 1, max = 100, message = "字典编码最大长度不能超过40")
	private String dictCode;

	@Size(min = 1, max = 400, message = "字典名称最大长度不能超过400")
	private String dictName;

	@Size(min = 1, max = 200, message = "字典值最大长度不能超过40")
	private String dictValue;

	@Size(min = 0, max = 10, message = "字典类别最大长度不能超过40")
	private String dictType;

	@Size(min = 0, max = 100, message = "字典简称最大长度不能超过100")
	private String dictAbbr;

	/**
	 * The dictionary service runs this text as a query, after placeholder substitution, when the
	 * entry's type is empty or variable.
	 */
	@Size(min = 0, max = 1000, message = "字典动态sql最大长度不能超过1000")
	private String dictSql;

	@Max(value = 1, message = "字典状态最大不能超过1")
	@Min(value = -1, message = "字典状态最小不能超过-1")
	private Integer active;

	@Size(min = 0, max = 400, message = "字典说明最大长度不能超过400")
	private String comments;

	@Size(min = 0, max = 500, message = "字典拼音最大长度不能超过500")
	private String dictPinYin;

	@Size(min = 0, max = 10, message = "字典简拼最大长度不能超过100")
	private String dictJianPin;

	@Size(min = 0, max = 10, message = "字典是否分类最大长度不能超过10")
	private String isCategory;

	@Size(min = 0, max = 32, message = "预留最大长度不能超过32")
	private String fileId;

	/**
	 * For a variable dictionary, `DictionaryApiImpl` reads this as the class name of the
	 * child-entry provider to instantiate.
	 */
	@Size(min = 0, max = 400, message = "动态字典自定义实现最大长度不能超过000")
	private String dictCustom;
	
	/**
	 * When non-empty, this selects the data source that the dictionary SQL runs against. Otherwise
	 * the default source is used.
	 */
	@Size(min = 0, max = 100, message = "动态字典数据源最大长度不能超过000")
	private String identifier;

	public Dictionary() {}

	/**
	 * 由一行查询结果构造：第0列为id，第1列为名称，第2列为编码和值
	 */
	public Dictionary(List<String> idAndName) {
		// The row must have at least three elements, or `get` throws `IndexOutOfBoundsException`.
		// Extra columns are ignored. For example, the row `["7","Male","M"]` gives id `7`, name
		// `Male`, and code and value `M`.
		this.dictCode = idAndName.get(2);
		this.dictValue = idAndName.get(2);
		this.dictName = idAndName.get(1);
		this.id = idAndName.get(0);
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDictCode() {
		return dictCode;
	}

	public Integer getActive() {
		return active;
	}

	public void setActive(Integer active) {
		this.active = active;
	}

	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}

	public String getDictName() {
		return dictName;
	}

	public void setDictName(String dictName) {
		this.dictName = dictName;
	}

	public String getDictValue() {
		return dictValue;
	}

	public void setDictValue(String dictValue) {
		this.dictValue = dictValue;
	}

	public String getDictType() {
		return dictType;
	}

	public void setDictType(String dictType) {
		this.dictType = dictType;
	}

	public String getDictAbbr() {
		return dictAbbr;
	}

	public void setDictAbbr(String dictAbbr) {
		this.dictAbbr = dictAbbr;
	}

	public String getDictSql() {
		return dictSql;
	}

	public void setDictSql(String dictSql) {
		this.dictSql = dictSql;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getDictPinYin() {
		return dictPinYin;
	}

	public void setDictPinYin(String dictPinYin) {
		this.dictPinYin = dictPinYin;
	}

	public String getDictJianPin() {
		return dictJianPin;
	}

	public void setDictJianPin(String dictJianPin) {
		this.dictJianPin = dictJianPin;
	}

	public String getIsCategory() {
		return isCategory;
	}

	public void setIsCategory(String isCategory) {
		this.isCategory = isCategory;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getDictCustom() {
		return dictCustom;
	}

	public void setDictCustom(String dictCustom) {
		this.dictCustom = dictCustom;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// `instanceof` also accepts subclasses, and it returns false for null.
		if (!(obj instanceof Dictionary)) {
			return false;
		}

		Dictionary other = (Dictionary) obj;

		// Guava's `Objects.equal` treats two nulls as equal, so any two entries that both lack a
		// code compare equal.
		return Objects.equal(this.getDictCode(), other.getDictCode());

	}

	@Override
	public int hashCode() {
		String code = this.getDictCode();
		// A null code hashes to 0, which stays consistent with `equals` treating all code-less
		// entries as equal.
		return code == null ? 0 : code.hashCode();
	}

}
