/*
 * Extends ListView so the user can drag past the top to trigger a refresh and past the bottom to
 * load more, and each direction is reported through its own OnRefreshListener. onTouchEvent turns
 * the vertical drag into a diff and picks a pull direction while the state is reset. It then steps
 * pullState through reset, pull, release and refreshing. Each state change updates the header or
 * footer PullLoadingLayout chosen by currentPullMode, and onPullDiffChanged stretches its padding.
 * The header and footer exist only after setPullDownable(true) or setPullUpable(true), and the
 * caller ends a refresh with onRefreshComplete; separately, a title view inflated by setAdapter is
 * measured, laid out and drawn over the list by hand while no pull is in progress.
 */
package com.dalbevia.pubg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevia.pubg.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * 经过封装之后可以同时实现 下拉刷新 + 上拉更多
 */

public class PullToRefreshListView extends ListView {
	/**
	 * Values for pullState; a gesture moves from RESET to PULL_TO_REFRESH to RELEASE_TO_REFRESH
	 * and, if released there, to REFRESHING until onRefreshComplete.
	 */
	protected static final int STATE_RESET = 0;
	protected static final int STATE_PULL_TO_REFRESH = 1;
	protected static final int STATE_RELEASE_TO_REFRESH = 2;
	protected static final int STATE_REFRESHING = 3;
	protected static final int STATE_LOADING = 4;
	private static final int RATIO = 3;// 实际的padding的距离与界面上偏移距离的比例
	private LayoutInflater inflater;

	/**
	 * Values for currentPullMode: FROM_START drives the header and FROM_END the footer; the
	 * initial value 0 selects neither.
	 */
	protected static final int PULL_MODE_FROM_START = 1;
	protected static final int PULL_MODE_FROM_END = 2;
	private PullLoadingLayout headerView;
	private PullLoadingLayout footerView;
	
	/**
	 * Heights from getContentSize taken when each layout is built; they serve both as the hidden
	 * padding offset and as the diff that arms a release.
	 */
	private int headerContentHeight;
	private int footerContentHeight;

	private OnRefreshListener startRefreshListener;
	private OnRefreshListener endRefreshListener;

	private int pullState;
	private int currentPullMode;
	/**
	 * isRecored marks that startY holds the gesture's first y; diff is measured from it until
	 * ACTION_UP or ACTION_CANCEL clears the flag.
	 */
	private boolean isRecored;
	private int startY;
	private boolean isPullDownable;
	private boolean isPullUpable;
	/**
	 * True while the layout is going from release back to pull, so pullToRefresh can tell that
	 * transition apart; it is cleared after each use and on finger up.
	 */
	private Boolean isBackFromRelease = Boolean.valueOf(true);
	private GifImageView giv_pull_refresh;
	
	protected Context context;
	
	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// 列表背景色
		setBackgroundColor(context.getResources().getColor(R.color.white));
		// 缓存颜色提示设为透明
		setCacheColorHint(context.getResources().getColor(R.color.transparent));

		inflater = LayoutInflater.from(context);

		pullState = STATE_RESET;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With both pulls disabled the event goes straight to ListView; in every case ListView
		// still receives the event at the end, so normal scrolling keeps working.
		if (isPullDownable || isPullUpable) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (!isRecored) {
					isRecored = true;
					startY = (int) ev.getY();
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Releasing before the threshold snaps the layout back; releasing past it starts
				// the refresh and fires the listener for the current mode.
				if (pullState == STATE_PULL_TO_REFRESH) {
					setPullState(STATE_RESET);
				} else if (pullState == STATE_RELEASE_TO_REFRESH) {
					setPullState(STATE_REFRESHING);
					onRefresh();
				}
				isRecored = false;
				isBackFromRelease = false;
				break;

			case MotionEvent.ACTION_MOVE: {
				int tempY = (int) ev.getY();
				if (!isRecored) {
					isRecored = true;
					startY = tempY;
				}
				// Moves are ignored while refreshing, so currentPullMode stays fixed until
				// onRefreshComplete resets the layout it chose.
				if (pullState != STATE_REFRESHING) {

					// 2. 真正的移动，手指滑动是一个逐渐累积的过程
					// 3. 手指操作屏幕的距离是ListView滑动距离的RATIO倍
					int diff = (tempY - startY) / RATIO;
					// 4. 只有diff大于0才进行下拉刷新
					if (pullState == STATE_RESET) {
						// Direction is fixed only from the reset state: a 150 px downward move
						// gives diff 50 and FROM_START, while a diff of 0 or less picks FROM_END;
						// the state leaves reset only once diff is non-zero.
						currentPullMode = diff > 0 ? PULL_MODE_FROM_START : PULL_MODE_FROM_END;
					}

					// for touch slop
					boolean isOracleDistance = Math.abs(diff) > getTouchSlop();

					// Pulling proceeds only when the list is at the edge that matches the mode.
					// With a 60 px header, |diff| must exceed 60 (a finger travel of over 180 px)
					// to arm release, and falling back under that returns to pull.
					if (isReadyForPull()) {
						if (pullState == STATE_RESET && diff != 0) {
							setPullState(STATE_PULL_TO_REFRESH);
						} else if (pullState == STATE_PULL_TO_REFRESH) {
							// Keeps the list pinned to the first or last position while the layout
							// grows.
							autoScroll();
							if (isOracleDistance) {
								setPullState(STATE_RELEASE_TO_REFRESH);
							}
						} else if (pullState == STATE_RELEASE_TO_REFRESH) {
							autoScroll();
							if (!isOracleDistance) {
								isBackFromRelease = true;
								setPullState(STATE_PULL_TO_REFRESH);
							}
						}

						// change progress
						onPullDiffChanged(diff);
					}
				}
				break;
			}
			}
		}

		return super.onTouchEvent(ev);
	}

	private void setPullState(int pullState) {
		this.pullState = pullState;
		onPullStateChanged();
	}

	/**
	 * Routes the new pullState to the header or footer chosen by currentPullMode; nothing changes
	 * when that side is disabled.
	 */
	private void onPullStateChanged() {
		switch (currentPullMode) {
		case PULL_MODE_FROM_START:
			changeHeaderViewByState();
			break;
		case PULL_MODE_FROM_END:
			changeFooterViewByState();
			break;
		default:
			break;
		}
	}

	private void changeHeaderViewByState() {
		if (isPullDownable)
			switch (pullState) {
			case STATE_RESET:
				// Negative top padding equal to the content height hides the header above the
				// list.
				headerView.setPadding(0, -headerContentHeight, 0, 0);
				headerView.reset();
				break;
			case STATE_PULL_TO_REFRESH:
				headerView.pullToRefresh(isBackFromRelease);
				isBackFromRelease = false;
				break;
			case STATE_RELEASE_TO_REFRESH:
				headerView.releaseToRefresh();
				break;
			case STATE_REFRESHING:
				headerView.setPadding(0, 0, 0, 0);
				headerView.refreshing();
				break;
			}
	}

	private void changeFooterViewByState() {
		if (isPullUpable)
			switch (pullState) {
			case STATE_RESET:
				// The footer is hidden the same way, through negative bottom padding.
				footerView.setPadding(0, 0, 0, -footerContentHeight);
				footerView.reset();
				break;
			case STATE_PULL_TO_REFRESH:
				footerView.pullToRefresh(isBackFromRelease);
				isBackFromRelease = false;
				break;
			case STATE_RELEASE_TO_REFRESH:
				footerView.releaseToRefresh();
				break;
			case STATE_REFRESHING:
				footerView.setPadding(0, 0, 0, 0);
				footerView.refreshing();
				break;
			}
	}

	/**
	 * Padding follows diff: a 150 px downward drag gives diff 50, so a 60 px header gets top
	 * padding -10 and shows all but 10 px; a 150 px upward drag gives diff -50, so the footer's
	 * bottom padding becomes 50 - footerContentHeight.
	 */
	private void onPullDiffChanged(int diff) {
		switch (currentPullMode) {
		case PULL_MODE_FROM_START:
			if (isPullDownable)
				headerView.setPadding(0, diff - headerContentHeight, 0, 0);
			break;
		case PULL_MODE_FROM_END:
			if (isPullUpable)
				footerView.setPadding(0, 0, 0, -diff - footerContentHeight);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置监听器
	 */
	public void setOnStartRefreshListener(OnRefreshListener refreshListener) {
		startRefreshListener = refreshListener;
	}

	public void setOnEndRefreshListener(OnRefreshListener refreshListener) {
		endRefreshListener = refreshListener;
	}

	/**
	 * 刷新完毕
	 */
	public void onRefreshComplete() {
		// Called when the listener's work ends; it resets the layout for the mode that started the
		// refresh and scrolls back to that edge.
		setPullState(STATE_RESET);
		autoScroll();
	}

	/**
	 * 开始刷新
	 */
	private void onRefresh() {
		switch (currentPullMode) {
		case PULL_MODE_FROM_START:
			if (startRefreshListener != null) {
				startRefreshListener.onRefresh();
			}
			break;
		case PULL_MODE_FROM_END:
			if (endRefreshListener != null) {
				endRefreshListener.onRefresh();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 标题
	 */
	View mTitle;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// mTitle is inflated without being attached to the list, so the list measures, lays out
		// and draws it here itself, and only while no pull is in progress.
		if (pullState == STATE_RESET && mTitle != null) {
			measureChild(mTitle, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pullState == STATE_RESET && mTitle != null) {
			mTitle.layout(0, 0, mTitle.getMeasuredWidth(), mTitle.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pullState == STATE_RESET && mTitle != null) {
			// Drawn after the children, so the title sits over the list rows.
			drawChild(canvas, mTitle, getDrawingTime());
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		setAdapter(adapter, true);
	}

	public void setAdapter(ListAdapter adapter,boolean needTitle) {
		super.setAdapter(adapter);
		// Passing false keeps any title inflated by an earlier call.
		if(needTitle)
		mTitle = inflater.inflate(R.layout.matchitem_one, this, false);
	}

	/**
	 * 像素级别移动标题
	 * 
	 * @param title
	 */
	public void moveTitle(String title) {
		if (mTitle != null) {
			updateTitleText(title);
			if (pullState == STATE_RESET) {
				// Pushes the title up as the first visible row scrolls away: with a 40 px title
				// and that row's bottom at 25, y is -15 and the title spans -15 to 25; once the
				// bottom reaches 40, y stays 0.
				View bottomChild = getChildAt(0);
				if (bottomChild != null) {
					int bottom = bottomChild.getBottom();
					int height = mTitle.getMeasuredHeight();
					int y = 0;
					if (bottom < height) {
						y = bottom - height;
					}
					mTitle.layout(0, y, mTitle.getMeasuredWidth(), mTitle.getMeasuredHeight() + y);
				}
			}
		}
	}

	/**
	 * 更新标题
	 * 
	 * @param title
	 */
	public void updateTitle(String title) {
		if (mTitle != null) {
			updateTitleText(title);
			// Snaps the title back to the top of the list.
			if (pullState == STATE_RESET)
				mTitle.layout(0, 0, mTitle.getMeasuredWidth(), mTitle.getMeasuredHeight());
		}
	}

	/**
	 * 更新标题文字
	 * 
	 * @param title
	 */
	private void updateTitleText(String title) {
		// A null title leaves the current text as it is.
		if (mTitle != null && title != null) {
			TextView title_text = (TextView) mTitle.findViewById(R.id.matchitem_one_tv01);
			title_text.setText(title);
		}
	}

	// 判断顶部下拉是否可用,重置顶部
	public void setPullDownable(boolean isPullDownable) {
		// Only a change has any effect: enabling builds a fresh header, while disabling removes it
		// from the list and drops the reference.
		if (this.isPullDownable != isPullDownable) {
			this.isPullDownable = isPullDownable;
			if (isPullDownable) {
				initHeaderView();
			} else {
				removeHeaderView(headerView);
				headerView = null;
			}
		}
	}

	// 判断底部上拉刷新是否可用,重置底部
	public void setPullUpable(boolean isPullUpable) {
		if (this.isPullUpable != isPullUpable) {
			this.isPullUpable = isPullUpable;
			if (isPullUpable) {
				initFooterView();
			} else {
				removeFooterView(footerView);
				footerView = null;
			}
		}
	}

	/**
	 * The content height is read before the header is added because it is both the hidden offset
	 * and the release threshold; the header is added as non-selectable.
	 */
	private void initHeaderView() {
		headerView = new PullLoadingLayout(context);
		headerView.setPullLabel(context.getString(R.string.pulltorefresh_pull));
		headerView.setReleaseLabel(context.getString(R.string.pulltorefresh_release));
		headerView.setRefreshingLabel(context.getString(R.string.pulltorefresh_refreshing));
		headerView.setLastUpdatedLabel(context.getString(R.string.pulltorefresh_last_updated));
		headerView.setLoadingDrawable(context.getResources().getDrawable(R.drawable.shuaxinshangjiantou));
		headerView.setRefreshingDrawable(context.getResources().getDrawable(R.drawable.progressbar));
		headerContentHeight = headerView.getContentSize();
		headerView.setPadding(0, -headerContentHeight, 0, 0);
		headerView.invalidate();
		addHeaderView(headerView, null, false);
		headerView.reset();
	}

	public void setGifVis(int vis) {
		headerView.setGifVisibility(vis);
		footerView.setGifVisibility(vis);
	}
	/**
	 * Mirrors initHeaderView for the footer, with the upward-pull labels and arrow.
	 */
	private void initFooterView() {
		footerView = new PullLoadingLayout(context);
		footerView.setPullLabel(context.getString(R.string.pulltorefresh_pull_up));
		footerView.setReleaseLabel(context.getString(R.string.pulltorefresh_release_up));
		footerView.setRefreshingLabel(context.getString(R.string.pulltorefresh_refreshing_up));
		footerView.setLastUpdatedLabel(context.getString(R.string.pulltorefresh_last_updated_up));
		footerView.setLoadingDrawable(context.getResources().getDrawable(R.drawable.shuaxinxiajiantou));
		footerView.setRefreshingDrawable(context.getResources().getDrawable(R.drawable.progressbar));
		footerContentHeight = footerView.getContentSize();
		footerView.setPadding(0, 0, 0, -footerContentHeight);
		footerView.invalidate();
		addFooterView(footerView, null, false);
		footerView.reset();
	}

	private void autoScroll() {
		switch (currentPullMode) {
		case PULL_MODE_FROM_START:
			if (isPullDownable)
				setSelection(0);
			break;
		case PULL_MODE_FROM_END:
			if (isPullUpable)
				setSelection(getCount());
			break;
		// With pull-down disabled, a downward drag never starts a pull.
		default:
			break;
		}
	}

	/**
	 * Used by onTouchEvent; true only when the side for currentPullMode is enabled and its edge
	 * row is fully in view.
	 */
	public boolean isReadyForPull() {
		switch (currentPullMode) {
		case PULL_MODE_FROM_START:
			if (isPullDownable)
				return isFirstItemVisible();
			// 不可下拉时不允许拉动
			return false;
		case PULL_MODE_FROM_END:
			if (isPullUpable)
				return isLastItemVisible();
			break;
		default:
			break;
		}
		return false;
	}

	private boolean isFirstItemVisible() {
		final Adapter adapter = this.getAdapter();
		// A missing or empty adapter counts as being at the edge, so an empty list can still be
		// pulled.
		if (null == adapter || adapter.isEmpty())
			return true;
		else {
			// Position 0 is the header view when pull-down is enabled, so position 1 still counts
			// as the top while that row is not scrolled partly out of view.
			if (this.getFirstVisiblePosition() <= 1) {
				final View firstVisibleChild = this.getChildAt(0);
				if (firstVisibleChild != null)
					return this.getFirstVisiblePosition() == 0 || firstVisibleChild.getTop() >= 0;
			}
		}
		return false;
	}

	private boolean isLastItemVisible() {
		final Adapter adapter = this.getAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		} else {
			final int lastItemPosition = this.getCount() - 1;
			final int lastVisiblePosition = this.getLastVisiblePosition();
			// Accepts the last or second-to-last position, then requires that row's bottom not to
			// pass the list's getBottom().
			if (lastVisiblePosition >= lastItemPosition - 1) {
				final int childIndex = lastVisiblePosition - this.getFirstVisiblePosition();
				final View lastVisibleChild = this.getChildAt(childIndex);
				if (lastVisibleChild != null) {
					return lastVisibleChild.getBottom() <= this.getBottom();
				}
			}
		}
		return false;
	}

	// 最小滑动距离
	private int getTouchSlop() {
		// Threshold in diff units is the header or footer height. With pull-down disabled,
		// FROM_START falls through to the footer height, and with neither side usable it is
		// 100000, which puts release effectively out of reach.
		int touchSlop;
		switch (currentPullMode) {
		case PULL_MODE_FROM_START:
			if (isPullDownable) {
				touchSlop = headerContentHeight;
				break;
			}
			// 不可下拉时继续按上拉判断
		case PULL_MODE_FROM_END:
			if (isPullUpable) {
				touchSlop = footerContentHeight;
				break;
			}
			// 都不可用时使用极大值
		default:
			touchSlop = 100000;
			break;
		}
		return touchSlop;
	}

	/**
	 * A single callback type serves both directions; which registered listener fires depends on
	 * currentPullMode when the finger is released.
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

}
