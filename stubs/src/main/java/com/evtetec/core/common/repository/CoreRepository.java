/*
 * Stand-in for the framework's CoreRepository: the generic MyBatis mapper methods; each module's
 * mapper XML maps the statements its services use.
 */
package com.evtetec.core.common.repository;

import java.util.List;

public interface CoreRepository<T> {

    int insert(T entity);

    int update(T entity);

    T getId(String id);

    List<T> findList();

    List<T> findListIds(List<String> ids);

    int deleteBatchIds(List<String> ids);

    int getCount(T entity);
}
