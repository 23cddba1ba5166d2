/*
 * Builds a PageRequestDTO from DataTables-style paging and sorting parameters: sEcho,
 * iDisplayStart, iDisplayLength, and iSortingCols with its per-column sort parameters.
 */
package com.evtetec.platform.org.util;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.evtetec.platform.org.dto.PageRequestDTO;

import java.util.List;
import java.util.Map;

/**
 * @Class Name RequestParamTools
 */
public class RequestParamTools {

    private RequestParamTools() {
    }

    public static PageRequestDTO getPageRequest(Map<String, Object> param) {
        String secho = getSingleParam("sEcho", param);
        // A missing iDisplayStart, iDisplayLength or iSortingCols reads as "", and parseInt then
        // throws NumberFormatException.
        int iDisplayStart = Integer.parseInt(getSingleParam("iDisplayStart",
                param));
        int iDisplayLength = Integer.parseInt(getSingleParam(
                "iDisplayLength", param));
        PageRequestDTO request = new PageRequestDTO(iDisplayStart,
                iDisplayLength, secho);
        int iSortingCols = Integer.parseInt(getSingleParam("iSortingCols",param));
        if (iSortingCols > 0) {
            List<String> list = Lists.newArrayList();
            // Sort slot i names a column index through iSortCol_i. That index picks bSortable and
            // mDataProp, while the direction comes from sSortDir_i. For example iSortCol_0=2,
            // bSortable_2=true, mDataProp_2=name and sSortDir_0=asc give "name asc".
            for (int i = 0; i < iSortingCols; i++) {
                int sortcol = Integer.parseInt(getSingleParam("iSortCol_" + i,param));
                boolean isSort = Boolean.parseBoolean(getSingleParam(
                        "bSortable_" + sortcol, param));
                if (isSort) {
                    String sort = getSingleParam("mDataProp_" + sortcol, param) + " "
                            + getSingleParam("sSortDir_" + i, param);
                    list.add(sort);
                }

            }

            // Joined with " ,", so two sorts give "name asc ,code desc". If no requested column is
            // sortable, the sort is set to an empty string.
            String sort = Joiner.on(" ,").join(list.toArray());
            request.setSort(sort);
        }
        return request;
    }

    private static String getSingleParam(String key,Map<String, Object> param) {
        String str = "";
        try{
            // Servlet parameter maps hold String arrays. Any other value type fails the cast and
            // falls back to toString in the catch.
            String[] value = (String[])param.get(key);
            if(value != null && value.length > 0){
                str = value[0];
            }
        } catch (Exception e){
        	str = param.get(key) != null ? param.get(key).toString() : "";
        }
        return str;
    }
}
