package com.zennodor.platform.user.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zennodor.platform.Constants.ErrorCodes;
import com.zennodor.platform.Constants.Genders;
import com.zennodor.platform.Constants.SmsTypes;
import com.zennodor.platform.Constants.UserPlatforms;
import com.zennodor.platform.core.config.SocialPlatformConfig;
import com.zennodor.platform.core.event.RyEvent;
import com.zennodor.platform.core.task.TaskController;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.StringUtils;
import com.zennodor.platform.core.util.Utils;
import com.zennodor.platform.user.event.ContactEvent;
import com.zennodor.platform.user.event.LoginEvent;
import com.zennodor.platform.user.event.LoginEvent.EventCode;
import com.zennodor.platform.user.event.ModifyUserInfoEvent;
import com.zennodor.platform.user.event.RentOWEvent;
import com.zennodor.platform.user.model.Contact;
import com.zennodor.platform.user.model.Session;
import com.zennodor.platform.user.model.User;
import com.zennodor.platform.user.task.AuthTask;
import com.zennodor.platform.user.task.ContactTask;
import com.zennodor.platform.user.task.UserInfoTask;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.zennodor.platform.Constants.Services.U9_MALL_EXCHANGE;
import static com.zennodor.platform.Constants.Services.USER_CHECK_TOKEN;
import static com.zennodor.platform.Constants.Services.USER_CONTACT_DELETE;
import static com.zennodor.platform.Constants.Services.USER_CONTACT_EDIT;
import static com.zennodor.platform.Constants.Services.USER_CONTACT_LIST;
import static com.zennodor.platform.Constants.Services.USER_FAITH_SET;
import static com.zennodor.platform.Constants.Services.USER_GET_INFO;
import static com.zennodor.platform.Constants.Services.USER_LOGOUT;
import static com.zennodor.platform.Constants.Services.USER_MODIFY_AVATAR;
import static com.zennodor.platform.Constants.Services.USER_MODIFY_GENDER;
import static com.zennodor.platform.Constants.Services.USER_MODIFY_NICK;
import static com.zennodor.platform.Constants.Services.USER_RENT_CREDIT;
import static com.zennodor.platform.Constants.Services.USER_RENT_GET_CODE;
import static com.zennodor.platform.Constants.Services.USER_RENT_HISTORY;
import static com.zennodor.platform.Constants.Services.USER_SEND_SMS;
import static com.zennodor.platform.Constants.Services.USER_VERIFY_SMS;

/**
 * User platform base class and user session manager
 * @see User 
 */
public abstract class UserPlatform {
	// task controller
	protected WeakReference<TaskController> taskController;
	// current session
	protected Session session;
	// current user
	protected User user;
	// social platform configuration
	protected WeakReference<SocialPlatformConfig> config;
	// context
	protected WeakReference<Context> context;
	/**
	 * Time of the last SMS request, compared against the current time in checkSendSms; it stays 0
	 * until a subclass sets it.
	 */
	protected long lastSendSms;
	
	/**
	 * initialize
	 * @param context 
	 * @param taskController
	 * @param config
	 */
	public void init(Context context, TaskController taskController, SocialPlatformConfig config) {
		L.d("UserPlatform.init()");
		this.context = new WeakReference<Context>(context);
		this.taskController = new WeakReference<TaskController>(taskController);
		// Only weak references are held, so the caller must keep the context, task controller and
		// config alive; the get() calls below assume the referent has not been collected.
		this.config = new WeakReference<SocialPlatformConfig>(config);
	}
	
	/**
	 * user name + password login
	 * @param userName - user name
	 * @param password - user md5
	 */
	public void login(String userName, String password) {
	}
	
	public void login(Activity activity) {
	}
	
	
	/**
	 * logout
	 */
	public void logout(Activity activity) {
		L.d("UserPlatform.logout()");
		// Submits the logout task without checking isLogined(), and the activity argument is not
		// used here.
		this.taskController.get().submitService(new AuthTask(USER_LOGOUT, this, null));
	}
	
	/**
	 * modify user password
	 * @param newPassword - new password
	 * @throws Exception
	 */
	public abstract void modifyPassword(String newPassword) throws Exception;

	/**
	 * user register
	 * @param mobile - mobile
	 * @param sms - sms
	 * @param userName - user name
	 * @param password - password
	 * @param nickName - nick name
	 * @throws Exception
	 */
	public abstract void register(String mobile, String sms, String userName, String password, String nickName) throws Exception;

	/**
	 * 获取三方授权回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data){  }
	
	/**
	 * get current session
	 * @return current session
	 */
	public Session getSession() {
		return this.session;
	}
	public void setSession(Session session) {
		this.session = session;
	}
    
	/**
	 * get current user
	 * @return current user
	 */
	public User getUser() {
		return this.user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
	/**
	 * get current user type
	 * @return UserPlatforms enumerator
	 */
	public abstract UserPlatforms getType();
	
	/**
	 * check current user is logined
	 * @return if user already logined,return true else return false
	 */
	public abstract boolean isLogined();
	
	/**
	 * request send sms of the given type
	 * @param userName - tourist user name
	 * @param mobile - mobile
	 * @param smsType - sms type
	 * @throws Exception 
	 */
	public void requestSendSms(String userName, String mobile, SmsTypes smsType) throws Exception {
		L.d("UserPlatform.requestRegisterSms()");
		// Any SMS type other than REG or MODIFY_PWD does nothing and posts no event.
		switch(smsType){
		case REG:
			requestRegisterSms(userName, mobile);
			break;
		case MODIFY_PWD:
			requestModifyPwdSms(userName, mobile);
			break;
		default:
		break;
		}
	}
	
	/**
	 * verify sms and go to next step,such as go to registing or go to modifying password
	 * @param sms - sms from user
	 * @throws Exception
	 */
	public void verifySms(String sms, SmsTypes smsType) throws Exception {
		L.d("UserPlatform.verifySms()");
		// As in requestSendSms, any other SMS type is silently ignored.
		switch(smsType){
		case REG:
			verifyRegisterSms(sms);
			break;
		case MODIFY_PWD:
			verifyModifyPwdSms(sms);
			break;
		default:
			break;
		}
	}
	
	/**
	 * modify user avatar
	 * @param avatar current user's avartar
	 * @param AvatarType image's type,such as png,jpg,etc
	 */
	public void modifyAvatar(byte[] avatar, String AvatarType) {
		L.d("UserPlatform.modifyAvatar()");
		
		ModifyUserInfoEvent.EventCode event = ModifyUserInfoEvent.EventCode.MODIFY_AVATAR;
		
		// The empty check runs before the login check, so an empty avatar reports PARAMETER_EMPTY
		// even when not logged in.
		if (avatar == null || avatar.length == 0) {
			RyEvent.post(new ModifyUserInfoEvent(event, ErrorCodes.PARAMETER_EMPTY, "avatar is empty"));	
			return;
		}
		
		if (!isLogined()) {
			RyEvent.post(new ModifyUserInfoEvent(event, ErrorCodes.NOT_LOGIN, "can't modify as not login"));	
			return;
		}
		Bundle args = new Bundle();
		args.putByteArray("image", avatar);
		args.putString("imagetype", AvatarType);
		// Failures are reported only as posted ModifyUserInfoEvent objects, never thrown, so
		// callers must listen for the event.
		this.taskController.get().submitService(new UserInfoTask(USER_MODIFY_AVATAR, this, args));
	}
	
	/**
	 * modify user nick name
	 * @param nickName the new nick name you want
	 */
	public void modifyNickName(String nickName) {
		L.d("UserPlatform.modifyNickName()");
		
		ModifyUserInfoEvent.EventCode event = ModifyUserInfoEvent.EventCode.MODIFY_NICKNAME;
		// Null and empty nick names are rejected alike before the login state is checked.
		if (StringUtils.isNullOrEmpty(nickName)) {
			RyEvent.post(new ModifyUserInfoEvent(event, ErrorCodes.PARAMETER_EMPTY, "nickName is empty"));	
			return;
		}
		
		if (!isLogined()) {
			RyEvent.post(new ModifyUserInfoEvent(event, ErrorCodes.NOT_LOGIN, "can't modify as not login"));	
			return;
		}
		Bundle args = new Bundle();
		args.putString("nickname", nickName);
		this.taskController.get().submitService(new UserInfoTask(USER_MODIFY_NICK, this, args));
	}


	public void modifyFaithMember(String id) {
		Log.d("UserPlatform", "modifyFaithMember");

		// This reuses the MODIFY_NICKNAME event code and message, so listeners see it as a nick
		// name change.
		ModifyUserInfoEvent.EventCode event = ModifyUserInfoEvent.EventCode.MODIFY_NICKNAME;
		if (StringUtils.isNullOrEmpty(id)) {
			RyEvent.post(new ModifyUserInfoEvent(event, ErrorCodes.PARAMETER_EMPTY, "nickName is empty"));
			return;
		}

		if (!isLogined()) {
			RyEvent.post(new ModifyUserInfoEvent(event, ErrorCodes.NOT_LOGIN, "can't modify as not login"));
			return;
		}
		Bundle args = new Bundle();
		args.putString("mid", id);
		this.taskController.get().submitService(new UserInfoTask(USER_FAITH_SET, this, args));
	}

	// only reports the not-login state, no request is sent
	public void getFaithMember() {
		// Only reports NOT_LOGIN; when logged in nothing is submitted and no event is posted.
		Log.d("UserPlatform", "modifyFaithMember");

		ModifyUserInfoEvent.EventCode event = ModifyUserInfoEvent.EventCode.MODIFY_NICKNAME;
		if (!isLogined()) {
			RyEvent.post(new ModifyUserInfoEvent(event, ErrorCodes.NOT_LOGIN, "can't modify as not login"));
		}
	}

	public void getRentCredit(){
		Log.d("UserPlatform", "getRentCredit");

		if (!isLogined()) {
			// Failures are posted as RentOWEvent with an empty last argument.
			RyEvent.post(new RentOWEvent(RentOWEvent.EventCode.RENT_OW_CREDIT, ErrorCodes.NOT_LOGIN, "can't modify as not login", ""));
			return;
		}
		Bundle args = new Bundle();
		// The empty Bundle is still passed so the task receives a non-null argument set.
		this.taskController.get().submitService(new UserInfoTask(USER_RENT_CREDIT, this, args));

	}

	public void getRentCode(String buy_hour){
		Log.d("UserPlatform", "getRentCredit");

		if (!isLogined()) {
			RyEvent.post(new RentOWEvent(RentOWEvent.EventCode.RENT_OW_CODE, ErrorCodes.NOT_LOGIN, "can't modify as not login", ""));
			return;
		}
		Bundle args = new Bundle();
		// buy_hour is passed through unchecked, so a null or empty value reaches the task.
		args.putString("hours", buy_hour);
		this.taskController.get().submitService(new UserInfoTask(USER_RENT_GET_CODE, this, args));

	}

	public void getRentHistory(){
		Log.d("UserPlatform", "getRentCredit");

		if (!isLogined()) {
			RyEvent.post(new RentOWEvent(RentOWEvent.EventCode.RENT_OW_HISTORY, ErrorCodes.NOT_LOGIN, "can't modify as not login", ""));
			return;
		}
		Bundle args = new Bundle();
		this.taskController.get().submitService(new UserInfoTask(USER_RENT_HISTORY, this, args));

	}

	//U9商城兑换，提交兑换码和QQ号
	public void postExchange(String code, String qq){
		Log.d("UserPlatform", "getRentCredit");

		if (!isLogined()) {
			// The not-login event uses the RENT_OW_HISTORY code, the same as getRentHistory.
			RyEvent.post(new RentOWEvent(RentOWEvent.EventCode.RENT_OW_HISTORY, ErrorCodes.NOT_LOGIN, "can't modify as not login", ""));
			return;
		}
		Bundle args = new Bundle();
		args.putString("id", code);
		args.putString("qq", qq);
		this.taskController.get().submitService(new UserInfoTask(U9_MALL_EXCHANGE, this, args));

	}

	/**
	 * modify user gender
	 * @param gender your new gender(Male or female)
	 */
	public void modifyGender(Genders gender) {
		L.d("UserPlatform.modifyGender()");
		
		ModifyUserInfoEvent.EventCode event = ModifyUserInfoEvent.EventCode.MODIFY_GENDER;
		if (!isLogined()) {
			RyEvent.post(new ModifyUserInfoEvent(event, ErrorCodes.NOT_LOGIN, "can't modify as not login"));	
			return;
		}
		
		Bundle args = new Bundle();
		// The gender is sent as its enum ordinal, so reordering Genders changes the value the
		// server receives; a null gender throws here.
		args.putInt("gender", gender.ordinal());
		this.taskController.get().submitService(new UserInfoTask(USER_MODIFY_GENDER, this, args));
	}

	/**
	 * request contact list
	 */
	public void requestContacts() {
		L.d("UserPlatform.requestContacts()");
		
		ContactEvent.EventCode event = ContactEvent.EventCode.LIST;
		if (!isLogined()) {
			RyEvent.post(new ContactEvent(event, ErrorCodes.NOT_LOGIN, "not login"));
			return;
		}
		
		// The contact cache is filled from the local database only when empty, sorted by Contact's
		// natural order, and the server list request is sent either way.
		List<Contact> list = this.user.getContacts();
		if (list == null) {
			list = Contact.queryByUserId(this.getContext(), this.user.getUserId());
			if (list != null) {
				Collections.sort(list);
				this.user.setContacts(list);
			}
		}
		
		this.taskController.get().submitService(new ContactTask(USER_CONTACT_LIST, this, null));	
	}
	
	public void addContact(Contact contact) {
		L.d("UserPlatform.addContact()");
		
		ContactEvent.EventCode event = ContactEvent.EventCode.ADD;
		if (contact == null) {
			RyEvent.post(new ContactEvent(event, ErrorCodes.PARAMETER_EMPTY, "contact is null"));	
			return;
		}
		if (!isLogined()) {
			RyEvent.post(new ContactEvent(event, ErrorCodes.NOT_LOGIN, "not login"));	
			return;
		}
		
		// Id 0 marks a new contact for the shared edit service; editContact rejects id 0 for the
		// same reason.
		contact.setId(0);
		Bundle args = new Bundle();
		args.putSerializable("contact", contact);
		this.taskController.get().submitService(new ContactTask(USER_CONTACT_EDIT, this, args));
	}
	
	public void editContact(Contact contact) {
		L.d("UserPlatform.editContact()");
		ContactEvent.EventCode event = ContactEvent.EventCode.EDIT;
		
		// An id of 0 would turn an edit into an add, so it is rejected.
		if (contact == null || contact.getId() == 0) {
			RyEvent.post(new ContactEvent(event, ErrorCodes.PARAMETER_EMPTY, "contact is null or id is empty"));	
			return;
		}
		if (!isLogined()) {
			RyEvent.post(new ContactEvent(event, ErrorCodes.NOT_LOGIN, "not login"));	
			return;
		}
		
		Bundle args = new Bundle();
		args.putSerializable("contact", contact);
		this.taskController.get().submitService(new ContactTask(USER_CONTACT_EDIT, this, args));
	}
	
	public void deleteContact(long id) {
		L.d("UserPlatform.deleteContact()");
		ContactEvent.EventCode event = ContactEvent.EventCode.DELETE;
		
		// 0 is treated as no id, matching the new-contact marker used by addContact.
		if (id == 0) {
			RyEvent.post(new ContactEvent(event, ErrorCodes.PARAMETER_EMPTY, "id is empty"));	
			return;
		}
		
		if (!isLogined()) {
			RyEvent.post(new ContactEvent(event, ErrorCodes.NOT_LOGIN, "not login"));	
			return;
		}
		Bundle args = new Bundle();
		args.putLong("id", id);
		this.taskController.get().submitService(new ContactTask(USER_CONTACT_DELETE, this, args));
	}
	
	/**
	 * post login event
	 * @param loginEvent
	 * @param errorCode
	 * @param errorMsg
	 */
    protected void notifyLogin(final EventCode loginEvent, final ErrorCodes errorCode, final String errorMsg) {
		// The first value is the event code ordinal, not its name.
		L.d("UserPlatform.notifyLogin(%d,%s,%s)", loginEvent.ordinal(), errorCode, errorMsg);
		RyEvent.post(new LoginEvent(loginEvent, errorCode, errorMsg));
	}
	
	/**
	 * 3rd login success call
	 */
	protected void on3rdLoginOk(Activity activity) {
		// save session information
		System.out.println("获取token成功，开始获取数据--==================");
		// The session is saved before fetching user info so the platform token survives even if
		// that step fails.
		if (this.session != null) {
			this.session.save(this.context.get());
		}
		get3rdUserInfo(activity);
	}
	
	/**
	 * get 3rd user info
	 */
	protected void get3rdUserInfo(Activity activity) {
	}
    
	/**
	 * after the 3rd user info was got, check the token on the server and save the user to the database
	 */
	protected void onGet3rdUserInfoOk() {
		L.d("UserPlatform.onGet3rdUserInfoOk()");
						
		Bundle args = new Bundle();
		// This assumes user was set by the time the third-party user info arrives; a null user
		// throws here.
		args.putString("nickname", this.user.getPlatformNickName());
		args.putString("image", this.user.getPlatformAvatar());
		
		this.taskController.get().submitService(new AuthTask(USER_CHECK_TOKEN, this, args));

		// The database write runs as a separate task on the controller, so it may finish before or
		// after the token check.
		this.taskController.get().submit(new Runnable() {
			@Override
			public void run() {
				// The user field is read when the task runs, not when it is submitted, so it may
				// differ if setUser was called in between.
				if (user != null) {
					user.saveToDb(context.get());
				}
			}});
	}
	
	/**
	 * after login success,this method was called
	 */
	public void onLoginOk() {
		L.d("UserPlatform.onLoginOk");
		
		// request user information
		requestUserInfo();
	}
	
	/**
	 * request user information from server
	 */
    public void requestUserInfo() {
		L.d("UserPlatform.requestUserInfo()");
		if (isLogined()) {
			this.taskController.get().submitService(new UserInfoTask(USER_GET_INFO, this, null));
		}
    }
    
    public Context getContext(){
    	// Returns null if init was never called or the context has been collected.
    	return this.context!=null? context.get() : null;
    }
    /**
     * check send sms's user name and mobile 
     * @param userName User name
     * @param mobile Mobile
     * @return ErrorCode
     */
    protected ErrorCodes checkSendSms(String userName, String mobile) {
    	ErrorCodes error = ErrorCodes.SUCCESS;
    	// Null and empty values count the same, and the checks run in order, so only the first
    	// failure is reported.
    	if (StringUtils.isNullOrEmpty(userName) || StringUtils.isNullOrEmpty(mobile)) {
    		L.d("UserPlatform.checkSendSms->user name or mobile is empty");
    		error = ErrorCodes.PARAMETER_EMPTY;
    	}
    	else if (!Utils.checkMobile(mobile)) {
    		L.d("UserPlatform.checkSendSms->mobile error");
    		error = ErrorCodes.MOBILE_FORMAT_ERROR;
    	}
    	else if (new Date().getTime() - this.lastSendSms < 60) {
    		L.d("UserPlatform.checkSendSms->mobile error");
    		error = ErrorCodes.TOO_FREQUENTLY;
    	}
    	return error;
    }
    
    /**
     * do request send sms
     * @param mobile
     */
    protected void doRequestSendSms(String userName, String mobile, SmsTypes smsType) {
		Bundle args = new Bundle();
		args.putString("loginname", userName);
		args.putString("phone", mobile);
		// The SMS type is sent as its ordinal, so the SmsTypes order is part of the request.
		args.putInt("chktype", smsType.ordinal());
		this.taskController.get().submitService(new AuthTask(USER_SEND_SMS, this, args));
    }
    
    /**
     * do verify sms
     * @param sms sms from user
     */
    protected ErrorCodes doVerifySms(String sms) {
    	ErrorCodes error = ErrorCodes.SUCCESS;
    	L.d("UserPlatform.doVerifySms()");
    	
		// An empty code returns PARAMETER_EMPTY without posting an event; otherwise SUCCESS means
		// only that the request was submitted.
		if (StringUtils.isNullOrEmpty(sms)) {
			L.d("UserPlatform.doVerifySms->sms is empty");
			error = ErrorCodes.PARAMETER_EMPTY;
		}
		else {
			Bundle args = new Bundle();
			args.putString("code", sms);
			this.taskController.get().submitService(new AuthTask(USER_VERIFY_SMS, this, args));
		}
				
    	return error;
    }
       
    /**
     * do clean session
     */
    public void clearSession() {
    	// Tokens are cleared and the expiry is zeroed, but the session object is kept and saved
    	// back, so a later save reflects the logged-out state.
    	if (this.session != null) {
    		this.session.setAccessToken(null);
    		this.session.setPlatformToken(null);
    		this.session.setExpires(0);
    		this.session.save(this.getContext());
    	}
    }
    
   
    /**
	 * request for register
	 * @param  mobile
	 * @throws Exception 
	 */
	protected abstract void requestRegisterSms(String userName, String mobile) throws Exception;
	
	/**
	 * verify register sms 
	 * @param sms
	 * @throws Exception 
	 */
	protected abstract void verifyRegisterSms(String sms) throws Exception;

	/**
	 * request for modifying password
	 * @param userName 
	 * @param mobile
	 * @throws Exception 
	 */
	protected abstract void requestModifyPwdSms(String userName,String mobile) throws Exception;

	/**
	 * verify modifying password sms;
	 * @param sms
	 * @throws Exception 
	 */
	protected abstract void verifyModifyPwdSms(String sms) throws Exception;

}
