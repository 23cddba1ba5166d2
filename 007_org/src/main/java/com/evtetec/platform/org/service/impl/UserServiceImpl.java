/*
 * Manages users for the organisation module: creating and updating a user with its password
 * records, main and part-time departments, positions, extension fields and photo attachment, plus
 * reordering, disabling, logging off, restoring, purging and password resets. Reads and writes go
 * through the inherited user repository and the injected relation repositories, with attachments
 * handled by AttachmentUtil. Ids coming from selection trees carry type prefixes (U_, D_, P_) that
 * are passed through OrgTools.interceptionId before storage, and the read methods add them back.
 * Most write methods end by evicting entries in the HORIZON_ORGS cache region so cached user,
 * department, position or group data is reloaded, while hard deletion publishes an OrgEvent
 * instead.
 */
package com.evtetec.platform.org.service.impl;

import com.evtetec.api.role.IRoleApi;
import com.evtetec.cache.api.HCacheClient;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.github.pagehelper.Page;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.db.Access;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.file.entity.StorageAttachment;
import com.evtetec.license.LicenseValidation;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.SystemEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.event.org.OrgEvent;
import com.evtetec.platform.org.dto.SelectUserDataDTO;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.dto.UserPasswordDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.DeptUser;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.entity.Position;
import com.evtetec.platform.org.entity.PositionUser;
import com.evtetec.platform.org.entity.User;
import com.evtetec.platform.org.entity.UserPassword;
import com.evtetec.platform.org.repository.DeptAdminRepository;
import com.evtetec.platform.org.repository.ObjectExtendRepository;
import com.evtetec.platform.org.repository.UserDeptRepository;
import com.evtetec.platform.org.repository.UserGroupRepository;
import com.evtetec.platform.org.repository.UserPasswordRepository;
import com.evtetec.platform.org.repository.UserPositionRepository;
import com.evtetec.platform.org.repository.UserRepository;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.platform.org.util.ExpandInfoTools;
import com.evtetec.platform.org.util.OrgTools;
import com.evtetec.platform.org.util.PasswordTools;
import com.evtetec.utils.DESEDE;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * 用户管理
 *
 */
@Service
public class UserServiceImpl extends CoreServiceImpl<UserRepository, User> implements IUserService {

  /**
   * 部门管理员
   */
  @Autowired
  private DeptAdminRepository deptAdminRepository;

  /**
   * 用户部门
   */
  @Autowired
  private UserDeptRepository userDeptRepository;

  /**
   * 用户密码
   */
  @Autowired
  private UserPasswordRepository userPasswordRepository;

  /**
   * 职位用户
   */
  @Autowired
  private UserPositionRepository userPositionRepository;

  /**
   * 角色
   */
  @Autowired
  private IRoleApi roleApi;

  /**
   * 用户群组
   */
  @Autowired
  private UserGroupRepository userGroupRepository;

  /**
   * 扩展信息
   */
  @Autowired
  private ObjectExtendRepository expandInfoRepository;

  /**
   * Only the login name reaches the repository count; the result is true when that count is zero,
   * so the user's id plays no part in the check.
   */
  @Override
  public boolean checkUserLoginName(User user) {
    return repository.checkUserLoginName(user.getLoginName()) == 0;
  }

  /**
   * Swaps the user's order number with its nearest neighbour in the chosen direction, either
   * inside one department's user list when deptId has a value or in the global user order
   * otherwise. Returns false when no neighbour exists, for example when moving the first user up,
   * and in that case no order number is written.
   */
  @Override
  public boolean doMoveUserDownOrUp(User user, String flag, String deptId) {
    Preconditions.checkNotNull(user);
    Preconditions.checkNotNull(flag);
    String newUserId = null;
    int newOrderNo = 0;
    boolean isMove = true;
    String direction = "";
    // Stays an empty DeptUser when no deptId is given; it is only read in the department branch
    // below.
    DeptUser tempUserDept = new DeptUser();
    if (StringUtil.hasValue(deptId)) {
      tempUserDept = repository.findUserOrderNoInDept(deptId, user.getId());
    }

    // Starts a one-row page with no count query, so the neighbour query returns at most the
    // closest row; the ORDER BY set on this page decides which row that is.
    Page<User> page = PageHelper.offsetPage(0, 1, false);
    // 上移
    if (Objects.equal(flag, OrgEnum.UP.getCode())) {
      // Moving up looks for smaller order numbers sorted descending, so the first row is the
      // immediate predecessor: with order numbers 3, 5 and 8 and the user at 8, the neighbour
      // found is 5.
      direction = "<";
      page.setOrderBy("ORDER_NO DESC");
    } else if (Objects.equal(flag, OrgEnum.DOWN.getCode())) {
      direction = ">";
      page.setOrderBy("ORDER_NO");
    }
    List<User> userList = null;
    int orderNo = 0;
    if (StringUtil.hasValue(deptId)) {
      orderNo = tempUserDept.getOrderNo();
      // Inside a department the order number stored on the user's department relation is used, not
      // the user's global order number; the deleted-status code is passed to the query in both
      // branches.
      userList = repository.findUserListInDept(tempUserDept.getOrderNo(), direction, deptId,
              SystemEnum.USER_STATUS_DELETE.getCode());
    } else {
      orderNo = user.getOrderNo();
      userList = repository.findUserList(user.getOrderNo(), direction,
              SystemEnum.USER_STATUS_DELETE.getCode());
    }
    if (userList != null && !userList.isEmpty()) {
      User newUser = userList.get(0);
      newOrderNo = newUser.getOrderNo();
      newUserId = newUser.getId();
      // Both order numbers are captured before the swap because moveUserDownOrUp writes each
      // user's number onto the other.
      moveUserDownOrUp(user.getId(), newUserId, orderNo, newOrderNo, deptId);
      isMove = true;
    } else {
      isMove = false;
    }

    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS", "HORIZON_USERS");
    // The department entry is dropped along with the user entry so the next read of either reloads
    // the new order.
    HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");
    return isMove;
  }

  @Override
  public List<Dept> findDeptsById(String userId) {
    return repository.findDeptsById(userId);
  }

  /**
   * Attaches to each UserDTO the ids of all its departments, using one full load of
   * user-department relations rather than one query per user.
   */
  @Override
  public List<UserDTO> findUsers() {
    List<UserDTO> users = repository.users();
    List<DeptUser> userDeptList = userDeptRepository.findAllUserDept();
    Map<String, List<String>> userDepts = Maps.newHashMap();
    for (DeptUser userDept : userDeptList) {
      List<String> depts = Lists.newArrayList();
      String userId = userDept.getUserId();
      if (userDepts.containsKey(userId)) {
        // A user seen again appends to its existing list, so relations to departments A and B give
        // that user [A, B]; the fresh list created above is then not used.
        userDepts.get(userId).add(userDept.getDeptId());
      } else {
        depts.add(userDept.getDeptId());
        userDepts.put(userId, depts);
      }
    }
    for (UserDTO userDTO : users) {
      // A user with no department relation gets null here rather than an empty list, since the map
      // has no entry for it.
      userDTO.setDepartment(userDepts.get(userDTO.getId()));
    }
    return users;
  }

  /**
   * Chooses insert or update by isNewRecord. A new user gets its password row, password-safe row,
   * user row, part-time relations with main position, main department and extension fields
   * inserted in that order; an existing user has its user row, part-time relations and main
   * department updated and its extension fields replaced. Both paths then bind the photo
   * attachment, delete older photos under the field and evict four cache entries.
   */
  @Override
  public void save(UserDTO user, List<ObjectExtend> expandInfos, String fieldName) {
    if (StringUtil.hasValue(user.getFileId())) {
      // A file id marks the user as having an image; without one the DTO's own hasImage value is
      // kept, and insertUserInfo turns a null into 0.
      user.setHasImage(1);
    }
    if (user.isNewRecord()) {
      // 新增
      user.preInsert();
      // userId must be set before the helpers run: the relation inserts and saveExpandInfo read
      // getUserId, while the password helpers read getId.
      user.setUserId(user.getId());
      if (StringUtil.hasValue(user.getSecId())) {
        // The supervisor id is passed through OrgTools.interceptionId with the U_ prefix, the same
        // prefix getUserById adds back when the user is read.
        user.setSecId(OrgTools.interceptionId("U_", user.getSecId()));
      }
      // 插入用户信息
      insertUserPassword(user);
      insertUserPwdSafe(user);
      insertUserInfo(user);
      insertUserOtherInfo(user);
      insertUserWorkInfo(user);
      saveExpandInfo(expandInfos, user.getUserId());
    } else {
      // 更新
      user.setUserId(user.getId());
      updateUserInfo(user);
      updateUserOtherInfo(user);
      updateUserWorkInfo(user);
      // 先删除后新增
      expandInfoRepository.deleteBatchByRelatedIds(Lists.newArrayList(user.getUserId()));
      saveExpandInfo(expandInfos, user.getUserId());
    }
    if (StringUtil.hasValue(user.getFileId())) {
      // Binds the uploaded attachment to the user id as its owning object.
      AttachmentUtil.updateAttachments(user.getFileId(), user.getUserId());
    }

    // Every attachment of this user under fieldName other than the current file id is collected
    // and deleted, so only the current photo remains; when no file id is set, all attachments
    // under that field are removed.
    String attachmentIds[] = findAttachmentIds(user, fieldName);
    if (attachmentIds != null && attachmentIds.length != 0) {
      AttachmentUtil.deleteAttachment(attachmentIds);
    }

    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS", "HORIZON_USERS");
    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");
    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS",
            "HORIZON_POSITIONS");
    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS", "HORIZON_GROUPS");
  }

  @Override
  public DeptUser getDeptUserOrderNoMax(String deptId) {
    return repository.getDeptUserOrderNoMax(deptId);
  }

  /**
   * Soft-deletes users by writing the USER_STATUS_DELETE code and the current time as delete time;
   * the rows remain, so reductionLogOffUser can restore them and deleteLogOffUser can purge them
   * later.
   */
  @Override
  public void logoffUserActive(List<String> userIds) {
    Preconditions.checkNotNull(userIds);
    Integer active = SystemEnum.USER_STATUS_DELETE.getCode();
    String deleteTime = DateUtil.getNow();
    repository.logoffActive(userIds, active, deleteTime);

    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS", "HORIZON_USERS");
    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");
    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS",
            "HORIZON_POSITIONS");
  }

  /**
   * Treats the passed value as the users' current state and writes the opposite: ACTIVE becomes
   * INACTIVE and INACTIVE becomes ACTIVE. Any other value leaves newActive at 0, and 0 is what
   * gets written.
   */
  @Override
  public void disableUserActive(List<String> userIds, Integer active) {
    Preconditions.checkNotNull(active);
    Preconditions.checkNotNull(userIds);
    int newActive = 0;
    // 禁用
    if (Objects.equal(active, SystemEnum.ACTIVE.getCode())) {
      newActive = SystemEnum.INACTIVE.getCode();
    } else {
      if (Objects.equal(active, SystemEnum.INACTIVE.getCode())) {
        newActive = SystemEnum.ACTIVE.getCode();
      }
    }
    repository.disableActive(userIds, newActive);

    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS", "HORIZON_USERS");
    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");
    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS",
            "HORIZON_POSITIONS");
  }

  /**
   * Appends group ids and then role ids to the list returned for departments, so the result is
   * department ids, group ids, role ids in that order, with no duplicate removal.
   */
  @Override
  public List<String> findOwners(String userId) {
    // 查询用户所在部门
    List<String> userDeptId = repository.findUserInDepts(userId);
    // 查询用户所在群组
    List<String> userGroupId = userGroupRepository.findUserInGroups(userId);
    // 查询角色
    List<String> userRoleId = roleApi.findRoleIdsByUserId(userId);
    // 汇总部门及群组以及角色
    userDeptId.addAll(userGroupId);
    userDeptId.addAll(userRoleId);
    return userDeptId;
  }

    @Override
    public List<User> findUserByIds(List<String> userIds) {
      return repository.findUsersByIds(userIds);
    }

    @Override
    public List<User> findUserByLonginNames(List<String> loginNames) {
      return repository.findUserByLonginNames(loginNames);
    }

    /**
     * True only while the user count is below the licensed "users" figure: a licence of 100 with
     * 99 users gives true, with 100 users gives false. When no licence map is returned, the result
     * is false.
     */
    @Override
    public boolean validateUserNum() {
        boolean isTrue = false;
        Map<String, String> mapLicense = LicenseValidation.horizon();
        if (mapLicense != null) {
            int licenseNum = Integer.parseInt(mapLicense.get("users"));
            int usersNum = repository.getUsersNum();
            isTrue = licenseNum > usersNum;
        }
        return isTrue;
    }

    @Override
    public List<UserDTO> getAllUserViewData(UserDTO userDTO, List<List<String>> userDepts) {
        List<UserDTO> userDTOs = Lists.newArrayList();
        // A null or empty department filter returns an empty list without querying; otherwise the
        // list of id lists is passed to the repository together with the deleted-status code.
        if (userDepts == null || userDepts.isEmpty()) {
            return userDTOs;
        }
        userDTOs = repository.findAllUserViewData(userDTO,SystemEnum.USER_STATUS_DELETE.getCode(),userDepts);
        return userDTOs;
    }

    @Override
    public List<UserDTO> getDeptUserViewData(UserDTO userDTO) {
        return repository.findDeptUserViewData(userDTO,SystemEnum.USER_STATUS_DELETE.getCode());
    }

    @Override
    public UserDTO getUserbyLoginName(String loginName,String dbIdentifier) {
        // The same value is bound to both placeholders, so the row matches either by login name or
        // by user id. Because the ISDEFAULT comparison sits in WHERE rather than in the join,
        // users without a matching department relation produce no row. dbIdentifier is passed
        // straight to Access.getSingleObject.
        String sql = "SELECT DISTINCT U.ID,U.NAME,U.LOGIN_NAME,U.PASSWORD,U.ACTIVE,D.ID AS DEPT_ID,D.DEPT_NAME " +
                "FROM TO_HORIZON_USER U LEFT JOIN TOR_HORIZON_USER_DEPT UD ON U.ID = UD.USER_ID LEFT JOIN TO_HORIZON_DEPT D ON D.ID=UD.DEPT_ID " +
                "WHERE (U.LOGIN_NAME = ? or U.ID = ?) AND UD.ISDEFAULT = 0";
        List<String> lstConditions = new ArrayList<String>();
        lstConditions.add(loginName);
        lstConditions.add(loginName);
        return Access.getSingleObject(sql, lstConditions, UserDTO.class,dbIdentifier);
    }

    /**
     * Gives each listed user a new random password from PasswordTools.getPasswordString(12). Old
     * password-safe rows for all listed users are deleted first; then, per user, a password row
     * and a password-safe row are inserted and the user's own password column is overwritten with
     * the encrypted value. All users in one call share the same group flag, one above the current
     * maximum. The single UserPassword instance is refilled on each pass, with preInsert called
     * again before each insert.
     */
    @Override
    public void resetUserPassword(List<String> userIds) {
        Preconditions.checkNotNull(userIds);
        UserPassword userPassword = new UserPassword();
        // A null maximum, meaning no password rows yet, counts as 0, so the first group flag is 1.
        Integer maxGlag = userPasswordRepository.getMaxGlag();
        if (maxGlag == null) {
            maxGlag = 0;
        }
        userPasswordRepository.deleteByPwdSafeId(userIds);
        for (String userId : userIds) {
            String password = PasswordTools.getPasswordString(12);
            userPassword.preInsert();
            userPassword.setUserId(userId);
            userPassword.setPassword(DESEDE.encryptIt(password));
            userPassword.setOperTime(DateUtil.getNow());
            userPassword.setGroupFlag(maxGlag+1);
            userPasswordRepository.insert(userPassword);
            userPasswordRepository.insertUserPwdSafe(userPassword);
            repository.resetUserPassword(userId, DESEDE.encryptIt(password));
        }

        // 更新缓存
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_USERS");
    }

  /**
   * Single-user form of resetUserPassword that stores the supplied plain password instead of
   * generating one, following the same delete-then-insert order and group-flag rule.
   */
  @Override
  public void resetUserPwd(String userId, String password) {
    Integer maxGlag = userPasswordRepository.getMaxGlag();
    if (maxGlag == null) {
      maxGlag = 0;
    }
    List<String> userIds = Lists.newArrayList();
    userIds.add(userId);
    userPasswordRepository.deleteByPwdSafeId(userIds);
    UserPassword userPassword = new UserPassword();
    userPassword.preInsert();
    userPassword.setUserId(userId);
    userPassword.setPassword(DESEDE.encryptIt(password));
    userPassword.setOperTime(DateUtil.getNow());
    userPassword.setGroupFlag(maxGlag+1);
    userPasswordRepository.insert(userPassword);
    userPasswordRepository.insertUserPwdSafe(userPassword);
    repository.resetUserPassword(userId, DESEDE.encryptIt(password));

    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS", "HORIZON_USERS");
  }

  @Override
  public List<User> findUserByActive(Integer active) {
    Preconditions.checkNotNull(active);

    return repository.findUserByActive(active);
  }

  @Override
  public Integer getActiveById(String userId) {
    Preconditions.checkNotNull(userId);

    return repository.getActiveById(userId);
  }

  /**
   * Permanently removes the users and each relation tied to them: department, position, group,
   * password and password-safe rows, extension fields, department and group admin relations, and
   * attachments owned by the user ids. It then publishes an OrgEvent of type user with the delete
   * code so listeners can react; this method evicts no cache entries.
   */
  @Override
  public void deleteLogOffUser(List<String> userIds) {
    Preconditions.checkNotNull(userIds);

    repository.deleteBatchIds(userIds);
    userDeptRepository.deleteBatchUserDept(userIds);
    userPositionRepository.deleteBatchIds(userIds);
    userGroupRepository.deleteBatchIds(userIds);
    userPasswordRepository.deleteBatchIds(userIds);
    userPasswordRepository.deleteByPwdSafeId(userIds);
    expandInfoRepository.deleteBatchByRelatedIds(userIds);
    deptAdminRepository.deleteRelationByUserId(userIds, OrgEnum.TYPE_DEPT.getCode());
    deptAdminRepository.deleteRelationByUserId(userIds, OrgEnum.TYPE_GROUP.getCode());
    AttachmentUtil.deleteAttachmentByObjectId(userIds.toArray(new String[userIds.size()]));

    // 推送事件
    OrgEvent orgEvent =
            new OrgEvent(userIds, OrgEnum.TYPE_USER.getCode(), EventEnum.DELETE.getCode(), "");
    SpringContextHolder.publishEvent(orgEvent);
  }

  /**
   * Restores logged-off users by writing ACTIVE directly, whatever their current status is.
   */
  @Override
  public void reductionLogOffUser(List<String> userIds) {
    Preconditions.checkNotNull(userIds);
    repository.disableActive(userIds, SystemEnum.ACTIVE.getCode());
    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS", "HORIZON_USERS");
    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");
    // 更新缓存
    HCacheClient.remove("HORIZON_ORGS",
            "HORIZON_POSITIONS");
  }

  /**
   * Returns false as soon as any user lacks a main-department relation; an empty list returns
   * true.
   */
  @Override
  public boolean checkUserDeptId(List<String> userIds) {
    Preconditions.checkNotNull(userIds);
    for (String userId : userIds) {
      List<Dept> dept =
              userDeptRepository.findDeptByUserId(userId, Integer.valueOf(OrgEnum.MAIN_ORG.getCode()));
      if (dept == null || dept.isEmpty()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public UserPasswordDTO getPasswordInfo(String userId) {
    Preconditions.checkNotNull(userId);
    // The stored password is decrypted with DESEDE before returning, so the returned DTO holds the
    // plain value.
    UserPasswordDTO userPassword = repository.getPasswordInfo(userId);
    userPassword.setPassword(DESEDE.decryptIt(userPassword.getPassword()));
    return userPassword;
  }

  /**
   * Each user id is passed to deleteByPasswordId, one call per user.
   */
  @Override
  public void deleteUserPassword(List<String> userIds) {
    Preconditions.checkNotNull(userIds);
    for (String userId : userIds) {
      userPasswordRepository.deleteByPasswordId(userId);
    }
  }

  /**
   * Shapes users of the given status into a one-level tree: each user is given the root node id as
   * parent and a synthetic root named 已注销人员 is appended last. An empty or null result is returned
   * as it is, without a root node.
   */
  @Override
  public List<User> findlogOffUserTree(Integer active) {
    Preconditions.checkNotNull(active);
    List<User> users = findUserByActive(active);
    if (users != null && !users.isEmpty()) {
      for (User user : users) {
        user.setParentId(TreeEnum.ROOT_NODE.getCode());
      }
      User rootNode = new User();
      rootNode.setId(TreeEnum.ROOT_NODE.getCode());
      rootNode.setName("已注销人员");
      users.add(rootNode);
    }
    return users;
  }

  /**
   * Users matched by searchText and status are turned into selection-tree nodes under the root; no
   * match gives an empty list.
   */
  @Override
  public List<SelectUserDataDTO> findLogOffUser(String searchText, Integer active) {
    Preconditions.checkNotNull(searchText);
    Preconditions.checkNotNull(active);

    List<SelectUserDataDTO> selectUsers = Lists.newArrayList();
    List<User> users = repository.findLogOffUser(searchText, active);
    if (users != null && !users.isEmpty()) {
      for (User user : users) {
        selectUsers.add(userTOSelectUserDataDTO(user));
      }
    }
    return selectUsers;
  }

  /**
   * Only the root id has children: it lists all users with the deleted status, and any other
   * parent id gives an empty list, matching the one-level tree built by findlogOffUserTree.
   */
  @Override
  public List<SelectUserDataDTO> findLogOffUserByParentId(String parentId) {
    Preconditions.checkNotNull(parentId);
    List<SelectUserDataDTO> selectUsers = Lists.newArrayList();
    if (Objects.equal(parentId, TreeEnum.ROOT_NODE.getCode())) {
      List<User> users = findUserByActive(SystemEnum.USER_STATUS_DELETE.getCode());
      if (users != null) {
        for (User user : users) {
          selectUsers.add(userTOSelectUserDataDTO(user));
        }
      }
    }
    return selectUsers;
  }

  /**
   * Builds the edit-form view of a user, or returns null when no user is found. The password is
   * decrypted; the supervisor id gets its U_ prefix only when a name is found for it; the main
   * department gets D_ and the main position gets P_. Part-time departments and positions are
   * joined into semicolon strings by getUserDept and getUserPosition.
   */
  @Override
  public UserDTO getUserById(String userId) {
    Preconditions.checkNotNull(userId);
    // 查询
    UserDTO userInfo = repository.getUserById(userId);
      // 查询不为空
      if (userInfo != null) {
          userInfo.setPassword(DESEDE.decryptIt(userInfo.getPassword()));
          // 查询直接上级名称
          if(StringUtil.hasValue(userInfo.getSecId())) {
              String secName = repository.getNameById(userInfo.getSecId());
              if(StringUtil.hasValue(secName)) {
                  userInfo.setSecId("U_" + userInfo.getSecId());
                  userInfo.setSecName(secName);
              }
          }
          // 主要部门
          List<Dept> userDept = userDeptRepository.findDeptByUserId(userId, Integer.valueOf(OrgEnum.MAIN_ORG.getCode()));
          // Only the first row of the main-department query is used.
          if(userDept != null && !userDept.isEmpty()) {
              userInfo.setDeptId("D_" + userDept.get(0).getId());
              userInfo.setDeptName(userDept.get(0).getDeptName());
          }
          // 兼职部门
          List<Dept> userOtherDept = userDeptRepository.findDeptByUserId(userId, Integer.valueOf(OrgEnum.PART_TIME_ORG.getCode()));
          getUserDept(userInfo, userOtherDept);
          // 主要职位
          List<Position> userPosition = userPositionRepository.findMainPositionByUserId(userId, OrgEnum.MAIN_ORG.getCode());
          if (userPosition != null && !userPosition.isEmpty()) {
              userInfo.setWorkPost("P_" + userPosition.get(0).getId());
              userInfo.setWorkPostName(userPosition.get(0).getPositionName());
          }
          // 兼职职位
          List<Position> userPtPosition = userPositionRepository.findMainPositionByUserId(userId, OrgEnum.PART_TIME_ORG.getCode());
          getUserPosition(userInfo,userPtPosition);
      }
      return userInfo;
  }

  @Override
  public List<User> findUserByName(String name) {
    return repository.findUserByName(name);
  }

  /**
   * Full-detail variant of getUserById. It differs in that the main department id is set without
   * the D_ prefix, the supervisor gets the U_ prefix even when no name is found, and the photo
   * file id and extension fields are added; the result map comes from ExpandInfoTools.setInfo
   * given the extension rows and the assembled DTO.
   */
  @Override
  public Map<String, String> getUserAllInfoById(String userId, String fieldName) {
    Preconditions.checkNotNull(userId);
    // 查询
    UserDTO userInfo = repository.getUserById(userId);
    // Unlike getUserById there is no null check here, so the user must exist.
    userInfo.setPassword(DESEDE.decryptIt(userInfo.getPassword()));
    // 查询直接上级名称
      if(StringUtil.hasValue(userInfo.getSecId())) {
          String secName = repository.getNameById(userInfo.getSecId());
          userInfo.setSecId("U_" + userInfo.getSecId());
          userInfo.setSecName(secName);
      }
      // 主要部门
      List<Dept> userDept = userDeptRepository.findDeptByUserId(userId, Integer.valueOf(OrgEnum.MAIN_ORG.getCode()));
      if(userDept != null && !userDept.isEmpty()) {
        userInfo.setDeptId(userDept.get(0).getId());
        userInfo.setDeptName(userDept.get(0).getDeptName());
      }
      // 兼职部门
      List<Dept> userOtherDept = userDeptRepository.findDeptByUserId(userId, Integer.valueOf(OrgEnum.PART_TIME_ORG.getCode()));
      getUserDept(userInfo, userOtherDept);
      // 主要职位
      List<Position> userPosition = userPositionRepository.findMainPositionByUserId(userId, OrgEnum.MAIN_ORG.getCode());
      if (userPosition != null && !userPosition.isEmpty()) {
        userInfo.setWorkPost("P_" + userPosition.get(0).getId());
        userInfo.setWorkPostName(userPosition.get(0).getPositionName());
      }
      // 兼职职位
      List<Position> userPtPosition = userPositionRepository.findMainPositionByUserId(userId, OrgEnum.PART_TIME_ORG.getCode());
      getUserPosition(userInfo,userPtPosition);
      // Attachments are looked up only when hasImage is 1.
      if(Objects.equal(userInfo.getHasImage(),1)){
        List<StorageAttachment> storageAttachments = AttachmentUtil.getSingleStorageAttachments(userId);
        setUserFileId(userInfo, storageAttachments, fieldName);
      }
      List<ObjectExtend> expandInfos = expandInfoRepository.findExpandInfosByRelatedId(userId);
      return ExpandInfoTools.setInfo(expandInfos,userInfo);
  }

  /**
   * 设置用户附件ID
   */
  private void setUserFileId(UserDTO userInfo, List<StorageAttachment> storageAttachments,String fieldName) {
    // The first attachment whose field name equals fieldName supplies the file id; with no match
    // the DTO's file id stays as it was.
    if (storageAttachments == null || storageAttachments.isEmpty()) {
      return;
    }
    for (StorageAttachment storageAttachment : storageAttachments) {
      if (Objects.equal(storageAttachment.getFieldName(),fieldName)){
        userInfo.setFileId(storageAttachment.getId());
        break;
      }
    }
  }

  /**
   * 拼接兼职部门的Id和名称，以分号分隔
   * @param userInfo
   * @param userOtherDept 兼职部门
   */
  private void getUserDept(UserDTO userInfo,List<Dept> userOtherDept){
      // Ids keep a trailing semicolon while the name string has its last one cut: departments 10
      // and 20 named A and B give "D_10;D_20;" and "A;B". With no departments otherDeptId becomes
      // an empty string and otherDeptName is left unset.
      Preconditions.checkNotNull(userInfo);
      StringBuilder sbName = new StringBuilder();
      StringBuilder sbId = new StringBuilder();
      for (Dept dept : userOtherDept) {
          sbId.append("D_" + dept.getId() + ";");
          sbName.append(dept.getDeptName() + ";");
      }
      userInfo.setOtherDeptId(sbId.toString());
      if (StringUtil.hasValue(sbName.toString())) {
          userInfo.setOtherDeptName(sbName.toString().substring(0, sbName.length() - 1));
      }
  }

    /**
     * 拼接兼职职位的Id和名称，以分号分隔
     * @param userInfo
     * @param userPosition 兼职职位
     */
  private void getUserPosition(UserDTO userInfo,List<Position> userPosition){
      // Same joining rule as getUserDept: positions 3 and 4 named X and Y give "P_3;P_4;" and
      // "X;Y", and with no positions only ptWorkPost is set, to an empty string.
      Preconditions.checkNotNull(userInfo);
      StringBuilder sbName = new StringBuilder();
      StringBuilder sbId = new StringBuilder();
      for(Position position : userPosition){
        sbId.append("P_" + position.getId() + ";");
        sbName.append(position.getPositionName() + ";");
      }
      userInfo.setPtWorkPost(sbId.toString());
      if (StringUtil.hasValue(sbName.toString())) {
        userInfo.setPtWorkPostName(sbName.toString().substring(0, sbName.toString().length() - 1));
      }
  }

  /**
   * 修改用户顺序号
   */
  private void moveUserDownOrUp(String userId, String newUserId, Integer orderNo,
          Integer newOrderNo, String deptId) {
    // The two writes swap the numbers: the moving user takes the neighbour's number and the
    // neighbour takes the old one, either on the department relation when deptId has a value or on
    // the user rows otherwise.
    Preconditions.checkNotNull(userId);
    Preconditions.checkNotNull(newUserId);
    Preconditions.checkNotNull(orderNo);
    Preconditions.checkNotNull(newOrderNo);

    if (StringUtil.hasValue(deptId)) {
      repository.updateUserDeptOrderNo(newOrderNo, userId, deptId);
      repository.updateUserDeptOrderNo(orderNo, newUserId, deptId);
    } else {
      repository.updateOrderNo(newOrderNo, userId);
      repository.updateOrderNo(orderNo, newUserId);
    }
  }

  /**
   * 插入用户密码信息
   */
  private void insertUserPassword(UserDTO user) {
    // Stores the encrypted password with a group flag one above the current maximum, for example 5
    // when the maximum is 4, or 1 when no rows exist.
    Preconditions.checkNotNull(user);
    UserPassword userPassword = new UserPassword();
    userPassword.preInsert();
    userPassword.setUserId(user.getId());
    // 加密密码
    userPassword.setPassword(DESEDE.encryptIt(user.getPassword()));
    userPassword.setOperTime(DateUtil.getNow());
    Integer maxGlag = userPasswordRepository.getMaxGlag();
    userPassword.setGroupFlag((maxGlag == null ? 0 : maxGlag) + 1);
    userPasswordRepository.insert(userPassword);
  }


  /**
   * Writes a password-safe row holding only the user id and the current time; no password is set
   * on it.
   */
  private void insertUserPwdSafe(UserDTO user) {
    Preconditions.checkNotNull(user);
    UserPassword userPassword = new UserPassword();
    userPassword.preInsert();
    userPassword.setUserId(user.getId());
    userPassword.setOperTime(DateUtil.getNow());
    userPasswordRepository.insertUserPwdSafe(userPassword);
  }

  /**
   * 更新用户兼职部门和兼职职位
   */
  private void updateUserOtherInfo(UserDTO user) {
    // The deleted part-time department relations and the position relations removed by
    // deleteBatchUserPosition are rebuilt by insertUserOtherInfo, which writes both part-time
    // positions and the main position.
    Preconditions.checkNotNull(user);
    List<String> userIds = Lists.newArrayList();
    userIds.add(user.getId());
    userDeptRepository.deleteBatchUserOtherDept(userIds);
    userPositionRepository.deleteBatchUserPosition(userIds);
    // 新增用户兼职部门和兼职职位
    insertUserOtherInfo(user);
  }

  /**
   * 更新用户主要部门
   */
  private void updateUserWorkInfo(UserDTO user) {
    // Reads the first current main department and compares it with the submitted id after
    // OrgTools.interceptionId with the D_ prefix; only when they differ is the old main relation
    // deleted and a new one inserted at the end of the new department's order.
    String userId = user.getUserId();
    // 修改前用户主部门
    String deptId = userDeptRepository.findDeptByUserId(userId,
            OrgEnum.MAIN_ORG.getValue()).get(0).getId();
    // 部门变更
    if (!Objects.equal(deptId, OrgTools.interceptionId("D_", user.getDeptId()))) {
      userDeptRepository.deleteUserDept(userId, deptId, OrgEnum.MAIN_ORG.getValue());
      // 新增主要部门
      insertUserWorkInfo(user);
    }
  }

  /**
   * 插入用户主要部门
   */
  private void insertUserWorkInfo(UserDTO user) {
    // 新增主要部门
    DeptUser userDept = new DeptUser();
    // The new relation takes the department's highest order number plus one, for example 8 when
    // the highest is 7, or 1 when the department has no users yet.
    userDept.preInsert();
    userDept.setUserId(user.getUserId());
    userDept.setJoinTime(DateUtil.getNow());
    userDept.setDeptId(OrgTools.interceptionId("D_", user.getDeptId()));
    DeptUser tempUserDept = getDeptUserOrderNoMax(userDept.getDeptId());
    userDept.setOrderNo(tempUserDept != null ? tempUserDept.getOrderNo() + 1 : 1);
    // 主要部门
    userDept.setIsdefault(OrgEnum.MAIN_ORG.getValue());
    userDeptRepository.insert(userDept);
  }

  /**
   * 用户信息更新
   * @param user 用户实体
   */
  private void updateUserInfo(User user) {
    Preconditions.checkNotNull(user);
    // The display name is firstName and givenName joined with no separator, and the supervisor id
    // is passed through OrgTools.interceptionId with the U_ prefix before the row is written.
    user.preUpdate();
    user.setName(user.getFirstName() + user.getGivenName());
    user.setSecId(OrgTools.interceptionId("U_",user.getSecId()));
    repository.update(user);
  }

  /**
   * 插入用户兼职部门和兼职职位
   */
  private void insertUserOtherInfo(UserDTO user) {
    Preconditions.checkNotNull(user);
    // 兼职部门不为空
    if (StringUtil.hasValue(user.getOtherDeptId())) {
      // Each piece is trimmed, and the hasValue check skips empty pieces, so "D_1;D_2;" yields
      // relations for D_1 and D_2 only.
      List<String> otherDeptIds = Splitter.on(";").trimResults().splitToList(user.getOtherDeptId());
      for (String deptId : otherDeptIds) {
        if (StringUtil.hasValue(deptId)) {
          DeptUser userDept = new DeptUser();
          userDept.preInsert();
          userDept.setDeptId(OrgTools.interceptionId("D_", deptId));
          userDept.setUserId(user.getUserId());
          userDept.setJoinTime(DateUtil.getNow());
          // 顺序号
          DeptUser tempUserDept = getDeptUserOrderNoMax(userDept.getDeptId());
          // Each part-time department takes its own next order number, computed the same way as
          // for the main department.
          userDept.setOrderNo(tempUserDept != null ? tempUserDept.getOrderNo() + 1 : 1);
          // 兼职部门
          userDept.setIsdefault(OrgEnum.PART_TIME_ORG.getValue());
          userDeptRepository.insert(userDept);
        }
      }
    }

    // 兼职职位不为空(分号隔开)
    if (StringUtil.hasValue(user.getPtWorkPost())) {
      List<String> ptWorkPostIds = Splitter.on(";").trimResults().splitToList(user.getPtWorkPost());
      for (String ptWorkPostId : ptWorkPostIds) {
        if (StringUtil.hasValue(ptWorkPostId)) {
          PositionUser positionUser = new PositionUser();
          positionUser.preInsert();
          positionUser.setUserId(user.getUserId());
          positionUser.setPositionId(OrgTools.interceptionId("P_", ptWorkPostId));
          positionUser.setJoinTime(DateUtil.getNow());
          // The isPt flag distinguishes part-time rows here from the main-position row below,
          // which gets the MAIN_ORG code.
          positionUser.setIsPt(OrgEnum.PART_TIME_ORG.getCode());
          positionUser.setObjectType("");
          userPositionRepository.insert(positionUser);
        }
      }
    }
    // 主要职位不为空
    if (StringUtil.hasValue(user.getWorkPost())) {
      PositionUser positionUser = new PositionUser();
      positionUser.preInsert();
      positionUser.setUserId(user.getUserId());
      positionUser.setJoinTime(DateUtil.getNow());
      positionUser.setPositionId(OrgTools.interceptionId("P_",user.getWorkPost()));
      positionUser.setIsPt(OrgEnum.MAIN_ORG.getCode());
      positionUser.setObjectType("");
      userPositionRepository.insert(positionUser);
    }
  }

    /**
     * 插入用户信息
     */
    private void insertUserInfo(UserDTO userDTO) {
      Preconditions.checkNotNull(userDTO);
      User user = new User();
      // Copies the matching DTO properties onto a new User, including the id set by preInsert,
      // then overrides register time, password, name and order number.
      BeanUtils.copyProperties(userDTO,user);
      user.setRegisterTime(DateUtil.getNow());
      // 加密密码
      user.setPassword(DESEDE.encryptIt(userDTO.getPassword()));
      user.setName(userDTO.getFirstName() + userDTO.getGivenName());
      // 获取顺序号
      int orderNoMax = repository.getOrderNoMax();
      // The new user goes after all existing users in the global order: highest order number plus
      // one.
      user.setOrderNo(orderNoMax + 1);
      if(user.getHasImage() == null){
        user.setHasImage(0);
      }
        repository.insert(user);
    }

  /**
   * 保存扩展信息
   */
  private void saveExpandInfo(List<ObjectExtend> expandInfos, String userId) {
    // Each row gets a new id from preInsert and is tagged with the user object type and this
    // user's id before insertion.
    Preconditions.checkNotNull(expandInfos);
    Preconditions.checkNotNull(userId);
    for (ObjectExtend expandInfo : expandInfos) {
      expandInfo.preInsert();
      expandInfo.setObjectType(OrgEnum.TYPE_USER.getCode());
      expandInfo.setObjectId(userId);
      expandInfoRepository.insert(expandInfo);
    }
  }

  /**
   * 获取被删除的用户附件
   */
  private String[] findAttachmentIds(UserDTO user, String fieldName) {
    // Lists the user's attachments stored under fieldName; when there are none an empty array is
    // returned, which save treats as nothing to delete.
    List<StorageAttachment> storageAttachments =
            AttachmentUtil.getAttacmemntByObjIdAndField(user.getUserId(), fieldName);
    List<String> attachmentIds = Lists.newArrayList();
    if (storageAttachments == null || storageAttachments.isEmpty()) {
      return attachmentIds.toArray(new String[attachmentIds.size()]);
    }
    // Every attachment except the one matching the user's current file id is marked for deletion.
    for (StorageAttachment storageAttachment : storageAttachments) {
      // 选择删除的用户附件
      if (!Objects.equal(storageAttachment.getId(), user.getFileId())) {
        attachmentIds.add(storageAttachment.getId());
      }
    }
    return attachmentIds.toArray(new String[attachmentIds.size()]);
  }

  /**
   * 用户转换为人员选择树节点
   */
  private SelectUserDataDTO userTOSelectUserDataDTO(User user) {
    // Each user becomes a leaf under the root node with icon skin "U" and its login name attached,
    // matching the tree from findlogOffUserTree.
    SelectUserDataDTO userNode = new SelectUserDataDTO();
    userNode.setId(user.getId());
    userNode.setName(user.getName());
    userNode.setParentId(TreeEnum.ROOT_NODE.getCode());
    userNode.setIconSkin("U");
    userNode.setLogin(user.getLoginName());
    return userNode;
  }

}
