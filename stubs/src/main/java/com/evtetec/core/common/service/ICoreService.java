/*
 * Stand-in for the framework's ICoreService: generic CRUD service over one entity type.
 */
package com.evtetec.core.common.service;

import java.util.List;

public interface ICoreService<T> {

    T getId(String id);

    void save(T entity);

    void insert(T entity);

    void update(T entity);

    void deleteId(String id);

    void deleteBatchIds(List<String> ids);

    List<T> findList();

    int getCount(T entity);
}
