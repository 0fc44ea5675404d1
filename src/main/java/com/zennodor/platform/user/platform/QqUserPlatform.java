/*
 * Handles QQ sign-in through the shared UMeng flow in UmUserPlatform. init points the inherited
 * umPlatform at QQ, login hands off to umLogin, and the two parse methods turn UMeng's profile map
 * into the User's platform nickname, avatar, gender and location. Gender arrives as text and must
 * exactly match one of two constants; location is joined from separate province and city entries.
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
 * QQ用户平台模块
 */
public class QqUserPlatform extends UmUserPlatform{

    private static final Constants.UserPlatforms PLATFORM=Constants.UserPlatforms.QQ;

    /**
     * Gender values are compared with equals, so any other text leaves the gender as UNKNOWN.
     */
    private static final String QQ_GENDER_MALE="男";
    private static final String QQ_GENDER_FEMALE="女";
    private static final String QQ_PROVINCE="province";
    private static final String QQ_CITY="city";

    @Override
    public void init(Context context, TaskController taskController, SocialPlatformConfig config) {
        // umPlatform is assigned after super.init and must be set before login, because umLogin
        // and get3rdUserInfo pass it to UMeng.
        super.init(context, taskController, config);
        L.d("QqUserPlatform.init()");
        umPlatform = SHARE_MEDIA.QQ;
    }


    @Override
    public void login(Activity act) {
        L.d("QqUserPlatform.login()");
        System.out.println("开始登录00=---：：");
        // Nothing is returned here; the outcome arrives later through the UMeng callbacks in
        // umLogin.
        umLogin(act);
    }

    @Override
    public Constants.UserPlatforms getType(){
        return PLATFORM;
    }

    @Override
    protected void parsePlatformUserInfo(Map<String, Object> data ,User userInfo){
        // A null map or user skips parsing entirely and leaves the user unchanged.
        if(null !=data && null != userInfo){
            try {
                userInfo.setPlatformNickName(data.get(UM_NICK_NAME).toString());
                userInfo.setPlatformAvatar(data.get(UM_AVATAR).toString());
                Constants.Genders gender=Constants.Genders.UNKNOWN;
                // Trace: "男" gives MALE, "女" gives FEMALE, and "male" or an empty string stays
                // UNKNOWN.
                String g=data.get(UM_GENDER).toString();
                if(QQ_GENDER_MALE.equals(g)){
                    gender=Constants.Genders.MALE;
                }else if(QQ_GENDER_FEMALE.equals(g)){
                    gender=Constants.Genders.FEMALE;
                }
                userInfo.setPlatformGender(gender);
                // Province and city are joined with one space; for example province "A" and city
                // "B" give "A B".
                userInfo.setPlatformLocation(data.get(QQ_PROVINCE).toString()+" "+ data.get(QQ_CITY).toString());
            } catch (Exception e) {
                L.e(e);
            }
        }
    }

    /**
     * This is the String-map variant that UmUserPlatform.get3rdUserInfo calls, and it applies the
     * same mapping as the Object-map version above.
     */
    @Override
    protected void parsePlatformUserInfo2(Map<String,String> data ,User userInfo){
        if(null !=data && null != userInfo){
            try {
                userInfo.setPlatformNickName(data.get(UM_NICK_NAME).toString());
                userInfo.setPlatformAvatar(data.get(UM_AVATAR).toString());
                Constants.Genders gender=Constants.Genders.UNKNOWN;
                String g=data.get(UM_GENDER).toString();
                if(QQ_GENDER_MALE.equals(g)){
                    gender=Constants.Genders.MALE;
                }else if(QQ_GENDER_FEMALE.equals(g)){
                    gender=Constants.Genders.FEMALE;
                }
                userInfo.setPlatformGender(gender);
                userInfo.setPlatformLocation(data.get(QQ_PROVINCE).toString()+" "+ data.get(QQ_CITY).toString());
            } catch (Exception e) {
                L.e(e);
            }
        }
    }
}
