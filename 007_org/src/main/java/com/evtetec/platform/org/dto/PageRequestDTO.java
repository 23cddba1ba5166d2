/*
 * Holds paging and sort input and derives from it a page number, an ORDER BY fragment and a total
 * page count. A zero page size counts as 10, and setTotal goes through getPageSize, so totalPage
 * uses that default too.
 */
package com.evtetec.platform.org.dto;

import com.evtetec.utils.StringUtil;

/**
 * <li>功能描述：封装分页查询条件</li>
 */
public class PageRequestDTO {
	// 当前页面
	private int currentPage;
	// 每页显示记录数
	private int pageSize;
	// 排序字段
	private String sort;
	//总记录数
	private int total;
	private String sEcho;
	//总页数
	private int totalPage=1;

	public PageRequestDTO() {
		super();
	}

	public PageRequestDTO(int currentPage, int pageSize, String sEcho) {
		super();
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.sEcho = sEcho;
	}

	public PageRequestDTO(int currentPage, int pageSize, String sort,
			String sEcho) {
		this(currentPage, pageSize, sEcho);
		this.sort = sort;
	}

	public int getPageSize() {
		// A zero size is replaced by 10 and written back to the field.
		setPageSize(this.pageSize != 0 ? this.pageSize : 10);
		return pageSize;
	}

	public int getPageNo() {
		setPageSize(this.pageSize != 0 ? this.pageSize : 10);
		// Worked example: currentPage 20 and pageSize 10 give ceil(30 / 10) = 3, while currentPage
		// 0 gives 1.
		return getPageSize() != 0 ? (int) Math.ceil(((double) this.getCurrentPage() + (double) this.getPageSize())
				/ (double) this.getPageSize())
				: 0;
	}

	public String getOrderBy(String defaultstring) {
		// With sort "name" and default "id" this yields "order by name ,id". With no sort it
		// yields " order by id", and with neither it yields an empty string.
		if (StringUtil.hasValue(this.getSort()))
			return "order by " + this.getSort()
					+ (StringUtil.hasValue(defaultstring) ? " ," + defaultstring : "");
		else
			return StringUtil.hasValue(defaultstring) ? " order by " + defaultstring
					: "";
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getsEcho() {
		return sEcho;
	}

	public void setsEcho(String sEcho) {
		this.sEcho = sEcho;
	}
	
	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
		if(this.total>0){
			// 未设置每页记录数时按默认值计算
			int size = getPageSize();
			// Ceiling division: a total of 25 with size 10 gives 3 pages, and a total of 20 gives
			// 2.
			this.totalPage=this.total%size==0?this.total/size:this.total/size+1;
		}else{
			// Zero or negative totals still report one page.
			this.totalPage=1;
		}
	}

	public int getTotalPage() {
		return totalPage;
	}

}
