/*
 * Wraps the Cyan comment SDK for the app and ties its login state to the platform user center. The
 * first getInstance call builds the singleton, which registers the SDK once with comment, login
 * and toolbar settings. Every later getInstance call re-syncs the Cyan session: it logs Cyan out
 * when the platform user is logged out, and sets a Cyan account built from the platform user when
 * Cyan has none. Request methods run asynchronously through the shared static cyanSdk and report
 * back by posting a Message to the caller's Handler, with a what code from MessageWhat.
 * getInstance or refreshLoginInfo must run before any request method, because those two are what
 * assign cyanSdk.
 */
package com.dalbevia.pubg.cysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.model.User;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.TopicsCountResp;
import com.sohu.cyan.android.sdk.ui.cmttoolbar.CommentBtn;
import com.sohu.cyan.android.sdk.ui.cmttoolbar.CountView;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.bean.FaithBean;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.net.MessageWhat;

import java.util.ArrayList;
import java.util.List;

public class U9CySdk {

	/**
	 * Created once, under the class lock, by the first getInstance call; building it is what
	 * registers the SDK.
	 */
	private static U9CySdk instance;

	/**
	 * Reassigned from CyanSdk.getInstance on every getInstance and refreshLoginInfo call, and null
	 * until the first of them runs; every request and toolbar method dereferences it.
	 */
	private static CyanSdk cyanSdk;
	/**
	 * Assigned in init and used in two places: as the anonymous token in the SDK config, and as
	 * the token argument of both submit calls.
	 */
	private static String access_token;
	private String content;
	private String attachUrl;
	private long replayId;
	private float score;
	/**
	 * chanYanSubmitComment copies its topicId here, and its submitComment call then reads the id
	 * from this field rather than from the parameter.
	 */
	private long topic_id;
	private boolean isLoginIn = false;

	/**
	 * Private so that instances come only from getInstance, which means registration runs once per
	 * process.
	 */
	private U9CySdk(Context cxt) {
		init(cxt);
	}

	public static U9CySdk getInstance(Context cxt) {

		if (instance == null) {

			synchronized (U9CySdk.class) {
				if (instance == null) {
					instance = new U9CySdk(cxt);
				}
			}

		}
		// Runs on every call, not only the first, so each caller that asks for the instance also
		// pulls the Cyan session into line with the current platform login.
		instance.get(cxt);
		return instance;

	}

	/**
	 * 初始化（注册）畅言SDK
	 * 
	 * @param cxt
	 *            用于读取资源和注册SDK的Context
	 */
	private static void init(Context cxt) {

		// 提交匿名评论时的token
		access_token = "YOUR_CYAN_ANONYMOUS_TOKEN";
		// The anonymous token lets comments be posted without a Cyan account, and
		// loginActivityClass sends the SDK's own login flow to U9CyanPostCommentActivity.
		Config config = new Config();
		// anonymous_token：提交匿名评论时的操作令牌
		config.comment.anonymous_token = access_token;
		// useFace: 是否开启评论框的表情功能
		config.comment.useFace = true;
		// uploadFiles: 是否开启评论框的文件上传功能
		config.comment.uploadFiles = false;
		// showScore：是否开启评分
		config.comment.showScore = false;

		// ===================== 登录相关配置 =================================
		// QQ：QQ登录开关
		config.login.QQ = false;
		// SINA：新浪登录开关
		config.login.SINA = false;
		// SOHU：搜狐登录开关
		config.login.SOHU = false;
		// SSOLogin: 畅言登录开关
		config.login.SSOLogin = true;
		// loginActivityClass: 登录Activity类
		config.login.loginActivityClass = U9CyanPostCommentActivity.class;
		// 评论按钮颜色
		config.ui.toolbar_btn = cxt.getResources().getColor(R.color.comment_button);
		// The toolbar background and border colours are read from app resources, so changing the
		// theme needs only the colour values.
		config.ui.toolbar_bg = cxt.getResources().getColor(R.color.comment_toolbar_bg);
		config.ui.toolbar_border = cxt.getResources().getColor(R.color.comment_toolbar_border);
		// A registration failure is only logged; construction still completes, and the instance is
		// returned as normal.
		try {
			Log.d("BaseActivity", "=====开始初始化===;");
			CyanSdk.register(cxt, "YOUR_CYAN_APP_ID", "YOUR_CYAN_APP_KEY", null, config);
		} catch (CyanException e) {
			e.printStackTrace();
			Log.e("BaseActivity", "=====初始化失败===" + e.error_msg);
		}
	}

	/**
	 * Covers three cases: platform logged in but Cyan without an account, where it logs Cyan out
	 * and then sets the account; platform logged out, where it logs Cyan out whatever the account
	 * state; and both logged in, where it does nothing.
	 */
	private static void get(final Context cxt) {

		cyanSdk = CyanSdk.getInstance(cxt);
		AccountInfo accountInfo = cyanSdk.getAccountInfo();

		if (accountInfo == null && RyPlatform.getInstance().getUserCenter().isLogined()) {
			Log.e("====user====", "==开始登录==");
			try {
				cyanSdk.logOut();
				Log.e("====user====", "==登出CySdk==");
			} catch (CyanException e) {
				e.printStackTrace();
			} finally {
				// Kept in finally so the account is still set when logOut throws.
				setAccountInfo();
			}

		} else {

			if (!RyPlatform.getInstance().getUserCenter().isLogined()) {
				try {
					cyanSdk.logOut();

					Log.e("====user====", "==登出CySdk==");

				} catch (CyanException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * 按新的信仰刷新畅言登录信息
	 * 
	 * @param cxt
	 * @param faithBean
	 */
	public static void refreshLoginInfo(Context cxt, FaithBean faithBean) {

		// Also assigns the shared cyanSdk, so this method can be called before getInstance.
		cyanSdk = CyanSdk.getInstance(cxt);
		AccountInfo accountInfo = cyanSdk.getAccountInfo();

		// Fetched before the branch; only the logged-in paths read it.
		User user = RyPlatform.getInstance().getUserCenter().getInstance().getAccount();

		// On the first login, setAccountInfo builds the nickname from the faith stored on the
		// user, not from the faithBean argument; the argument is used only when an existing Cyan
		// account is replaced below.
		if (accountInfo == null && RyPlatform.getInstance().getUserCenter().isLogined()) {
			Log.e("U9Cysdk", "修改信仰，首次登录");
			
			setAccountInfo();

		} else {

			// When the platform is logged out, nothing happens here and the Cyan session is left
			// as it is.
			if (RyPlatform.getInstance().getUserCenter().isLogined()) {
				try {
					cyanSdk.logOut();
					Log.e("U9Cysdk", "登出");

				} catch (CyanException e) {
					e.printStackTrace();
				} finally {
					Log.e("U9Cysdk", "重新设置");
					AccountInfo info = new AccountInfo();
					info.isv_refer_id = user.getUserId();

					// The nickname is team, then name, then the separator, then the platform
					// nickname: team "A", name "B" and nickname "C" give "AB、C".
					info.nickname = faithBean.getTeam() + faithBean.getName() + "、"
							+ user.getNickName();

					// Reads the stored "faithAvatar" value, passing the platform avatar as the
					// second argument to the lookup.
					info.img_url = UserDefaltData.getInstance().getStringByKey("faithAvatar",
							user.getAvatar());
					Log.e("U9Cysdk",
							"登录图片地址" + UserDefaltData.getInstance().getStringByKey("faithAvatar",
									user.getAvatar()));

					Log.e("U9Cysdk", "服务器地址" + user.getAvatar());
					Log.e("U9Cysdk", "用户信息" + info.nickname);

					// Both callbacks only log, so a failed account switch leaves Cyan logged out
					// and nothing tells the caller.
					cyanSdk.setAccountInfo(info, new CallBack() {
						@Override
						public void success() {
							Log.e("====user====", "登录成功1");
						}

						@Override
						public void error(CyanException e) {
							Log.e("====user====", "登录失败" + e.error_msg);
						}
					});
				}
			}

		}

	}

	/**
	 * 登录畅言
	 */
	private static void setAccountInfo() {
		
		// Relies on the caller having assigned cyanSdk and on the platform being logged in; both
		// callers check isLogined first.
		User user=RyPlatform.getInstance().getUserCenter().getInstance().getAccount();

		AccountInfo info = new AccountInfo();
		info.isv_refer_id = user.getUserId();

		// The faith prefix is added only when the user has a FaithBean; otherwise the nickname is
		// the plain platform nickname.
		if (user.getFaithBean() != null) {
			info.nickname = user.getFaithBean().getTeam() + user.getFaithBean().getName() + "、"
					+ user.getNickName();
		} else {
			info.nickname = user.getNickName();
		}
		info.img_url = UserDefaltData.getInstance().getStringByKey("faithAvatar", user.getAvatar());
		Log.e("U9Cysdk",
				"登录图片地址"
						+ UserDefaltData.getInstance().getStringByKey("faithAvatar", user.getAvatar()));
		Log.e("U9Cysdk", "服务器地址" + user.getAvatar());
		Log.e("U9Cysdk", "用户信息" + info.nickname);

		cyanSdk.setAccountInfo(info, new CallBack() {
			@Override
			public void success() {
				Log.e("====user====", "登录成功2");
			}

			@Override
			public void error(CyanException e) {
				Log.e("====user====", "登录失败" + e.error_msg);
			}
		});

	}

	/**
	 * 测试获取评论数
	 */
	public void testGetCommentCount(final Handler handler, String url) {
		// Loads the topic by URL and posts its topic_id to the handler; on failure nothing is
		// posted, so the handler gets no reply.
		cyanSdk.loadTopic(url, "", "", null, 0, 0, "", "", 0, 0,
				new CyanRequestListener<TopicLoadResp>() {
					@Override
					public void onRequestSucceeded(TopicLoadResp response) {

						Message message = handler.obtainMessage();
						message.what = 1193046;
						message.obj = response.topic_id;
						System.out.println("这个对象：" + response.topic_id);
						System.out.println("获取的评论数量：" + response.cmt_sum + "::" + response.topic_id);
						ArrayList<Comment> comments = response.comments;// 评论列表

						ArrayList<Comment> hots = response.hots;// 热评列表
						handler.sendMessage(message);
					}

					@Override
					public void onRequestFailed(CyanException e) {
					}
				});
	}

	/**
	 * 获取评论内容
	 * */
	public void testGetComments(final Handler handler, long tpid, int page) {
		System.out.println("加载请求参数pageNum:" + page);
		// Asks for page number page with 10 comments per page.
		cyanSdk.getTopicComments(tpid, 10, page, "", "", 0, 0,
				new CyanRequestListener<TopicCommentsResp>() {
					@Override
					public void onRequestSucceeded(TopicCommentsResp resp) {

						Message message = handler.obtainMessage();
						message.what = 2241622;
						message.obj = resp.comments;

						handler.sendMessage(message);
						System.out.println("1获得的返回的评论：" + resp.cmt_sum);
						System.out.println("2获得的返回的评论：" + resp.comments.size());
					}

					@Override
					public void onRequestFailed(CyanException e) {
						System.out.println("3获得返回的评论异常" + e.error_msg);
						// Failure posts an empty list under the same what code, so the handler
						// always gets a list and can treat an error as a page with no comments.
						Message message = handler.obtainMessage();
						message.what = 2241622;
						message.obj = new ArrayList<Comment>();
						handler.sendMessage(message);
					}
				});

	}

	/**
	 * 获取评论数
	 */
	public void getCommentCount(final Handler handler, String url) {
		// Posts the topic's cmt_sum under CYSDK_COMMENT_COUNT; on failure nothing is posted.
		cyanSdk.loadTopic(url, "", "", null, 0, 0, "", "", 0, 0,
				new CyanRequestListener<TopicLoadResp>() {
					@Override
					public void onRequestSucceeded(TopicLoadResp response) {
						Message message = handler.obtainMessage();
						message.what = MessageWhat.CYSDK_COMMENT_COUNT;
						message.obj = response.cmt_sum;

						handler.sendMessage(message);
					}

					@Override
					public void onRequestFailed(CyanException e) {

					}
				});
	}

	/**
	 * 根据url获取评论数
	 * 
	 * @param handler
	 * @param url
	 */
	public void getCommentCountByURL(final Handler handler, String url) {
		// Counts by URL, with 0 as the topic id.
		cyanSdk.getCommentCount(url, "", 0L, new CyanRequestListener<TopicCountResp>() {

			@Override
			public void onRequestSucceeded(TopicCountResp data) {
				Message message = handler.obtainMessage();
				message.what = MessageWhat.CYSDK_COMMENT_COUNT;
				message.obj = data.count;

				handler.sendMessage(message);
			}

			@Override
			public void onRequestFailed(CyanException e) {
				// On failure the message goes out under the same what code with obj left null, so
				// the handler must null-check obj before reading it as a count.
				Message message = handler.obtainMessage();
				message.what = MessageWhat.CYSDK_COMMENT_COUNT;

				handler.sendMessage(message);
				e.printStackTrace();
			}
		});
	}

	/**
	 * 根据topic_id获取评论数
	 * 
	 * @param handler
	 * @param topic_id
	 */
	public void getCommentCount(final Handler handler, long topic_id) {
		// Counts by topic id, with an empty URL.
		cyanSdk.getCommentCount("", "", topic_id, new CyanRequestListener<TopicCountResp>() {

			@Override
			public void onRequestSucceeded(TopicCountResp data) {
				Message message = handler.obtainMessage();
				message.what = MessageWhat.CYSDK_COMMENT_COUNT;
				message.obj = data.count;

				handler.sendMessage(message);
			}

			@Override
			public void onRequestFailed(CyanException e) {
				Message message = handler.obtainMessage();
				message.what = MessageWhat.CYSDK_COMMENT_COUNT;

				handler.sendMessage(message);
				e.printStackTrace();
			}
		});
	}

	/**
	 * 批量获取评论数
	 * 
	 * @param handler
	 * @param urls
	 */
	public void getCommentCount(final Handler handler, List<String> urls) {
		// The same URL list goes in as both the first and the second argument; on success the
		// batch result is posted whole as obj.
		cyanSdk.getCommentCount(urls, urls, null, new CyanRequestListener<TopicsCountResp>() {

			@Override
			public void onRequestSucceeded(TopicsCountResp topicsCountResp) {

				Message message = handler.obtainMessage();
				message.what = MessageWhat.CYSDK_COMMENT_COUNTS;
				message.obj = topicsCountResp.result;
				handler.sendMessage(message);
			}

			@Override
			public void onRequestFailed(CyanException e) {
				Log.e("U9CySdk", "=onRequestSucceeded========异常133======");
				// The failure message has a null obj, the same as the single-count methods.
				Message message = handler.obtainMessage();
				message.what = MessageWhat.CYSDK_COMMENT_COUNTS;
				handler.sendMessage(message);
				e.printStackTrace();
			}
		});
	}

	/**
	 * 匿名评论
	 * 
	 * @param handler
	 * @param topic_id
	 *            该评论所属的话题ID
	 * @param content
	 *            评论的内容
	 * @param replyId
	 *            被回复的评论ID
	 * @param attachUrl
	 *            图片地址
	 * @param score
	 *            该评论所属的话题的评分
	 * 
	 */
	public void anonymousSubmitComment(final Handler handler, long topic_id, String content,
			long replyId, String attachUrl, float score) {

		// The submit call can throw synchronously as well as fail in its callback; both cases post
		// CYSDK_COMMENT_FAILED, so the handler sees one failure code for either.
		try {
			int appType = 43;
			cyanSdk.anonymousSubmitComment(topic_id, content, replyId, attachUrl, appType, score,
					null, access_token, new CyanRequestListener<SubmitResp>() {
						@Override
						public void onRequestSucceeded(SubmitResp response) {
							Message message = handler.obtainMessage();
							message.what = MessageWhat.CYSDK_COMMENT_SUCESS;
							handler.sendMessage(message);
						}

						@Override
						public void onRequestFailed(CyanException e) {

							Message message = handler.obtainMessage();
							message.what = MessageWhat.CYSDK_COMMENT_FAILED;
							handler.sendMessage(message);
							Log.e("U9CySdk:", "评论失败===" + e.error_msg);
						}
					});
		} catch (CyanException e1) {
			Message message = handler.obtainMessage();
			message.what = MessageWhat.CYSDK_COMMENT_FAILED;
			handler.sendMessage(message);
			e1.printStackTrace();
		}
	}

	/**
	 * 顶
	 * 
	 * @param topic_id
	 * @param comment_id
	 */
	public void commentsAction(long topic_id, long comment_id) {
		// Prints only the current Cyan account as JSON and sends no request.
		System.out.println("顶：" + cyanSdk.getAccountInfo().toJSONString());
	}

	/**
	 * 提交评论：已登录时以账号身份提交，否则匿名提交
	 * 
	 * @param handler
	 * @param topic_id
	 *            该评论所属的话题ID
	 * @param content
	 *            评论的内容
	 * @param replyId
	 *            被回复的评论ID
	 * @param attachUrl
	 *            图片地址
	 * @param score
	 *            该评论所属的话题的评分
	 */
	public void commentsTestSubmitComment(final Handler handler, final long topic_id,
			String content, final long replyId, String attachUrl, final float score) {

		// Posts with the account only when Cyan has one and the platform is logged in; any other
		// combination falls back to an anonymous post.
		final AccountInfo info = cyanSdk.getAccountInfo();

		if (info != null) {

			if (RyPlatform.getInstance().getUserCenter().isLogined()) {
				chanYanSubmitComment(handler, topic_id, content, replyId, attachUrl, score);
			} else {

				anonymousSubmitComment(handler, topic_id, content, replyId, attachUrl, score);
			}
		} else {
			anonymousSubmitComment(handler, topic_id, content, replyId, attachUrl, score);
		}
	}

	// 需要登陆情况下用
	public void chanYanSubmitComment(final Handler handler, long topicId, String content,
			long replyId, String attachUrl, float score) {

		// Stores the arguments on the shared instance, so concurrent calls overwrite each other's
		// values.
		this.content = content;
		this.attachUrl = attachUrl;
		this.replayId = replyId;
		this.score = score;
		this.topic_id = topicId;
		try {
			int appType = 43;
			System.out.println("评论：" + topicId + ":replayId:" + replyId + ":::" + topic_id);

			// The attachment goes in as an empty string and the topic id comes from the field set
			// above; the anonymous token is passed here as well.
			cyanSdk.submitComment(topic_id, content, replyId, "", appType, score, access_token,
					new CyanRequestListener<SubmitResp>() {
						@Override
						public void onRequestSucceeded(SubmitResp response) {

							Message message = handler.obtainMessage();
							message.what = MessageWhat.CYSDK_COMMENT_SUCESS;
							handler.sendMessage(message);

							Log.e("====user====", "==评论成功==" + response.id + "::" + response.toString());

						}

						@Override
						public void onRequestFailed(CyanException e) {

							Message message = handler.obtainMessage();
							message.what = MessageWhat.CYSDK_COMMENT_FAILED;
							handler.sendMessage(message);
							Log.e("====user====", "==评论失败==" + e.error_msg);

							e.printStackTrace();
						}
					});
		} catch (CyanException e1) {
			Message message = handler.obtainMessage();
			message.what = MessageWhat.CYSDK_COMMENT_FAILED;
			handler.sendMessage(message);
			e1.printStackTrace();
		}
	}

	/**
	 * 给页面评论主体添加评论框
	 * 
	 * @param btnCmt
	 *            放置评论框的容器
	 * @param topic_source_id
	 *            话题的source id
	 */
	public void addCommentToolbar(ViewGroup btnCmt, String topic_source_id, String topic_title,
			String topic_url) {

		// Delegates to the SDK's stock toolbar; the special variant below builds its own.
		cyanSdk.addCommentToolbar(btnCmt, topic_source_id, topic_title, topic_url);
	}

	/**
	 * 给页面评论主体添加自定义评论框
	 * 
	 * @param btnCmt
	 *            放置评论框的容器
	 * @param topic_source_id
	 *            话题的source id
	 */
	public void addSpecialCommentToolbar(ViewGroup btnCmt, String topic_source_id,
			String topic_title, String topic_url, boolean isDota, String commentType) {

		addSpCommentToolbar(btnCmt, topic_source_id, topic_title, topic_url, isDota, commentType);
	}

	public void viewComment(String topic_source_id, String topic_title, Context context) {
		cyanSdk.viewComment(topic_source_id, topic_title, context);
	}

	private void addSpCommentToolbar(final ViewGroup btnCmt, String topicSourceId,
			String topicTitle, String topicUrl, boolean isDota, String commentType) {

		// The container's context must be an Activity, or this cast throws.
		Activity activity = (Activity) btnCmt.getContext();
		LinearLayout toolbar = getToolBar(activity, topicSourceId, topicTitle, topicUrl, isDota,
				commentType);
		// In a RelativeLayout the toolbar spans the full width, pinned bottom-left.
		if (btnCmt instanceof RelativeLayout) {
			RelativeLayout.LayoutParams toolbarparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			toolbarparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			toolbarparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnCmt.addView(toolbar, toolbarparams);
		}
		// In a LinearLayout it is appended after the existing children and gravity pulls its
		// content to the bottom; any other ViewGroup type gets no toolbar, because neither branch
		// adds it.
		if (btnCmt instanceof LinearLayout) {
			toolbar.setGravity(Gravity.BOTTOM);
			LinearLayout.LayoutParams toolbarparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			btnCmt.addView(toolbar, toolbarparams);
		}
	}

	private LinearLayout getToolBar(Activity activity, final String topicSourceId,
			final String topicTitle, final String topicUrl, boolean isDota, String commentType) {
		// The toolbar holds the custom text button, which carries the topic data, followed by a
		// group holding the SDK comment button with its count view inside.
		final U9ToolBarLayout toolbarll = new U9ToolBarLayout(activity);
		U9TextButton textBtn = new U9TextButton(activity);
		textBtn.setTopicSourceId(topicSourceId);
		textBtn.setTopicTitle(topicTitle);
		textBtn.setTopicUrl(topicUrl);
		textBtn.setIsDota(isDota);
		textBtn.setCommentType(commentType);

		toolbarll.addView(textBtn);

		RelativeLayout mCountBtnGroup = new RelativeLayout(activity);
		ViewGroup.LayoutParams buttonGroupParam = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mCountBtnGroup.setLayoutParams(buttonGroupParam);

		CommentBtn commentBtn = new CommentBtn(activity, topicSourceId, topicTitle);
		CountView commentCountText = new CountView(activity);
		commentBtn.addView(commentCountText);
		mCountBtnGroup.addView(commentBtn);
		toolbarll.addView(mCountBtnGroup);

		// Called only after both children have been added.
		toolbarll.init(topicSourceId, topicUrl, topicTitle);

		return toolbarll;
	}

}
