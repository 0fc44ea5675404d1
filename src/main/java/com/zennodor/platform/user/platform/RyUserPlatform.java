/*
 * Handles account login, registration and password change against the app's own services. Each
 * public action first checks its input and, if the input is bad, posts a failure event through
 * RyEvent and returns. Otherwise it puts the fields, with the password encrypted, into a Bundle
 * and submits an AuthTask for the matching service through the task controller. SMS requests pass
 * an inherited send check and stamp lastSendSms before sending. SMS verification posts an event
 * only when the inherited check fails.
 */
package com.zennodor.platform.user.platform;

import android.content.Context;
import android.os.Bundle;

import com.zennodor.platform.Configuration;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.config.SocialPlatformConfig;
import com.zennodor.platform.core.event.RyEvent;
import com.zennodor.platform.core.security.CryptoFactory;
import com.zennodor.platform.core.security.CryptoPolicy;
import com.zennodor.platform.core.security.PwdCrypto;
import com.zennodor.platform.core.security.PwdCryptoConfig;
import com.zennodor.platform.core.task.TaskController;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.StringUtils;
import com.zennodor.platform.core.util.Utils;
import com.zennodor.platform.user.event.LoginEvent;
import com.zennodor.platform.user.event.ModifyPwdEvent;
import com.zennodor.platform.user.event.RegisterEvent;
import com.zennodor.platform.user.model.Session;
import com.zennodor.platform.user.task.AuthTask;

import java.util.Date;

/**
 * 用户平台模块
 */
public class RyUserPlatform extends UserPlatform{

    private static final Constants.UserPlatforms PLATFORM=Constants.UserPlatforms.RY;

    @Override
    public void init(Context context, TaskController taskController, SocialPlatformConfig config){
        super.init(context, taskController, config);
        L.d("RyUserPlatform.init()");
    }

    @Override
    public void login(String loginname, String pwd) {
        L.d("RyUserPlatform.login(%s)",loginname);
        // Both the name and the password are required; on empty input a PARAMETER_EMPTY LoginEvent
        // is posted and no task is submitted.
        if(StringUtils.isNullOrEmpty(loginname) || StringUtils.isNullOrEmpty(pwd)){
            L.d("RyUserPlatform.login->user name or password is empty");
            RyEvent.post( new LoginEvent(LoginEvent.EventCode.LOGIN,
                    Constants.ErrorCodes.PARAMETER_EMPTY,"User name and password can't be empty"));
            return;
        }

        Bundle p=new Bundle();
        p.putString("loginname",loginname);
        // Only the encrypted password goes into the Bundle, under the key "passwd".
        p.putString("passwd",encryptPassword(pwd));
        // The result is not returned from this method; the AuthTask runs the USER_LOGIN service
        // and receives this platform.
        taskController.get().submitService(new AuthTask(Constants.Services.USER_LOGIN,this,p));
    }

    @Override
    public void register(String userName, String pwd,String phone,String inviteCode, String code) {
        L.d("RyUserPlatform.register(%s,%s,%s,%s)",userName,phone,inviteCode,code);
        // Only the user name and password are checked here; phone, invite code and code go into
        // the Bundle as given, even if they are empty.
        if(StringUtils.isNullOrEmpty(userName) || StringUtils.isNullOrEmpty(pwd)){
            L.d("RyUserPlatform.register->user name or password is empty");
            RyEvent.post( new RegisterEvent(RegisterEvent.EventCode.REGISTER,
                    Constants.ErrorCodes.PARAMETER_EMPTY,"User name and password can't be empty"));
            return;
        }

        // The format check applies only to register and modifyPassword; login accepts any
        // non-empty password.
        if(!Utils.checkPassword(pwd)){
            L.d("RyUserPlatform.register->password format error");
            RyEvent.post( new RegisterEvent(RegisterEvent.EventCode.REGISTER,
                    Constants.ErrorCodes.PASSWORD_FORMAT_ERROR,"password format error"));
            return;
        }

        Bundle p=new Bundle();
        p.putString("loginname",userName);
        p.putString("phone",phone);
        p.putString("passwd",encryptPassword(pwd));
        p.putString("invitecode",inviteCode);
        p.putString("code",code);
        taskController.get().submitService(new AuthTask(Constants.Services.USER_REG,this,p));

    }

    /**
     * Reads the default Configuration on each call, builds a crypto policy from the configured
     * type, and encrypts with the configured mask and key, so a config change takes effect on the
     * next call.
     */
    private String  encryptPassword(String pwd){
        Configuration c=Configuration.getDefault();
        PwdCryptoConfig config= c.getPwdCryptoConfig();
        CryptoPolicy cryptoPolicy= CryptoFactory.createCryptoPolicy(config.getCryptoType());
        return PwdCrypto.encrypt(pwd, config.getPasswordMask(), cryptoPolicy, config.getCryptoKey());
    }

    @Override
    public void modifyPassword(String pwd) throws Exception{
        L.d("RyUserPlatform.modifyPassword()");
        // On empty input a PARAMETER_EMPTY ModifyPwdEvent is posted, no task is submitted, and
        // nothing is thrown.
        if(StringUtils.isNullOrEmpty(pwd)){
            L.d("RyUserPlatform.modifyPassword->password is empty");
            RyEvent.post( new ModifyPwdEvent(ModifyPwdEvent.EventCode.MODIFY_PWD,
                    Constants.ErrorCodes.PARAMETER_EMPTY,"password can't be empty"));
            return;
        }

        if(!Utils.checkPassword(pwd)){
            L.d("RyUserPlatform.modifyPassword->password format error");
            RyEvent.post( new ModifyPwdEvent(ModifyPwdEvent.EventCode.MODIFY_PWD,
                    Constants.ErrorCodes.PASSWORD_FORMAT_ERROR,"password format error"));
            return;
        }

        Bundle p=new Bundle();
        // The Bundle carries only the new encrypted password.
        p.putString("passwd",encryptPassword(pwd));
        taskController.get().submitService(new AuthTask(Constants.Services.USER_MODIFY_PWD,this,p));
    }

    /**
     * @param userName userName用来取得session,newPhone用来接收短信的手机
     */
    @Override
    protected void requestModifyPwdSms(String userName,String newPhone) throws Exception{
        L.d("RyUserPlatform.requestModifyPwdSms(%s,%s)",userName,newPhone);
        // Any code other than SUCCESS from checkSendSms is passed on unchanged in the REQUEST_SMS
        // event.
        Constants.ErrorCodes err=checkSendSms(userName,newPhone);
        if(err!= Constants.ErrorCodes.SUCCESS){
            L.d("RyUserPlatform.requestRegisterSms->can't send");
            RyEvent.post( new ModifyPwdEvent(ModifyPwdEvent.EventCode.REQUEST_SMS, err,"can't send"));
            return;
        }
        // The time is stored in milliseconds after the check passes and before the request is
        // made, so it is recorded even if the send later fails.
        lastSendSms=new Date().getTime();
        doRequestSendSms(userName,newPhone,Constants.SmsTypes.MODIFY_PWD);
    }

    @Override
    protected void verifyModifyPwdSms(String verifyCode) throws Exception{
        L.d("RyUserPlatform.verifyModifyPwdSms(%s)",verifyCode);
        // A successful check posts nothing from here.
        Constants.ErrorCodes err=doVerifySms(verifyCode);
        if(err!= Constants.ErrorCodes.SUCCESS){
            RyEvent.post(new ModifyPwdEvent(ModifyPwdEvent.EventCode.VERIFY_SMS, err,"verify failed"));
        }
    }

    @Override
    public void requestRegisterSms(String userName, String phone) {
        L.d("RyUserPlatform.requestRegisterSms(%s,%s)",userName,phone);
        Constants.ErrorCodes err=checkSendSms(userName,phone);
        if(err!= Constants.ErrorCodes.SUCCESS){
            L.d("RyUserPlatform.requestRegisterSms->can't send");
            RyEvent.post( new RegisterEvent(RegisterEvent.EventCode.REQUEST_SMS, err,"can't send"));
            return;
        }
        lastSendSms=new Date().getTime();
        // The SMS type REG, rather than MODIFY_PWD, is the only thing that tells the two SMS
        // request paths apart downstream.
        doRequestSendSms(userName,phone,Constants.SmsTypes.REG);
    }

    @Override
    public void verifyRegisterSms(String verifyCode) {
        L.d("RyUserPlatform.verifyRegisterSms(%s)",verifyCode);
        Constants.ErrorCodes err=doVerifySms(verifyCode);
        if(err!= Constants.ErrorCodes.SUCCESS){
            RyEvent.post(new RegisterEvent(RegisterEvent.EventCode.VERIFY_SMS, err,"verify failed"));
        }
    }

    @Override
    public Constants.UserPlatforms getType(){
        return PLATFORM;
    }

    @Override
    public void setSession(Session session) {
        super.setSession(session);
        if(this.session == session){

        }
    }

    @Override
    public boolean isLogined(){
        // The user counts as logged in only when a session exists and it reports itself valid.
        return session != null && session.isValid();
    }
}
