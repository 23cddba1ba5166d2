/*
 * Exposes the opinion lookup of ICustomOpinionApi as a Spring service by passing each call
 * unchanged to ICustomOpinionService, which queries the repository by user ID.
 */
package com.evtetec.platform.commons.service.impl;

import com.evtetec.platform.commons.entity.CustomOpinion;
import com.evtetec.platform.commons.service.ICustomOpinionService;
import com.evtetec.platform.commons.service.api.ICustomOpinionApi;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomOpinionApiImpl implements ICustomOpinionApi {
	
	/**
	 * Injected by Spring; every call of this class goes through it.
	 */
	@Autowired
	private ICustomOpinionService customOpinionService;
	
	
	/* (non-Javadoc)
	 * @see com.evtetec.platform.commons.service.api.ICustomOpinionApi#findCustomOpinineByUserId(java.lang.String)
	 */
	@Override
	public List<CustomOpinion> findCustomOpinineByUserId(String userId) {
		return customOpinionService.findCustomOpinineByUserId(userId);
	}

	
}
