/*
 * Holds the single network entry point. init sets up logging and databases, builds the Caller for
 * the configured type and submits an InitializeTask through the shared TaskController. The
 * instance registers itself on the Configuration, so a later caller-type change swaps the Caller.
 * Getters return null until init runs with a non-null context and config.
 */
package com.dalbevia.pubg.net;

import android.content.Context;

import com.zennodor.platform.Configuration;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.call.Caller;
import com.zennodor.platform.core.call.CallerFactory;
import com.zennodor.platform.core.listener.CallerTypeChangedListener;
import com.zennodor.platform.core.task.TaskController;
import com.dalbevia.pubg.net.mall.MallCenter;
import com.dalbevia.pubg.net.match.MatchCenter;
import com.dalbevia.pubg.net.news.NewsCenter;
import com.dalbevia.pubg.utils.L;

/**
 * 用途：网络接口入口类。
 */
public final class NetPlatform implements CallerTypeChangedListener
{

    /** 当前初始化状态 */
    private boolean isInitialized;

    /** 配置信息 */
    private Configuration config;

    /** {@link NetPlatform NetPlatform} 的单例 */
    private static NetPlatform sharedPlatform;

    /** 执行器 */
    private Caller caller;

    /** 任务调度器 */
    private TaskController taskController;
    
    /** 商城callCenter */
    private MallCenter mallCenter;
    
    /** 新闻callCenter */
    private NewsCenter newsCenter;
    
    private MatchCenter matchCenter;

    /**
     * 获取平台实例
     * 
     * @return 平台实例
     */
    public static NetPlatform getInstance()
    {
        // The first check avoids locking once the instance exists. The second, under the class
        // lock, stops two threads that both saw null from creating two instances.
        if (sharedPlatform == null)
        {
            synchronized (NetPlatform.class)
            {
                if (sharedPlatform == null)
                {
                    sharedPlatform = new NetPlatform();
                }
            }
        }

        return sharedPlatform;
    }

    private NetPlatform()
    {
    }

    /**
     * 初始化方法
     * 
     * @param context
     *            应用上下文
     * @param config
     *            配置类
     * @param listener
     *            初始化监听器
     */
    public void init(Context context, Configuration config, InitializeListener listener)
    {
        // With a null context or config nothing is set up and isInitialized stays false. The
        // listener, if any, is told PARAMETER_EMPTY on the calling thread.
        if (context != null && config != null)
        {
        	L.setLogTag(config.getLogTag());
        	L.writeDebugLogs(config.isDebug());
            L.d("NetPlatform.init()");
            MallCenter.initDatabase();
            NewsCenter.initDatabase();
            // Stored on config because InitializeTask reads the context back through
            // getConfig().getContext().
            config.setContext(context);
            this.config = config;
            this.config.setCallerTypeChangedListener(this);
            // Must be set before onCallerTypeChanged, which hands the new Caller to
            // taskController.
            taskController = TaskController.getInstance();
            // On the first init caller is null, so this builds the initial Caller.
            onCallerTypeChanged(this.config.getCallerType());
            
            // 初始化商城callCenter
            mallCenter = MallCenter.getInstance();
            // 初始化新闻callCenter
            newsCenter = NewsCenter.getInstance();
            
            // All three centers are assigned before the task is submitted, since the task reads
            // them through the getters.
            matchCenter = MatchCenter.getInstance();

            InitializeTask initializeTask = new InitializeTask(this, listener);
            taskController.submit(initializeTask);
            
            // Set as soon as the task is queued, so it can be true before the centers finish init.
            // The listener callback is the completion signal.
            isInitialized = true;
        }
        else
        {
            if (listener != null)
            {
                listener.onInitFinished(Constants.ErrorCodes.PARAMETER_EMPTY, "context or config is empty");
            }
        }
    }

    public Configuration getConfig()
    {
        return config;
    }

    @Override
    public void onCallerTypeChanged(Caller.CallerTypes callerType)
    {
        // A Caller is rebuilt only when none exists or the type differs. The same type leaves the
        // current one in place.
        if (caller == null || caller.getType() != callerType)
        {
            caller = CallerFactory.createCaller(callerType, config.getClientConfig(), config.getCryptoConfig());

            taskController.onCallerChanged(caller);
        }
    }

    /**
     * 内存不足回调
     */
    public void onLowMemory()
    {
        L.d("NetPlatform.onLowMemory()");
    }

	/**
	 * @return the mallCenter
	 */
	public MallCenter getMallCenter() {
		return mallCenter;
	}
	
	/**
	 * @return the newsCenter
	 */
	public NewsCenter getNewsCenter() {
		return newsCenter;
	}
	
	public MatchCenter getMatchCenter() {
		return matchCenter;
	}

	/**
	 * @return the isInitialized
	 */
	public boolean isInitialized() {
		return isInitialized;
	}

	/**
	 * @return the taskController
	 */
	public TaskController getTaskController() {
		return taskController;
	}
    
}
