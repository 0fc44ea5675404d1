/*
 * Holds one process-wide platform object that wires configuration, logging, databases, the task
 * controller, the request caller and the user and mall centers together. init must run first: it
 * checks the context and config, stores the config, registers itself to hear caller-type changes,
 * builds the first caller and hands it to the task controller, then queues an InitializeTask with
 * the listener. The getters return whatever init stored, so before init they return null and
 * isInitialized is false. onCallerTypeChanged and setCaller both replace the shared caller, but
 * only onCallerTypeChanged also passes the new caller to the task controller.
 */
package com.zennodor.platform;

import android.content.Context;

import com.zennodor.platform.core.call.Caller;
import com.zennodor.platform.core.call.CallerFactory;
import com.zennodor.platform.core.listener.CallerTypeChangedListener;
import com.zennodor.platform.core.task.TaskController;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.mall.MallCenter;
import com.zennodor.platform.user.UserCenter;

/**
 * 平台单件
 * 初始化平台
 *
 */
public final class RyPlatform implements CallerTypeChangedListener
{
    /**
     * 单件
     */
    private static RyPlatform sharedPlatform;

    /**
     * 获取平台单件
     *
     * @return
     */
    public static RyPlatform getInstance()
    {
        if (sharedPlatform == null)
        {
            synchronized (RyPlatform.class)
            {
                // The second check inside the lock stops a thread that waited on the lock from
                // creating another instance after the first thread has already made one.
                if (sharedPlatform == null)
                {
                    sharedPlatform = new RyPlatform();
                }
            }
        }
        return sharedPlatform;
    }

    /**
     * 构造
     */
    private RyPlatform()
    {
    }

    /**
     * 是否已初始化
     */
    private boolean isInitialized;

    /**
     * 调用封装实例
     */
    private Caller caller;

    /**
     * 配置
     */
    private Configuration config;

    /**
     * 任务调度
     */
    private TaskController taskController;

    /**
     * 账号中心
     */
    private UserCenter userCenter;

    /**
     * 商城中心
     */
    private MallCenter mallCenter;

    /**
     * 初始化平台
     *
     * @param config
     */
    public void init(Context context, Configuration config, InitializeListener listener)
    {
        // A null context or config reports PARAMETER_EMPTY to the listener, if one was given, and
        // leaves every field unset and isInitialized false; with no listener the failure is
        // silent.
        if ((context == null) || (config == null))
        {
            //存在输入参数为空
            if (listener != null)
            {
                listener.onInitFinished(Constants.ErrorCodes.PARAMETER_EMPTY, "context or config is empty");
            }
        }
        else
        {
            //初始化
            L.setLogTag(config.getLogTag());
            L.writeDebugLogs(config.isDebug());
            L.d("RyPlatform.init()");

            //初始化数据库
            UserCenter.initDatabase();
            MallCenter.initDatabase();

            // The context travels inside the config rather than in a field of this class, so later
            // code can reach it through getConfig.
            config.setContext(context);
            this.config = config;

            // Registering here means a later caller-type change on this config comes back to
            // onCallerTypeChanged.
            config.setCallerTypeChangedListener(this);
            // The task controller must be stored before onCallerTypeChanged below, which passes
            // the new caller to it.
            this.taskController = TaskController.getInstance();

            // If no caller has been set yet, this builds one for the configured type from the
            // config's client and crypto settings.
            this.onCallerTypeChanged(config.getCallerType());

            //初始化账号与商城中心
            this.userCenter = UserCenter.getInstance();
            this.mallCenter = MallCenter.getInstance();

            //启动异步初始化任务
            this.taskController.submit(new InitializeTask(this, listener));
            // The flag is set right after the task is submitted, without waiting for the
            // listener's result.
            this.isInitialized = true;
        }
    }

    /**
     * 获取配置
     */
    public Configuration getConfig()
    {
        return this.config;
    }

    /**
     * 通知应用程序内存不足
     */
    public void onLowMemory()
    {
        L.d("RyPlatform.onLowMemory()");
    }

    /**
     * 调用封装方式更改
     */
    public void onCallerTypeChanged(Caller.CallerTypes callerType)
    {
        // A new caller is built only when none exists or the current one's type differs; a
        // matching type keeps the existing caller, including one installed through setCaller. The
        // method reads config and taskController, so it relies on init having set both.
        if ((caller == null) || (caller.getType() != callerType))
        {
            caller = CallerFactory.createCaller(callerType, config.getClientConfig(), config.getCryptoConfig());
            taskController.onCallerChanged(caller);
        }
    }

    /**
     * 获取账号中心
     *
     * @return
     */
    public UserCenter getUserCenter()
    {
        return this.userCenter;
    }

    /**
     * 获取商城中心
     *
     * @return
     */
    public MallCenter getMallCenter()
    {
        return this.mallCenter;
    }

    /**
     * 是否已初始化
     *
     * @return
     */
    public boolean isInitialized()
    {
        return this.isInitialized;
    }

    /**
     * 获取当前任务控制
     *
     * @return
     */
    public TaskController getTaskController()
    {
        return this.taskController;
    }

    /**
     * 获取调用封装实例
     * 可替换为自定义调用封装实例
     *
     * @return
     */
    public Caller getCaller()
    {
        return this.caller;
    }

    /**
     * 设置调用封装实例
     * 可替换为自定义调用封装实例
     *
     * @param caller
     */
    public void setCaller(Caller caller)
    {
        // The task controller keeps the caller it was last given by onCallerTypeChanged; only this
        // field changes here.
        this.caller = caller;
    }
}
