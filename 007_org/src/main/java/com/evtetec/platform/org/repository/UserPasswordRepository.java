package com.evtetec.platform.org.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.org.entity.UserPassword;

import java.util.List;

/**
 * Every method here takes one unannotated argument. getMaxGlag returns a boxed Integer, so a null
 * result reaches the caller. MyBatis exposes the lone List in deleteByPwdSafeId as "list" or
 * "collection".
 */
@HRepository
public interface UserPasswordRepository extends CoreRepository<UserPassword> {
    /**
     * 根据类型获取到当前的最大密码规则
     *
     * @return Integer 最大密码规则
     */
    Integer getMaxGlag();

    /**
     * 根据passwordsafe主键Id删除密码安全信息
     *
     * @param passwordId passwordsafe主键Id
     */
    void deleteByPasswordId(String passwordId);

    /**
     * 插入数据到userpassword表
     *
     * @param userPassword 插入的对象
     */
    void insertUserPwdSafe(UserPassword userPassword);

    /**
     * 删除user_password表数据（批量）
     *
     * @param pwdSafeIds 删除的userPasswordId
     */
    void deleteByPwdSafeId(List<String> pwdSafeIds);

}
