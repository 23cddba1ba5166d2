/*
 * Stand-in for the framework's CoreServiceImpl: generic CRUD over the module's mapper, injected
 * by generic type; save inserts new records (preInsert) and updates the others (preUpdate).
 */
package com.evtetec.core.common.service.impl;

import com.evtetec.core.common.entity.DataEntity;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.core.common.service.ICoreService;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class CoreServiceImpl<R extends CoreRepository<T>, T> implements ICoreService<T> {

    @Autowired(required = false)
    protected R repository;

    @Override
    public T getId(String id) {
        return repository.getId(id);
    }

    @Override
    public void save(T entity) {
        DataEntity data = (DataEntity) entity;
        if (data.isNewRecord()) {
            data.preInsert();
            repository.insert(entity);
        } else {
            data.preUpdate();
            repository.update(entity);
        }
    }

    /**
     * Insert; a new record (no id) gets its id and creation data first.
     */
    @Override
    public void insert(T entity) {
        if (entity instanceof DataEntity && ((DataEntity) entity).isNewRecord()) {
            ((DataEntity) entity).preInsert();
        }
        repository.insert(entity);
    }

    @Override
    public void update(T entity) {
        repository.update(entity);
    }

    @Override
    public void deleteId(String id) {
        repository.deleteBatchIds(Collections.singletonList(id));
    }

    @Override
    public void deleteBatchIds(List<String> ids) {
        repository.deleteBatchIds(ids);
    }

    @Override
    public List<T> findList() {
        return repository.findList();
    }

    @Override
    public int getCount(T entity) {
        return repository.getCount(entity);
    }
}
