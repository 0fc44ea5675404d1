/*
 * Provides the shared UMeng social-login flow for platform subclasses. umLogin runs OAuth for
 * umPlatform; on success it continues through the inherited on3rdLoginOk, and on error or cancel
 * it posts a CANCELLED LoginEvent. get3rdUserInfo fetches the profile, replaces and saves the
 * session from the uid and token, creates or reuses the User, lets the subclass parse the map,
 * then calls onGet3rdUserInfoOk. Register, password change and SMS operations are rejected by
 * throwing.
 */
package com.zennodor.platform.user.platform;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zennodor.platform.Constants;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.user.event.LoginEvent;
import com.zennodor.platform.user.model.Session;
import com.zennodor.platform.user.model.User;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * UMeng的用户平台模块
 */
public abstract class UmUserPlatform extends UserPlatform{

    /**
     * Left null until a subclass's init sets it; both UMeng calls in this class pass it through.
     */
    protected SHARE_MEDIA umPlatform;

    protected static final String UM_TOKEN="access_token";
    protected static final String UM_EXPIRES_IN="expires_in";
    protected static final String UM_UID="uid";
    /**
     * Keys looked up in UMeng's profile map by the subclasses' parse methods.
     */
    protected static final String UM_NICK_NAME="screen_name";
    protected static final String UM_AVATAR="profile_image_url";
    protected static final String UM_GENDER="gender";
    private final static long UM_EXPIRES=365*24*3600;

    @Override
    public boolean isLogined(){
        // Same rule as the account platform: the session must exist and be valid.
        return null != session && session.isValid();
    }

    protected void umLogin(final Activity act){
        System.out.println("开始登录2：：");
        // The activity is captured as final so that onComplete can pass it to on3rdLoginOk.
        UMShareAPI.get(act).doOauthVerify(act,umPlatform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                System.out.println("开始登录3：：");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                System.out.println("登录完成3：=============");
                System.out.println("获取的数据：："+ data.toString());
                System.out.println("获取的数据：："+ data.size());
                // The auth data is only printed; the flow goes on through on3rdLoginOk.
                on3rdLoginOk(act);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                System.out.println("登录错误：：");
                // Errors are reported with the same CANCELLED code as a user cancel, so listeners
                // cannot tell the two apart.
                notifyLogin(LoginEvent.EventCode.LOGIN,Constants.ErrorCodes.CANCELLED,"login cancelled");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                System.out.println("登录取消：：");
                notifyLogin(LoginEvent.EventCode.LOGIN,Constants.ErrorCodes.CANCELLED,"login cancelled");
            }
        });
    }

    /**
     * 拉取第三方平台的用户资料，并据此建立session和user
     * @param act
     */
    @Override
    protected void get3rdUserInfo(Activity act){
        UMShareAPI.get(act).getPlatformInfo(act, umPlatform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                //授权结束时触发
                L.d("get3rdUserInfo.onComplete");
                System.out.println("获取的登录数据："+action);
                System.out.println("获取的登录数据：2" + data.size());
                // A missing or empty uid ends the flow with a FAILED LoginEvent, and no session or
                // user is touched.
                String uid=data.get(UM_UID);
                if(!TextUtils.isEmpty(uid)){
                    // The token is read from the "accessToken" entry of the profile map.
                    String token=data.get("accessToken");
                    // The new session replaces any earlier one and is saved before the user is
                    // built, so a parse failure later still leaves it stored.
                    session=new Session(null, uid, getType(), -1L, null, token, 0L);
                    session.save(getContext());
                }else{
                    // The failure is posted and the callback ends here.
                    notifyLogin(LoginEvent.EventCode.LOGIN,Constants.ErrorCodes.FAILED,"login response data error");
                    return;
                }
                // to user
                if(user==null){
                    user= new User();
                    user.setPlatform(getType().ordinal());
                }
                user.setUserName(session.getUserName());
                // Subclass parsing catches its own exceptions, so onGet3rdUserInfoOk runs even if
                // some profile fields were not filled.
                parsePlatformUserInfo2(data,user);
                onGet3rdUserInfoOk();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                //授权错误时触发
                notifyLogin(LoginEvent.EventCode.LOGIN,Constants.ErrorCodes.CANCELLED,"login cancelled");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                //取消授权时触发
                notifyLogin(LoginEvent.EventCode.LOGIN,Constants.ErrorCodes.CANCELLED,"login cancelled");
            }
        });
    }

    /**
     * The Object-valued variant; get3rdUserInfo in this class uses parsePlatformUserInfo2.
     */
    protected abstract void parsePlatformUserInfo(Map<String, Object> data , User user);

    protected abstract void parsePlatformUserInfo2(Map<String, String> data , User user);


    @Override
    public void register(String userName, String pwd,String phone,String inviteCode, String code) throws Exception{
        // Social accounts have no local registration, so callers must be ready to catch the thrown
        // Exception.
        throw new Exception("UmUserPlatform register not supported");
    }

    @Override
    public void modifyPassword(String pwd) throws Exception {
        throw new Exception("UmUserPlatform modifyPassword not supported");
    }

    @Override
    protected void requestModifyPwdSms(String userName,String newPhone) throws Exception{
        throw new Exception("UmUserPlatform requestModifyPwdSms not supported");
    }

    @Override
    protected void verifyModifyPwdSms(String verifyCode) throws Exception{
        throw new Exception("UmUserPlatform verifyModifyPwdSms not supported");
    }

    @Override
    protected void verifyRegisterSms(String verifyCode) throws Exception{
        throw new Exception("UmUserPlatform verifyRegisterSms not supported");
    }

    @Override
    protected void requestRegisterSms(String userName, String phone) throws Exception{
        throw new Exception("UmUserPlatform.requestRegisterSms not supported");
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Only logs; this class takes no action on activity results.
        L.d("UmUserPlatform.authorizeCallBack()");
    }
}
