/*
 * Stand-in for the framework's ViewData: one page of table rows for the DataTables client; the
 * totals come from the com.github.pagehelper.Page that the paged query returned.
 */
package com.evtetec.core.common.entity;

import com.github.pagehelper.Page;

import java.util.List;

public class ViewData<T> {

    private List<T> datas;
    private String recordsTotal;
    private String recordsFiltered;
    private String sEcho;

    public List<T> getDatas() {
        return datas;
    }

    /**
     * The rows; a Page also gives the totals, another list its own size when none is set.
     */
    public void setDatas(List<T> datas) {
        this.datas = datas;
        if (datas instanceof Page) {
            recordsTotal = String.valueOf(((Page<?>) datas).getTotal());
        } else if (recordsTotal == null) {
            recordsTotal = String.valueOf(datas == null ? 0 : datas.size());
        }
        recordsFiltered = recordsTotal;
    }

    public String getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(String recordsTotal) {
        this.recordsTotal = recordsTotal;
        this.recordsFiltered = recordsTotal;
    }

    public String getRecordsFiltered() {
        return recordsFiltered;
    }

    public String getsEcho() {
        return sEcho;
    }

    public void setsEcho(String sEcho) {
        this.sEcho = sEcho;
    }
}
