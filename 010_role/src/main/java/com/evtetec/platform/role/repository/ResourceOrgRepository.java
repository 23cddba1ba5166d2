/*
 * Mapper for ResourceOrg records that adds nothing to the CoreRepository methods it inherits.
 */
package com.evtetec.platform.role.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.role.entity.ResourceOrg;

@HRepository
public interface ResourceOrgRepository extends CoreRepository<ResourceOrg> {

}
