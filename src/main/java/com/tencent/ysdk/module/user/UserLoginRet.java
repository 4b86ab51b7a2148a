/*
 * Login-state result that extends BaseRet with the platform id, openid, nickname, pf data,
 * timestamps, user and login type codes, and a list of UserToken entries. The token getters map
 * the platform id to a token type number and look it up with getTokenByType. That lookup returns a
 * new UserToken when nothing matches, so a missing token yields the value field of a fresh
 * UserToken instead of null or an exception. The copy constructor and copy() duplicate the fields
 * and add a new UserToken copy for each token.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;

import java.util.Vector;

/**
 * 用户登录态对象
 */
public class UserLoginRet extends BaseRet {
	public static final String DEFAULT_CHANNEL = "00000000";//默认渠道号
	public static final int USER_TYPE_OLD = 0;
	public static final int USER_TYPE_NEW = 1;

	public static final int LOGIN_TYPE_AUTH = 0;
	public static final int LOGIN_TYPE_AUTO = 1;
	public static final int LOGIN_TYPE_TIMER = 2;
	public static final int LOGIN_TYPE_LOGOUT = 3;

	public int platform = ePlatform.None.val();//平台id
	public String open_id = "";//用户唯一标识
	public String nick_name = "";//帐号昵称
	@YSDKSupportVersion("1.2.0")
	private int user_type = USER_TYPE_OLD;//帐号新老标识
	private String reg_channel = DEFAULT_CHANNEL;//注册渠道
	@YSDKSupportVersion("1.2.4")
	private int login_type = LOGIN_TYPE_AUTH;//帐号获取的登陆态方式标识
	public String pf = "";
	public String pf_key = "";
	public long create_timestamp = 0;//账号创建时间
	public long update_timestamp = 0; //账号更新时间
	public boolean hasAddictInstructions = false;
	/**
	 * Vector synchronizes each single call, but a loop over it as a whole is not atomic.
	 */
	public Vector<UserToken> token = new Vector<UserToken>(); // 登录态列表

	public UserLoginRet() {
	}

	/**
	 * With a null argument, only super(ret) runs and the field defaults remain. Each token is
	 * rebuilt with UserToken(token), so the two objects do not share token instances.
	 */
	public UserLoginRet(UserLoginRet ret) {
		super(ret);
		if (ret != null) {
			this.hasAddictInstructions = ret.hasAddictInstructions;
			this.platform = ret.platform;
			this.open_id = ret.open_id;
			this.user_type = ret.user_type;
			this.reg_channel = ret.reg_channel;
			this.pf = ret.pf;
			this.pf_key = ret.pf_key;
			this.create_timestamp = ret.create_timestamp;
			this.update_timestamp = ret.update_timestamp;
			this.nick_name = ret.nick_name;
			this.login_type = ret.getLoginType();
			for (UserToken token : ret.token) {
				this.token.add(new UserToken(token));
			}
		}
	}

	/**
	 * The second argument goes only to BaseRet; this class's platform field takes the fourth
	 * argument, type.
	 */
	public UserLoginRet(int flag, int platform, String platformName, int type) {
		super(flag, platform, platformName);
		this.platform = type;
	}

	/**
	 * Tokens are appended to the existing list, not put in place of it. If this object already
	 * holds a token of the same type, getTokenByType still returns the older one, because it
	 * returns the first match.
	 */
	public void copy(UserLoginRet ret) {
		super.copy(ret);
		if (ret != null) {
			this.hasAddictInstructions = ret.hasAddictInstructions;
			this.platform = ret.platform;
			this.open_id = ret.open_id;
			this.user_type = ret.user_type;
			this.reg_channel = ret.reg_channel;
			this.pf = ret.pf;
			this.pf_key = ret.pf_key;
			this.create_timestamp = ret.create_timestamp;
			this.update_timestamp = ret.update_timestamp;
			this.nick_name = ret.nick_name;
			this.login_type = ret.login_type;
			for (UserToken token : ret.token) {
				this.token.add(new UserToken(token));
			}
		}
	}

	/**
	 * Platform 2 maps to type 3, 1 to 1, 8 to 6, 7 to 5 and 9 to 7. Any other platform returns the
	 * value of the UserToken created on the next line. For example, platform 1 holding tokens of
	 * types 1 and 2 returns the type 1 value.
	 */
	public String getAccessToken() {
		UserToken tmpToken = new UserToken();
		switch (platform) {
			case 2:
				// WX
				tmpToken = getTokenByType(3);
				break;
			case 1:
				// QQ
				tmpToken = getTokenByType(1);
				break;
			case 8:
				tmpToken = getTokenByType(6);
				break;
			case 7:
				tmpToken = getTokenByType(5);
				break;
			case 9:
				// 手机登录
				tmpToken = getTokenByType(7);
				break;
			default:
				break;
		}
		return tmpToken.value;
	}

	public int getLoginType() {
		return login_type;
	}

	/**
	 * Platform 2 reads type 3, the same token as its access token. Platform 1 and platform 8 both
	 * read type 2, 7 reads 5 and 9 reads 7.
	 */
	public String getPayToken() {
		UserToken tmpToken = new UserToken();
		switch (platform) {
			case 2:
				// WX
				tmpToken = getTokenByType(3);
				break;
			case 1:
				// QQ
				tmpToken = getTokenByType(2);
				break;
			case 7:
				tmpToken = getTokenByType(5);
				break;
			case 8:
				tmpToken = getTokenByType(2);
				break;
			case 9:
				tmpToken = getTokenByType(7);
			default:
				break;
		}
		return tmpToken.value;
	}

	/**
	 * Only platform 2 (type 4) and platform 9 (type 8) have a refresh token; every other platform
	 * gets the fresh token's value.
	 */
	public String getRefreshToken() {
		UserToken tmpToken = new UserToken();
		switch (platform) {
			case 2:
				// WX
				tmpToken = getTokenByType(4);
				break;
			case 9:
				tmpToken = getTokenByType(8);
				break;
			default:
				break;
		}
		return tmpToken.value;
	}

	public String getRegChannel() {
		return reg_channel;
	}

	/**
	 * Linear scan that returns the first token whose type matches, or a new UserToken when none
	 * does.
	 */
	public UserToken getTokenByType(int type) {
		for (int i = 0; i < token.size(); i++) {
			if (token.get(i).type == type) {
				return token.get(i);
			}
		}
		return new UserToken();
	}

	public int getUserType() {
		return user_type;
	}

	public void setLoginType(int type) {
		login_type = type;
	}

	public void setRegChannel(String aChannel) {
		this.reg_channel = aChannel;
	}

	public void setUserType(int type) {
		user_type = type;
	}

	@Override
	public String toString() {
		String param = "";
		param = "platform : " + platform + "\n";
		param += "open_id : " + open_id + "\n";
		param += "user_type :" + user_type + "\n";
		param += "login_type :" + getLoginType() + "\n";
		param += "pf :" + pf + "\n";
		param += "pf_key :" + pf_key + "\n";
		for (int i = 0; i < token.size(); i++) {
			String token_type = "Token_Unkown";
			UserToken tokenT = token.get(i);
			// These labels use the same type numbers as the getters above; for example, type 3 is
			// what getAccessToken reads for platform 2.
			switch (tokenT.type) {
				case 1:
					token_type = "Token_QQ_Access";
					break;
				case 2:
					token_type = "Token_QQ_Pay";
					break;
				case 3:
					token_type = "Token_WX_Access";
					break;
				case 4:
					token_type = "Token_WX_Refresh";
					break;
				case 5:
					token_type = "Token_GUEST_PAY";
					break;
				case 6:
					token_type = "Token_Free_Login_Access";
					break;
				case 7:
					token_type = "Token_Phone_Login_Access";
					break;
				case 8:
					token_type = "Token_Phone_Login_Refresh";
					break;
				default:
					break;
			}
			param += token_type + " : " + tokenT.value + " expiration : " + tokenT.expiration + "\n";
		}
		String result = "UserLoginRet : \n";
		// BaseRet's text sits between the header and this class's own fields.
		return result + super.toString() + param;
	}
}
