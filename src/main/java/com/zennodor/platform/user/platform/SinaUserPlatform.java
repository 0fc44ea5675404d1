/*
 * Handles Sina Weibo sign-in through the shared UMeng flow. init selects SHARE_MEDIA.SINA, login
 * runs umLogin, and logout defers to the parent before logging. The two parse methods copy
 * nickname and avatar from the profile map, turn numeric gender codes into Genders, and take
 * location from a single "location" entry.
 */
package com.zennodor.platform.user.platform;

import android.app.Activity;
import android.content.Context;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.config.SocialPlatformConfig;
import com.zennodor.platform.core.task.TaskController;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.user.model.User;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 新浪微博用户平台模块
 */
public class SinaUserPlatform extends UmUserPlatform{

    private static final Constants.UserPlatforms PLATFORM=Constants.UserPlatforms.SINA_WEIBO;

    private static final String SINA_LOCATION="location";
    /**
     * The gender codes are the strings "1" and "2"; any other value maps to UNKNOWN.
     */
    private static final String SINA_GENDER_MALE="1";
    private static final String SINA_GENDER_FEMALE="2";

    @Override
    public void init(Context context, TaskController taskController, SocialPlatformConfig config) {
        // umPlatform must be set here, after super.init, because umLogin reads it when login runs.
        super.init(context, taskController, config);
        L.d("SinaUserPlatform.init()");
        umPlatform = SHARE_MEDIA.SINA;
    }


    @Override
    public void login(Activity act) {
        L.d("SinaUserPlatform.login()");
        umLogin(act);
    }

    @Override
    public void logout(Activity activity) {
        // The parent logout runs first and does all the work; this override only adds a log line.
        super.logout(activity);
        L.d("SinaUserPlatform.logout()");
    }

    @Override
    public Constants.UserPlatforms getType(){
        return PLATFORM;
    }

    @Override
    protected void parsePlatformUserInfo(Map<String, Object> data ,User userInfo){
        if(null !=data && null != userInfo){
            try {
                userInfo.setPlatformNickName(data.get(UM_NICK_NAME).toString());
                userInfo.setPlatformAvatar(data.get(UM_AVATAR).toString());
                Constants.Genders gender=Constants.Genders.UNKNOWN;
                // Trace: "1" gives MALE, "2" gives FEMALE, and "0" stays UNKNOWN.
                String g=data.get(UM_GENDER).toString();
                if(SINA_GENDER_MALE.equalsIgnoreCase(g)){
                    gender=Constants.Genders.MALE;
                }else if(SINA_GENDER_FEMALE.equalsIgnoreCase(g)){
                    gender=Constants.Genders.FEMALE;
                }
                userInfo.setPlatformGender(gender);
                // Location is copied as it is, with no province/city joining as on QQ.
                userInfo.setPlatformLocation(data.get(SINA_LOCATION).toString());
            } catch (Exception e) {
                L.e(e);
            }
        }
    }


    /**
     * This is the String-map variant called by UmUserPlatform.get3rdUserInfo, and it uses the same
     * mapping as above.
     */
    @Override
    protected void parsePlatformUserInfo2(Map<String,String> data ,User userInfo){
        if(null !=data && null != userInfo){
            try {
                userInfo.setPlatformNickName(data.get(UM_NICK_NAME).toString());
                userInfo.setPlatformAvatar(data.get(UM_AVATAR).toString());
                Constants.Genders gender=Constants.Genders.UNKNOWN;
                String g=data.get(UM_GENDER).toString();
                if(SINA_GENDER_MALE.equalsIgnoreCase(g)){
                    gender=Constants.Genders.MALE;
                }else if(SINA_GENDER_FEMALE.equalsIgnoreCase(g)){
                    gender=Constants.Genders.FEMALE;
                }
                userInfo.setPlatformGender(gender);
                userInfo.setPlatformLocation(data.get(SINA_LOCATION).toString());
            } catch (Exception e) {
                L.e(e);
            }
        }
    }
}
