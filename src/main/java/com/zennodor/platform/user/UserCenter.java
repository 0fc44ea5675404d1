/*
 * Process-wide facade for account operations that sends each call to one UserPlatform chosen per
 * login provider. Each platform object is created lazily, initialised with the stored context,
 * task controller and provider config, then cached so later switches reuse it. init must run
 * first: it keeps the context weakly and restores a saved Session into its platform, rebuilding
 * the User from the database; with no session it selects RY. Methods return nothing; the
 * already-logged-in and not-logged-in cases post a LoginEvent here, and every other call is left
 * to the current platform.
 */
package com.zennodor.platform.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zennodor.platform.Configuration;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.config.SocialPlatformConfig;
import com.zennodor.platform.core.database.DatabaseHelper;
import com.zennodor.platform.core.event.RyEvent;
import com.zennodor.platform.core.task.TaskController;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.user.event.LoginEvent;
import com.zennodor.platform.user.model.Contact;
import com.zennodor.platform.user.model.Session;
import com.zennodor.platform.user.model.User;
import com.zennodor.platform.user.platform.QqUserPlatform;
import com.zennodor.platform.user.platform.RyUserPlatform;
import com.zennodor.platform.user.platform.SinaUserPlatform;
import com.zennodor.platform.user.platform.UserPlatform;
import com.zennodor.platform.user.platform.WxUserPlatform;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class UserCenter {
    /**
     * Platform that all delegating methods act on; it is null until init or the first switch, so
     * calling those methods earlier throws NullPointerException.
     */
    private UserPlatform currentPlatform;
    /**
     * Holds one platform object per provider, filled by switchToPlatform; nothing here ever
     * removes an entry.
     */
    private Map<Constants.UserPlatforms, UserPlatform> platforms = new HashMap<Constants.UserPlatforms, UserPlatform>();
    private static UserCenter singletonInstance;
    private TaskController taskController;
    private Constants.UserTypes userType;
    /**
     * Held weakly so the singleton does not keep the context from being garbage collected;
     * getContext returns null once it has been collected.
     */
    private WeakReference<Context> context;
    /**
     * Set at the end of init, so any later init call does nothing, even with different arguments.
     */
    private boolean isInitialized;

    private UserCenter() {
    }

    /**
     * The first null test skips the lock once the instance exists; the second stops two threads
     * that both passed the first from creating two instances.
     */
    public static UserCenter getInstance() {
        if (singletonInstance == null) {
            synchronized (UserCenter.class) {
                if (singletonInstance == null) {
                    singletonInstance = new UserCenter();
                }
            }
        }

        return singletonInstance;
    }

    public void init(TaskController taskController, Context context) {
        L.d("UserCenter.init()");

        if (!isInitialized) {
            // Checked only on the first call; a null argument throws before any state is set, so
            // the center stays uninitialised and init can be retried.
            if (taskController == null || context == null) {
                throw new NullPointerException("taskController or context is null");
            }

            this.context = new WeakReference<Context>(context);
            this.taskController = taskController;

            // 尝试还原登录会话
            Session session = Session.restore(context);
            if (session != null) {
                // The restored session selects its own provider and is attached to that platform
                // before the user object is rebuilt.
                switchToPlatform(session.getPlatform());
                currentPlatform.setSession(session);

                // 还原用户对象
                User user = new User();
                user.setUserName(session.getUserName());
                user.setUserId(session.getUserId());
                // The user keeps the provider as an enum ordinal, so this value depends on the
                // declaration order in Constants.UserPlatforms.
                user.setPlatform(session.getPlatform().ordinal());
                // Loads the rest of the user from the database using the context passed to init.
                user.refreshFromDb(context);
                currentPlatform.setUser(user);
                // onLoginOk runs only if the platform reports the restored state as logged in.
                if (currentPlatform.isLogined()) {
					currentPlatform.onLoginOk();
				}
            } else {
                // With no saved session RY becomes current, so the delegating methods have a
                // target.
                switchToPlatform(Constants.UserPlatforms.RY);
            }

            isInitialized = true;
        }
    }

    public void login(String userName, String password) {
        L.d("UserCenter.login(%s)", userName);

        // The check runs on whichever platform is current before any switch, so a session on
        // another provider is also reported as success and RY is not selected.
        if (isLogined()) {
            L.d("UserCenter.login->login already");
            RyEvent.post(new LoginEvent(LoginEvent.EventCode.LOGIN, Constants.ErrorCodes.SUCCESS, "login already"));
        } else {
            switchToPlatform(Constants.UserPlatforms.RY);
            currentPlatform.login(userName, password);
        }
    }
    
    /**
     * 集成登录  qq 微信 sina
     * @param activity
     * @param platform
     */
    public void login(Activity activity, Constants.UserPlatforms platform) {
    	System.out.println("开始登陆1：：=======================");
        L.d("UserCenter.login(%d)", platform.ordinal());

        // A null activity is reported as a PARAMETER_ERROR LoginEvent rather than thrown, and no
        // platform switch happens.
        if (null == activity) {
        	RyEvent.post(new LoginEvent(LoginEvent.EventCode.LOGIN, Constants.ErrorCodes.PARAMETER_ERROR, "activity is null"));
        } else {
        	// Unlike the password login, the switch comes before the check, so only the requested
        	// provider's login state decides whether to log in again.
        	switchToPlatform(platform);

        	if (isLogined()) {
        		L.d("UserCenter.login->login already");
        		RyEvent.post(new LoginEvent(LoginEvent.EventCode.LOGIN, Constants.ErrorCodes.SUCCESS, "login already"));
        	} else {
        		currentPlatform.login(activity);
        	}
        }
    }

    public void logout(Activity activity) {
        L.d("UserCenter.logout()");
        
        // Also reports success when init has never run, because isLogined treats a missing
        // platform as logged out.
        if (!isLogined()) {
            RyEvent.post(new LoginEvent(LoginEvent.EventCode.LOGOUT, Constants.ErrorCodes.SUCCESS, "has not login"));
        } else {
            currentPlatform.logout(activity);
        }
    }

    public boolean isLogined() {
        L.d("UserCenter.isLogined()");
        return currentPlatform != null ? currentPlatform.isLogined() : false;
    }

    public void register(String userName, String password, String mobile, String inviteCode, String sms) throws Exception {
        L.d("UserCenter.register(%s)", userName);

        // Register, SMS and password calls always force RY first; the switch persists, so later
        // profile calls also go to RY.
        switchToPlatform(Constants.UserPlatforms.RY);
        currentPlatform.register(userName, password, mobile, inviteCode, sms);
    }

    public void requestRegisterSms(String userName, String mobile) throws Exception {
        L.d("UserCenter.requestRegisterSms(%s,%s)", userName, mobile);
        switchToPlatform(Constants.UserPlatforms.RY);
        currentPlatform.requestSendSms(userName, mobile, Constants.SmsTypes.REG);
    }
    
    public void requestModifyPwdSms(String userName, String mobile) throws Exception {
        L.d("UserCenter.requestModifyPwdSms(%s,%s)", userName, mobile);
        switchToPlatform(Constants.UserPlatforms.RY);
        currentPlatform.requestSendSms(userName, mobile, Constants.SmsTypes.MODIFY_PWD);
    }

    public void verifyRegisterSms(String sms) throws Exception {
        L.d("UserCenter.verifyRegisterSms()");
        switchToPlatform(Constants.UserPlatforms.RY);
        currentPlatform.verifySms(sms, Constants.SmsTypes.REG);
    }
    
    public void verifyModifyPwdSms(String sms) throws Exception {
        L.d("UserCenter.verifyModifyPwdSms()");
        switchToPlatform(Constants.UserPlatforms.RY);
        currentPlatform.verifySms(sms, Constants.SmsTypes.MODIFY_PWD);
    }

    public void modifyPassword(String password) throws Exception {
        L.d("UserCenter.modifyPassword()");
        switchToPlatform(Constants.UserPlatforms.RY);
        currentPlatform.modifyPassword(password);
    }

    /**
     * This call and those below act on whichever platform is current; init must have run first.
     */
    public void modifyAvatar(byte[] avatarBytes, String imageType) {
        L.d("UserCenter.modifyAvatar()");
        currentPlatform.modifyAvatar(avatarBytes, imageType);
    }

    public void modifyNickName(String nickName) {
        L.d("UserCenter.modifyNickName(%s)", nickName);
        currentPlatform.modifyNickName(nickName);
    }
    
	public void modifyFaithMember(String mid) {
		// 设置信仰
		Log.d("UserCenter", "设置信仰1");
		currentPlatform.modifyFaithMember(mid);
	}

	public void getFaithMember() {
		// 获取信仰
		Log.d("UserCenter", "获取信仰2");
		currentPlatform.getFaithMember();
	}

	public void getRentCredit() {
		// 获取每小时积分
		Log.d("UserCenter", "获取每小时积分");
		currentPlatform.getRentCredit();
	}

	public void getRentCode(String hour) {
		// 按小时获取租号
		Log.d("UserCenter", "获取每小时积分");
		currentPlatform.getRentCode(hour);
	}

	public void getRentHistory() {
		// 获取租号历史
		Log.d("UserCenter", "获取租号历史");
		currentPlatform.getRentHistory();
	}
    
    public void exchange(String id,String qq) {
		// 兑换积分
		currentPlatform.postExchange(id,qq);
	}

    public void modifyGender(Constants.Genders gender) {
        L.d("UserCenter.modifyGender(%d)", gender.ordinal());
        currentPlatform.modifyGender(gender);
    }

    public void requestUserInfo() {
        L.d("UserCenter.requestUserInfo");
        currentPlatform.requestUserInfo();
    }

    public void requestContacts() {
        L.d("UserCenter.requestContacts()");
        currentPlatform.requestContacts();
    }

    public void addContact(Contact contact) {
        L.d("UserCenter.addContact()");
        currentPlatform.addContact(contact);
    }

    public void editContact(Contact contact) {
        L.d("UserCenter.editContact()");
        currentPlatform.editContact(contact);
    }

    public void deleteContact(long id) {
        L.d("UserCenter.deleteContact()");
        currentPlatform.deleteContact(id);
    }

    public User getAccount() {
        L.d("UserCenter.getUser()");
        // Returns null before any platform is selected instead of throwing.
        return currentPlatform == null ? null : currentPlatform.getUser();
    }

    public Session getSession() {
        L.d("UserCenter.getSession()");
        return currentPlatform == null ? null : currentPlatform.getSession();
    }

    private void switchToPlatform(Constants.UserPlatforms platform) {
        // Does nothing when the requested provider is already current.
        if (currentPlatform == null || currentPlatform.getType() != platform) {
            // A second map lookup inside the class lock keeps two threads from both building a
            // platform for the same provider.
            if (platforms.get(platform) == null) {
                synchronized (UserCenter.class) {
                    if (platforms.get(platform) == null) {
                        // RY is initialised with a null config; the three social providers read
                        // theirs from Configuration.getDefault().
                        SocialPlatformConfig config = null;
                        switch (platform) {
                            case RY:
                                currentPlatform = new RyUserPlatform();
                                break;
                            case QQ:
                                currentPlatform = new QqUserPlatform();
                                config = Configuration.getDefault().getQqConfig();
                                break;
                            case WEIXIN:
                                currentPlatform = new WxUserPlatform();
                                config = Configuration.getDefault().getWxConfig();
                                break;
                            case SINA_WEIBO:
                                currentPlatform = new SinaUserPlatform();
                                config = Configuration.getDefault().getSinaConfig();
                                break;
                            default:
                                break;
                        }

                        if (currentPlatform != null) {
                            // Requires init to have stored the context: before that, getContext
                            // dereferences a null reference and throws.
                            currentPlatform.init(getContext(), taskController, config);
                            platforms.put(platform, currentPlatform);
                        }
                    }
                }
            }

            // Taken from the map in every case, so a freshly built platform and a cached one end
            // up handled alike.
            currentPlatform = platforms.get(platform);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes Activity results to the current platform's authorizeCallBack, and does nothing
		// before a platform is selected.
		if (null != currentPlatform) {
			currentPlatform.authorizeCallBack(requestCode, resultCode, data);
		}
	}

    /**
     * Static and independent of init: registers the User and Contact model classes with
     * DatabaseHelper.
     */
    public static void initDatabase() {
        DatabaseHelper.addModelClass(User.class);
        DatabaseHelper.addModelClass(Contact.class);
    }

	public Context getContext() {
		// Returns null once the weakly held context has been collected, and throws
		// NullPointerException if init has not stored one.
		return context.get();
	}
    


}
