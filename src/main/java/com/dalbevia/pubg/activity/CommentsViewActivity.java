/*
 * Shows the comment thread for one item, whose id arrives as the "id" intent extra, and lets a
 * logged-in user post a comment or a reply. Loading is a chain of handler messages: the count
 * request returns a topic id, updateUi stores it and asks for the first batch, and the comments
 * message fills or extends commentList behind a pull-to-refresh list. One dialog, built once,
 * serves both new comments and replies; replyId, set just before it is shown, tells the submit
 * which case applies. A successful submit restarts the chain from the count request, which clears
 * and reloads the list.
 */
package com.dalbevia.pubg.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennodor.platform.RyPlatform;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.CommentListAdapter;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.cysdk.U9CySdk;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CommentsViewActivity extends BaseActivity {
	private View viewMain;
	private LinearLayout linearMain;
	private ImageView iv_comments_logo, iv_comments_sofa, iv_act_comments_back;
	private PullToRefreshListView lv_comments_contents;
	private TextView tv_comments_insert;

	private CommentListAdapter commentListAdapter;

	/**
	 * Drawable resource ids read from the commentLogo array; one of the first three is picked at
	 * random each time a batch of comments arrives.
	 */
	private int[] logos;

	private Dialog dialogInsert;

	private StickyListHeadersListView stickyListHeadersListView;

	/**
	 * Page counter for paging; reset to 1 on every full reload and raised by one on each pull-up.
	 */
	private int pageNum = 1;
	/**
	 * Topic id from the count reply; every comment query, every submit and the adapter use it, so
	 * nothing can load or post until the first count message has arrived.
	 */
	private long topicId;
	/**
	 * Comment id the next submit replies to, or 0 for a top-level comment.
	 */
	private long replyId;
	/**
	 * Backing list shared with commentListAdapter; it is created with the adapter on the first
	 * comments message and changed in place afterwards, so each change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<Comment> commentList;
	private String newsId;

	private boolean resetComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments_view);
		// 初始化View
		initViews();
		// 初始化数据
		initDatas();
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		logos = getImagesArray(R.array.commentLogo);
		newsId = getIntent().getStringExtra("id");
		// The count request starts the load chain; its reply carries the topic id that updateUi
		// stores before asking for comments.
		U9CySdk.getInstance(this).testGetCommentCount(handler, newsId);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		linearMain = (LinearLayout) findViewById(R.id.linear_news_comments_main);
		viewMain = LayoutInflater.from(this).inflate(
				R.layout.view_comments_layout, null);
		// The inflated layout is added into the activity's container, so the list, sofa and insert
		// views are looked up on viewMain while the back button comes from the activity layout.
		linearMain.addView(viewMain);
		iv_comments_logo = (ImageView) viewMain
				.findViewById(R.id.iv_comments_logo);
		iv_comments_sofa = (ImageView) viewMain
				.findViewById(R.id.iv_comments_sofa);
		iv_act_comments_back = (ImageView) findViewById(R.id.iv_act_comments_back);
		
		iv_act_comments_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommentsViewActivity.this.finish();
				
			}
		});
		
		lv_comments_contents = (PullToRefreshListView) viewMain
				.findViewById(R.id.lv_comments_contents);
		// Pulling down reloads from the start and pulling up fetches the next page; the listeners
		// for both are only attached once the first comments have loaded.
		lv_comments_contents.setPullDownable(true);
		lv_comments_contents.setPullUpable(true);

		tv_comments_insert = (TextView) viewMain
				.findViewById(R.id.tv_comments_insert);
		tv_comments_insert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean isLogined = RyPlatform.getInstance().getUserCenter()
						.isLogined();
				if (isLogined) {
					// Zero marks a top-level comment and clears any reply target left by an
					// earlier item click.
					replyId = 0;
					dialogInsert.show();
				} else {
					Intent intent = new Intent(CommentsViewActivity.this,
							SignLoginActivity.class);
					// Without a login the login screen opens with skip key 3 and the dialog is not
					// shown.
					intent.putExtra("login_ok_skip_key", 3);
					startActivity(intent);
				}
			}
		});
		// Built here so dialogInsert exists before any click listener can show it.
		initDialogView();
	}

	private void initDialogView() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// One EditText is kept for every showing of the dialog, since the submit, show and dismiss
		// listeners all refer to it.
		final EditText et = new EditText(this);
		et.setFocusable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String comments = et.getText().toString();
				// Empty text sends nothing.
				if (comments == null || comments.length() <= 0) {
					return;
				}
				// The list reloads once the submit has succeeded (28674).
				U9CySdk.getInstance(CommentsViewActivity.this)
						.commentsTestSubmitComment(handler, topicId, comments,
								replyId, "", 0.0f);
				dialogInsert.dismiss();

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogInsert.dismiss();

			}
		});
		builder.setView(et).setCancelable(true);
		builder.setTitle("输入评论内容");
		dialogInsert = builder.create();
		dialogInsert.setCancelable(true);
		dialogInsert.setCanceledOnTouchOutside(true);
		// Asks for the soft keyboard as soon as the dialog opens so the user can type at once.
		dialogInsert.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) CommentsViewActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		dialogInsert
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						InputMethodManager imm = (InputMethodManager) CommentsViewActivity.this
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// getCurrentFocus() can be null when the dialog is dismissed, so it is
						// checked before use.
						View focus = dialogInsert.getCurrentFocus();
						if (focus != null) {
							imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
						}
					}
				});

	}

	@Override
	void leftTextClick(View v) {

	}

	@Override
	void rightTextClick() {

	}

	@Override
	void updateUi(Message msg) {
		// Reply to testGetCommentCount, whose obj holds the topic id as text; parseLong throws if
		// it is not numeric.
		if (msg.what == 1193046) {
			// Stored so that later reloads, paging and the adapter use the same topic as this
			// first request. After a submit this reloads the list from the first page.
			topicId = Long.parseLong(msg.obj.toString());
			// commentList is still null before the first comments message, so clearing is skipped
			// on the very first load.
			if (commentList != null) {
				commentList.clear();
				commentListAdapter.notifyDataSetChanged();
			}
			pageNum = 1;
			// The first batch is requested with page argument 0, as the pull-down reload also
			// does.
			U9CySdk.getInstance(this).testGetComments(handler,
					Long.parseLong(msg.obj.toString()), 0);
		}

		// Comments message: obj is one batch as a list of Comment, or some other value when no
		// list came back.
		if (msg.what == 2241622) {
			// Math.random() is below 1, so x is 0, 1 or 2 and logos needs at least three entries.
			int x = (int) (Math.random() * 3) + 0;
			iv_comments_logo.setImageResource(logos[x]);
			// Ends any running pull animation whether or not comments came back.
			lv_comments_contents.onRefreshComplete();
			if (msg.obj instanceof ArrayList) {
				// The first batch creates the list and adapter; later batches, including a reload
				// after a clear, append to the same list.
				if (commentListAdapter == null) {
					commentList = new ArrayList<Comment>();
					commentList.addAll((List<Comment>) msg.obj);
					commentListAdapter = new CommentListAdapter(this,
							commentList, topicId);
					lv_comments_contents.setAdapter(commentListAdapter, false);
				} else {
					commentList.addAll((List<Comment>) msg.obj);
					commentListAdapter.notifyDataSetChanged();
				}
				// The listeners are set again on each batch, replacing the previous ones; they
				// read the fields when they run, so they use the current topicId and pageNum.
				lv_comments_contents
						.setOnStartRefreshListener(new PullToRefreshListView.OnRefreshListener() {

							@Override
							public void onRefresh() {
								// Pull-down empties the list first, so the first-page batch that
								// comes back replaces the old rows instead of duplicating them.
								commentList.clear();
								commentListAdapter.notifyDataSetChanged();
								pageNum = 1;
								U9CySdk.getInstance(CommentsViewActivity.this)
										.testGetComments(handler, topicId, 0);

							}
						});

				lv_comments_contents
						.setOnEndRefreshListener(new PullToRefreshListView.OnRefreshListener() {

							@Override
							public void onRefresh() {
								resetComment = false;
								// Pull-up asks for the following page; its batch is appended by
								// the else branch above.
								pageNum++;
								U9CySdk.getInstance(CommentsViewActivity.this)
										.testGetComments(handler, topicId,
												pageNum);
							}
						});
				lv_comments_contents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 is skipped and positions are shifted by one, so the list's
						// first row is treated as a header; for example, position 3 replies to
						// commentList.get(2).
						if (position < 1) {
							return;
						}
						replyId = commentList.get(position - 1).comment_id;
						dialogInsert.show();
					}
				});

				// The sofa image marks an empty thread; it is judged on the whole list, so an
				// empty later page keeps it hidden.
				if (commentList.size() == 0) {
					iv_comments_sofa.setVisibility(View.VISIBLE);
				} else {
					iv_comments_sofa.setVisibility(View.GONE);
				}
			} else {
				iv_comments_sofa.setVisibility(View.VISIBLE);
			}

		}

		if (msg.what == MessageWhat.CYSDK_COMMENT_SUCESS) {
			// Asking for the count again restarts the load chain, which clears and reloads the
			// list so the new comment shows.
			U9CySdk.getInstance(this).testGetCommentCount(handler, newsId);
			U9Application.getInstance().dailyTask("4",CommentsViewActivity.this);
		}

	}

	@Override
	void onClicks(View v) {

	}

	/**
	 * 获取图片数组
	 */
	private int[] getImagesArray(int id) {
		// Copies a typed array resource into plain ids, with 0 for any entry that is not a
		// resource; the TypedArray is recycled before returning and must not be used after that.
		TypedArray ar = getResources().obtainTypedArray(id);
		int len = ar.length();
		int[] arr = new int[len];
		for (int i = 0; i < len; ++i) {
			arr[i] = ar.getResourceId(i, 0);
		}
		ar.recycle();
		return arr;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch down, a focused EditText loses the keyboard if the touch lands outside it;
		// the event is still passed on afterwards, so views receive it as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when v is an EditText and the touch falls strictly outside its bounds; a
	 * null or non-EditText focus gives false. The bounds are the view's position in its window
	 * plus its size, e.g. a field at (10, 200) sized 300x80 spans x 10..310 and y 200..280, and a
	 * touch on an edge counts as outside.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getRawX() > left && event.getRawX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}

	private void hideSoftInput(IBinder token) {
		// A null token does nothing.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
