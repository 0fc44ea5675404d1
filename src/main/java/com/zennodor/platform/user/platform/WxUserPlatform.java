/*
 * Provides the WEIXIN login: init selects SHARE_MEDIA.WEIXIN, and login hands off to the parent's
 * umLogin. The returned profile map is turned into the User's platform nickname, avatar, gender
 * and location. Two parsers cover an Object-valued map and a String-valued map with the same keys.
 * Gender text that matches neither fixed label becomes UNKNOWN.
 */
package com.zennodor.platform.user.platform;

import android.app.Activity;
import android.content.Context;

import com.zennodor.platform.Constants.Genders;
import com.zennodor.platform.Constants.UserPlatforms;
import com.zennodor.platform.core.config.SocialPlatformConfig;
import com.zennodor.platform.core.task.TaskController;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.user.model.User;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Weixin user platform class
 *
 */
public class WxUserPlatform extends UmUserPlatform {
	private static final UserPlatforms PLATFORM = UserPlatforms.WEIXIN;
	private static final String WX_NICKNAME = "name";
	private static final String WX_AVATAR = "iconurl";
	private static final String WX_GENDER = "gender";
	/**
	 * The province is read from the map key country. The location is that value, a space, then the
	 * city.
	 */
	private static final String WX_PROVINCE = "country";
	private static final String WX_CITY = "city";
	
	/**
	 * These labels are compared exactly with the gender value; any other text, including a null,
	 * leaves UNKNOWN.
	 */
	private static final String WX_GENDER_MALE = "男";
	private static final String WX_GENDER_FEMALE = "女";
	
	@Override
	public void init(Context context, TaskController taskController, SocialPlatformConfig config) {
		// super.init runs first, so the weak references exist before umPlatform is chosen.
		super.init(context, taskController, config);
		L.d("WxUserPlatform.init()");
		umPlatform = SHARE_MEDIA.WEIXIN;
	}

	@Override
	public UserPlatforms getType() {
		return PLATFORM;
	}
	
	@Override
	protected void parsePlatformUserInfo(Map<String,Object> umUserInfo, User user) {
		// A missing key makes toString throw NullPointerException, which is caught below. Fields
		// set before the missing key stay set, and later ones are skipped. For example, with no
		// gender key the nickname and avatar are stored, but gender and location are not.
		if (umUserInfo != null && user != null) {
			try {
				// nickname
				user.setPlatformNickName(umUserInfo.get(WX_NICKNAME).toString());
				// avatar
				user.setPlatformAvatar(umUserInfo.get(WX_AVATAR).toString());
				
				// gender
		    	Genders gender = Genders.UNKNOWN;
	    		String genderText = umUserInfo.get(WX_GENDER).toString();
	    		// Calling equals on the constant keeps a null genderText from throwing.
	    		if (WX_GENDER_MALE.equals(genderText)) {
	    			gender = Genders.MALE;
	    		}
	    		else if (WX_GENDER_FEMALE.equals(genderText)) {
	    			gender = Genders.FEMALE;
	    		}
	    		user.setPlatformGender(gender);
	    		
	    		// location
    			user.setPlatformLocation(umUserInfo.get(WX_PROVINCE).toString() + " " + umUserInfo.get(WX_CITY).toString());
			}
			catch(Exception ex) {
				L.e(ex);
			}
		}
	}
	
	@Override
	protected void parsePlatformUserInfo2(Map<String, String> umUserInfo, User user) {
		// Missing keys give null here instead of an exception; a missing province or city
		// is left empty in the location.
		if (umUserInfo != null && user != null) {
			System.out.println("获取的用户数据wx："+umUserInfo.toString());
			try {
				// nickname
				user.setPlatformNickName(umUserInfo.get(WX_NICKNAME));
				// avatar
				user.setPlatformAvatar(umUserInfo.get(WX_AVATAR));
				
				// gender
		    	Genders gender = Genders.UNKNOWN;
	    		String genderText = umUserInfo.get(WX_GENDER);
	    		if (WX_GENDER_MALE.equals(genderText)) {
	    			gender = Genders.MALE;
	    		}
	    		else if (WX_GENDER_FEMALE.equals(genderText)) {
	    			gender = Genders.FEMALE;
	    		}
	    		user.setPlatformGender(gender);
	    		
	    		// location
    			user.setPlatformLocation((umUserInfo.get(WX_PROVINCE) != null ? umUserInfo.get(WX_PROVINCE) : "") + " " + (umUserInfo.get(WX_CITY) != null ? umUserInfo.get(WX_CITY) : ""));
			}
			catch(Exception ex) {
				L.e(ex);
			}
		}
	}
	@Override
	public void login(Activity activity) {		
		L.d("WxUserPlatform.login()");
		// Relies on umPlatform having been set in init, so init must run before login.
		super.umLogin(activity);	
	}
	

}
