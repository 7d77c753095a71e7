package com.zenvovio.rpsdk.business.user.service;

import android.content.Context;
import android.os.Handler;

import com.zenvovio.retailplus.net.GuidCreatorUtil;
import com.zenvovio.retailplus.net.UserMsgUtil;
import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.logic.UserLogic;
import com.zenvovio.rpsdk.business.user.vo.Company;
import com.zenvovio.rpsdk.business.user.vo.UserInfo;
import com.zenvovio.rpsdk.business.user.vo.UserVO;
import com.zenvovio.rpsdk.db.po.BaseUserPO;
import com.zenvovio.rpsdk.db.po.RelationPO;
import com.zenvovio.rpsdk.utils.HttpUtil;

import java.util.List;

/**
 * Stateless facade over UserLogic: every call builds a new UserLogic. Methods returning a String
 * return the msgId handed to UserLogic, and the others return UserLogic's result directly.
 */
public class UserService {

	/**
	 * 功能描述：获取消息ID
	 * 
	 * @return msgId
	 */
	public String getUUID() {
		// A new GuidCreatorUtil is made per call, so each request gets its own ID from that
		// creator's toString().
		GuidCreatorUtil gcu = new GuidCreatorUtil();
		return gcu.toString();
	}

	/**
	 * 功能描述：心跳包
	 * 
	 * @param context
	 * @param handler
	 * @return msgId
	 */
	public String heartBeat(Context context, Handler handler) {
		// The returned msgId is the same one handed to UserLogic, so the caller holds the ID that
		// this request was given.
		String msgId = this.getUUID();
		UserLogic logic = new UserLogic();
		logic.heartBeat(context, handler, msgId);
		return msgId;
	}

	/**
	 * Writes the user ID, token and owner code into static fields of HttpUtil, so they apply to
	 * every later request in the process until written again. Call this before any request that
	 * depends on them.
	 */
	public void initLogin(Context context, String userId, String token,
			String companyId) {
		HttpUtil.USERID = userId;
		HttpUtil.TOKEN = token;
		HttpUtil.setOwnerCode(companyId);
	}

	/**
	 * 功能描述：根据域ID取得公司信息
	 * 
	 * @param context
	 * @param desc_domain_id
	 * @param handler
	 * @return msgId
	 */
	public String getCompany(Context context, String desc_domain_id,
			Handler handler) {
		// Builds the ID inline with the same call that getUUID() makes, so the two forms are
		// interchangeable.
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.getCompany(context, desc_domain_id, handler, msgId);
		return msgId;
	}

	/**
	 * 功能描述：登录
	 * 
	 * @param context
	 * @param userInfo
	 * @param psdMdf5
	 * @param handler
	 * @return msgId
	 */
	public String login(Context context, UserInfo userInfo, String psdMdf5,
			Handler handler) {
		String msgId = this.getUUID();
		UserLogic logic = new UserLogic();
		// The password argument is forwarded unchanged, and no hashing happens here.
		logic.login(context, userInfo, psdMdf5, handler, msgId);
		return msgId;
	}

	/**
	 * 功能描述：数据同步
	 * 
	 * @param context
	 * @param dsType
	 * @param handler
	 * @return msgId
	 */
	public String syncData(Context context, String dsType, Handler handler) {
		String msgId = this.getUUID();
		UserLogic logic = new UserLogic();
		logic.syncData(context, dsType, handler, msgId);
		return msgId;
	}

	/**
	 * 功能描述：获取关系表
	 * 
	 * @param context
	 * @return RelationPO的集合List<RelationPO>
	 */
	public List<RelationPO> getRelationList(Context context) {
		UserLogic logic = new UserLogic();
		return logic.getRelationList(context);
	}




	/**
	 * 功能描述：获取当前已登录的用户
	 * 
	 * @param context
	 * @return 当前用户UserInfo
	 */
	public UserInfo getcCurrentUser(Context context) {
		UserLogic logic = new UserLogic();
		return logic.currentUser(context);
	}

	/**
	 * 根据userId取得用户的信息
	 * @param context
	 * @param userId
	 * @param handler
	 * @return
     */
	public UserVO findUserById(Context context, String userId, Handler handler) {
		UserLogic logic = new UserLogic();
		// Unlike the msgId methods, this returns the user directly while still passing the Handler
		// on.
		return logic.findUserById(context, userId, handler);
	}
	
	/**
	 * 功能描述：获取当前登录公司信息
	 * 
	 * @param context
	 * @return 返回当前登录的公司信息
	 */
	public Company getCurrentCompany(Context context) {
		UserLogic uLogic = new UserLogic();
		return uLogic.currentCompany(context);
	}

	/**
	 * 功能描述：设置当前登录公司信息
	 * 
	 * @param context
	 * @param mCompany
	 *            公司信息
	 */
	public void setCurrentCompany(Context context, Company mCompany) {
		UserLogic uLogic = new UserLogic();
		uLogic.setCurrentCompany(context, mCompany);
	}

	/**
	 * 功能描述：获取记住密码信息
	 * 
	 * @param context
	 * @return 返回boolean
	 */
	public boolean getRememberMe(Context context) {
		UserLogic uLogic = new UserLogic();
		return uLogic.getRememberMe(context);
	}

	/**
	 * 功能描述：设置记住密码信息
	 * 
	 * @param context
	 * @param isSave
	 */
	public void setRememberMe(Context context, boolean isSave) {
		UserLogic uLogic = new UserLogic();
		uLogic.setRememberMe(context, isSave);
	}

	/**
	 * 功能描述：获取注销信息
	 * 
	 * @param context
	 * @return 返回boolean
	 */
	public boolean getLogout(Context context) {
		UserLogic uLogic = new UserLogic();
		return uLogic.getLogOut(context);
	}

	/**
	 * 功能描述：设置注销
	 * 
	 * @param context
	 * @param isSave
	 */
	public void setLogout(Context context, boolean isSave) {
		UserLogic uLogic = new UserLogic();
		uLogic.setLogOut(context, isSave);
	}

	/**
	 * 功能描述：获取域下的用户
	 * 
	 * @param context
	 * @param desc_domain_id
	 *            ：公司id
	 * @param containLeaf
	 * @return BaseUserPO的集合到List<BaseUserPO>
	 */
	public List<BaseUserPO> getUserList(Context context, String desc_domain_id,
			int containLeaf) {
		UserLogic logic = new UserLogic();
		// containLeaf is an int passed through as is, and this method does not check its range.
		return logic.getUser(context, desc_domain_id, containLeaf);
	}

	/**
	 * 功能描述：添加到已登录用户的List中
	 * 
	 * @param context
	 * @param vo
	 */
	public void addLoginedUser(Context context, UserInfo vo) {
		UserLogic logic = new UserLogic();
		logic.addLoginedUser(context, vo);
	}

	/**
	 * 功能描述：获取已登录用户的记录
	 * 
	 * @param context
	 * @return 已登录用户的集合
	 */
	public List<UserInfo> getLoginedUser(Context context) {
		UserLogic logic = new UserLogic();
		return logic.getLoginedUser(context);
	}

	/**
	 * 功能描述：删除到已登录用户的List中指定的一个用户
	 * 
	 * @param context
	 * @param vo
	 */
	public void removeLoginedUser(Context context, UserInfo vo) {
		UserLogic logic = new UserLogic();
		logic.removeLoginedUser(context, vo);
	}

	/**
	 * 功能描述：根据用户帐号获取用户注册邮箱
	 * 
	 * @param context
	 * @return 消息ID
	 */
	public String getUserEmail(Context context, String useraccount,
			String defaultDomainId, Handler handler) {
		// Returns a msgId, not the email itself.
		String msgId = this.getUUID();
		UserLogic logic = new UserLogic();
		logic.getUserEmail(context, useraccount, defaultDomainId,handler,msgId);
		return msgId;
	}

	/**
	 * 功能描述：根据account从BaseUser中获取用户信息
	 * 
	 * @param context
	 * @return 返回一个BaseUserPO
	 */
	public BaseUserPO findUserByAccountAndDomainId(Context context, String userAccountOrMobile,String domainId) {
		UserLogic logic = new UserLogic();
		return logic.findUserByAccountAndDomainId(context, userAccountOrMobile, domainId);
	}

	/**
	 * 功能描述：发送认证码
	 * 
	 * @param userAccountOrMobile
	 *            帐号/手机
	 * @param domainId
	 *            :所属域id
	 * @param useraccount
	 * @param handler
	 * @param context
	 * @return
	 */
	public String sendVerifyCode(Context context,String userAccountOrMobile,
			String domainId, String useraccount, Handler handler) {
		String msgId = this.getUUID();
		UserLogic logic = new UserLogic();
		logic.sendVerifyCode(context, userAccountOrMobile,domainId,useraccount, handler, msgId);
		return msgId;
	}

	/**
	 * 功能描述：校验Code
	 * 
	 * @param userAccountOrMobile
	 *            帐号/手机
	 * @param domainId
	 *            :所属域id
	 * @param userAccount
	 * @param mobileVerifyCode
	 *            :认证码
	 * @param email
	 * @param handler
	 * @param context
	 * @return  msgId :消息ID
	 */
	public String checkVerifyCode(Context context, String userAccountOrMobile,
			String domainId, String userAccount, String mobileVerifyCode,
			String email, Handler handler) {
		String msgId = this.getUUID();
		UserLogic logic = new UserLogic();
		logic.checkVerifyCode(context, userAccountOrMobile, domainId,
				userAccount, mobileVerifyCode, email, handler, msgId);
		return msgId;
	}

	/**
	 * 功能描述：修改密码
	 * 
	 * @param password
	 *            :修改的密码
	 * @param useraccount
	 * @param handler
	 *            :回调函数
	 * @param context
	 * @return
	 */
	public String changePassword(Context context, String password,
			String useraccount, Handler handler) {
		String msgId = this.getUUID();
		UserLogic logic = new UserLogic();
		logic.changePassword(context, password, useraccount, handler, msgId);
		return msgId;
	}

	/**
	 * 功能描述：恢复密码
	 * 
	 * @param useraccount
	 *            :帐号
	 * @param domainId
	 *            :所属域id
	 * @param useremail
	 *            :User邮箱
	 * @param verifycode
	 *            :验证码
	 * @param context
	 * @param password
	 *            :修改后的密码
	 * @return
	 */
	public String recoverPassword(Context context, String useraccount,
			String domainId, String useremail, String verifycode,
			String password, Handler handler) {
		String msgId = this.getUUID();
		UserLogic logic = new UserLogic();
		logic.recoverPassword(context, useraccount, domainId, useremail,
				verifycode, password, handler, msgId);
		return msgId;
	}

	/**
	 * 功能描述：修改绑定手机号
	 * 
	 * @param mobile
	 *            :手机号
	 * @param verifyCode
	 *            ：验证码
	 * @param context
	 *            ：消息上下文
	 * @param handler
	 * @return
	 */
	public String changeBindMobile(Context context, String mobile,
			String verifyCode, Handler handler) {
		String msgId = this.getUUID();
		UserLogic logic = new UserLogic();
		logic.changeBindMobile(context, mobile, verifyCode, handler, msgId);
		return msgId;
	}

	/**
	 * 功能描述：修改绑定邮箱地址
	 * 
	 * @param userId
	 *            :userId 用户ID
	 * @param userEmail
	 *            :修改后的邮箱地址
	 * @param context
	 *            ：跟消息上下文
	 * @param handler
	 *            :回调函数
	 * @return
	 */
	public String changeBindEmail(Context context, String userId,
			String userEmail, Handler handler) {
		String msgId = this.getUUID();
		UserLogic logic = new UserLogic();
		logic.changeBindEmail(context, userId, userEmail, handler, msgId);
		return msgId;
	}

	/**
	 * 功能描述：退出公司
	 * 
	 * @param context
	 * @param domainID
	 *            ：域Id
	 * @param handler
	 *            :回调函数
	 * @return msgId
	 */
	public String quitCompany(Context context, String domainID, Handler handler) {
		String msgId = this.getUUID();
		UserLogic logic = new UserLogic();
		logic.quitCompany(context, domainID, handler, msgId);
		return msgId;
	}

	/**
	 * 功能描述：设置设备保护
	 * 
	 * @param context
	 * @param isProtection
	 *            ：true：开启，false：关闭
	 * @param handler
	 *            :回调函数
	 * @return msgId
	 */
	public String setDeviceProtection(Context context, boolean isProtection,
			Handler handler) {
		String msgId = this.getUUID();
		UserLogic logic = new UserLogic();
		logic.setDeviceProtection(context, isProtection, handler, msgId);
		return msgId;
	}

	/**
	 * 功能描述：获取登录设备列表
	 * 
	 * @param context
	 * @param handler
	 *            :回调函数
	 * @return msgId
	 */
	public String getLoginDevice(Context context, Handler handler) {
		String msgId = this.getUUID();
		UserLogic logic = new UserLogic();
		logic.getLoginDevice(context, handler, msgId);
		return msgId;
	}

	/**
	 * 功能描述：添加授权登录设备
	 * 
	 * @param context
	 * @param loginInfo
	 *            ：登录信息
	 * @param macDeviceId
	 *            ：设备编码
	 * @param handler
	 *            :回调函数
	 * @return msgId
	 */
	public String setLoginDevice(Context context, String loginInfo,
			String macDeviceId, Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.setLoginDevice(context, loginInfo, macDeviceId, handler, msgId);
		return msgId;
	}

	/**
	 * 功能描述：删除授权登录设备
	 * 
	 * @param context
	 * @param deviceId
	 *            ：设备编码
	 * @param handler
	 *            :回调函数
	 * @return msgId
	 */
	public String deleteLoginDevice(Context context, String deviceId,
			Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.deleteLoginDevice(context, deviceId, handler, msgId);
		return msgId;
	}

	/**
	 * Same pattern as above: a fresh msgId per call, returned after UserLogic has been invoked
	 * with it.
	 */
	public String getAvailableRoles(Context context, Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.getAvailableRoles(context, handler, msgId);
		return msgId;
	}

	public String getAvaiablePositions(Context context, String roleId,Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.getAvaiablePositions(context, roleId, handler, msgId);
		return msgId;
	}

	public String inviteuser(Context context, String mobile, String roleId,String positionIds, Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.inviteuser(context, mobile, roleId, positionIds, handler, msgId);
		return msgId;
	}

	public String getUserDetail(Context context,String userId, Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.getUserDetail(context, userId,  handler, msgId);
		return msgId;
	}

	public String updateUser(Context context, UserVO vo, Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.updateUser(context, vo, handler, msgId);
		return msgId;
	}

	public String freezeUser(Context context, String userId, boolean isfrozen,Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.freezeUser(context, userId, isfrozen, handler, msgId);
		return msgId;
	}

	public String resetPassword(Context context, String userId,Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.resetPassword(context, userId,   handler, msgId);
		return msgId;
	}

	public String setReportTo(Context context, String userId, String reportTo,Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.setReportTo(context, userId, reportTo, handler, msgId);
		return msgId;
	}

	public String getMyPositions(Context context, String ownerId, Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.getMyPositions(context, ownerId, handler, msgId);
		return msgId;
	}

    public String setDefaultPosition(Context context, String ownerId, String positionId, Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.setDefaultPosition(context, ownerId,positionId, handler, msgId);
		return msgId;
	}

    public String addPosition(Context context, String ownerId, String positionId, Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.addPosition(context, ownerId,positionId, handler, msgId);
		return msgId;
	}

    public String deletePosition(Context context, String ownerId, String positionId, Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.deletePosition(context, ownerId,positionId, handler, msgId);
		return msgId;
	}

	public String updateStore(Context context, StoreVO vo, Handler handler) {
		String msgId = new GuidCreatorUtil().toString();
		UserLogic logic = new UserLogic();
		logic.updateStore(context, vo, handler, msgId);
		return msgId;
	}
	
	/**蓝图
	 * @param context
	 * @param companyName
	 * @param handler
	 * @return
	 */
	public List<BluePrintVO> getBlueprint(Context context, String companyName, Handler handler)
	{
		UserLogic logic = new UserLogic();
		// Returns the list directly, and the Handler is only passed through to UserLogic.
		return logic.getBlueprint(context, companyName, handler);
    }

	/**功能描述：判断用户是否有操作数据的权限
	 * @param context
	 * @param rightType
	 * @param domainID 为空时按当前用户的权限判断
	 * @param right
	 * @return 用户权限
	 */
    public boolean hasRight(Context context, int rightType, String domainID,long right) {
		// A null domainID checks the mask from UserMsgUtil.getMntRights() and ignores rightType
		// and context. Any other value, even an empty string, goes to UserLogic for a per-domain
		// check.
		if(domainID==null) {
			return haveAuth(UserMsgUtil.getMntRights(), right);
		}else{
			UserLogic logic = new UserLogic();
			return logic.hasRight(context, rightType, domainID, right);
		}
	}

	/**
	 * True when the mask and the requested right share any bit. With rights 6 (binary 110), right
	 * 4 gives 6 & 4 = 4 and so true, while right 8 gives 0 and so false. Right 12 (4|8) gives 4
	 * and so true, so a combined right passes if any one of its bits is held.
	 */
	private boolean haveAuth(long rightsBit, long right)
	{
		return (rightsBit&right) > 0;
	}
	

	/**
	 * The local user with this id as a maintenance user (null when not synced), keeping the agent id.
	 */
	public com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser getMTNUser(Context context, String userId, String agentId) {
		UserVO userVO = findUserById(context, userId, null);
		if (userVO == null) {
			return null;
		}
		com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser mtnUser = com.zenvovio.maintainsdk.util.MTNVOUtil.getNTNUser(userVO);
		mtnUser.setAgentId(agentId);
		return mtnUser;
	}
}
