/*
 * Stand-in for the framework's PageHelper: the public PageHelper plus offsetPage with an ORDER BY
 * (the next MyBatis query on this thread returns rows offset..offset+limit and counts the total).
 */
package com.evtetec.core.common.pagehelper;

import com.github.pagehelper.Page;

public class PageHelper extends com.github.pagehelper.PageHelper {

    public static <E> Page<E> offsetPage(int offset, int limit, String orderBy) {
        Page<E> page = offsetPage(offset, limit, true);
        page.setOrderBy(orderBy);
        return page;
    }
}
