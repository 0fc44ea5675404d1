/*
 * Shows the matches of one category in a pull-to-refresh list, loaded through a shared match
 * center whose results come back asynchronously as a MatchEvent. newInstance stores the category
 * type in the arguments; onRequestData asks the center for that type. onEventMainThread drops
 * events for other types, then updateMatch copies the center's data into the adapter's list and
 * picks a scroll position. enterDetail either plays a live stream picked from a fetched list or
 * opens LiveActivity with the match fields.
 */
package com.dalbevia.pubg.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennodor.platform.Constants;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.LiveActivity;
import com.dalbevia.pubg.adapter.MatchAdapter;
import com.dalbevia.pubg.bean.LiveVideoBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.net.NetPlatform;
import com.dalbevia.pubg.net.match.MatchCenter;
import com.dalbevia.pubg.net.match.MatchEvent;
import com.dalbevia.pubg.net.match.bean.MatchBean;
import com.dalbevia.pubg.utils.AsyncHttpUtil;
import com.dalbevia.pubg.utils.L;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.view.ActionSheetDialog;
import com.dalbevia.pubg.view.PullToRefreshListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MatchPageFragment extends BaseFragment {

    private static final String TYPE_KEY = "type_key";
    /**
     * Message code for the handler; only messages carrying this code make handleMessage scroll the
     * list.
     */
    private static int SET_POSITION = 0x0b001;
    private String gameType;
    private PullToRefreshListView lvMain; // 刷新控件
    private MatchAdapter matchAdapter;
    private String type;
    private MatchCenter replayCenter;
    /**
     * Backing list handed to the adapter; updateMatch clears and refills this same instance, so
     * notifyDataSetChanged reaches the adapter without rebuilding it.
     */
    private List<MatchBean.MatchData> matchList;
    /**
     * Stays false until the first delayed scroll is posted; after that, a positive show location
     * scrolls at once instead of after a delay.
     */
    private boolean notFirstRefresh;
    private View view;

    @Override
    protected View onSuccessView(LayoutInflater inflater) {
        // Must be set before initView, because the refresh listeners and onRequestData call the
        // center.
        replayCenter = NetPlatform.getInstance().getMatchCenter();
        view = inflater.inflate(R.layout.fragment_matchpage, null);
        initView();
        // 设置fragment的一个布局
        return view;
    }

    /**
     * 0 before any pull, 1 after a pull-down, 2 after a pull-up; updateMatch reads it when the
     * show location is not positive.
     */
    private int refreshType;

    private void initView() {
        gameType = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY, "0");
        type = getArguments().getString(TYPE_KEY);
        lvMain = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_match_replay_main);
        lvMain.setPullDownable(true);
        lvMain.setPullUpable(true);

        matchList = new ArrayList<>();
        matchAdapter = new MatchAdapter<>(matchList, lvMain, getActivity());
        // Game type "6" uses the two-argument setAdapter with false, other types the one-argument
        // form; updateMatch repeats the same choice when it reattaches the adapter.
        if(gameType.equals("6")){
            lvMain.setAdapter(matchAdapter,false);
        }else {
            lvMain.setAdapter(matchAdapter);
        }
        lvMain.setOnStartRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshType = 1;
                // A pull-down requests with drag type "1", a pull-up with "0", and the plain
                // onRequestData passes null.
                onRequestData("1");
            }
        });
        lvMain.setOnEndRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshType = 2;
                onRequestData("0");
            }

        });
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //不跳转
            }
        });
    }

    @Override
    protected void onRequestData() {
        onRequestData(null);
    }

    /**
     * Re-reads type and the stored game type on every call, so a changed game type preference is
     * used by the next request.
     */
    protected void onRequestData(String dragType) {
        type = getArguments().getString(TYPE_KEY);
        gameType = UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY, "0");
        replayCenter.requestMatch(type, gameType, dragType);
    }

    protected void enterDetail(int position) {
        // The position indexes the center's data for this type, not matchList; the two hold the
        // same items only after updateMatch has copied them.
        MatchBean.MatchData data = replayCenter.getMatch(type).getMatchData().get(position);
        long liveType = data.getStatus();

        // The stream branch runs only for a match whose status equals GAME_STATUS_UNDERWAY while
        // the game type is "6"; every other case opens LiveActivity.
        if (liveType == Contants.GAME_STATUS_UNDERWAY && !TextUtils.isEmpty(gameType) && gameType.equals("6")) {// 直播中
            showLoading("");
            AsyncHttpUtil.get(Contants.URL_VIDEO + "?room_id=" + data.getId(), new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Gson gson = new Gson();
                    // Kept in a field because the sheet item listeners read it when clicked; a
                    // later response replaces it.
                    liveVideoBean = gson.fromJson(response.toString(), LiveVideoBean.class);
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder()
                            .setCancelable(true).setCanceledOnTouchOutside(true);
                    System.out.println("直播选择：" + liveVideoBean.toString());
                    dismissLoading();
                    // Exactly one output opens the player directly; two or more fill an action
                    // sheet with one item per output, each listener capturing its own index in
                    // finalI; a null or empty output list shows nothing once loading is dismissed.
                    if (liveVideoBean.getOutput() != null && liveVideoBean.getOutput().size() == 1) {
                        U9Utils.getInstance().openVideoPlayer(getActivity(),
                                liveVideoBean.getOutput().get(0).getUrl());
                    } else if (liveVideoBean.getOutput() != null && liveVideoBean.getOutput().size() != 0) {
                        for (int i = 0; i < liveVideoBean.getOutput().size(); i++) {
                            final int finalI = i;
                            actionSheetDialog.addSheetItem(liveVideoBean.getOutput().get(i).getName(),
                                    ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    U9Utils.getInstance().openVideoPlayer(getActivity(),
                                            liveVideoBean.getOutput().get(finalI).getUrl());
                                }
                            });
                        }

                        actionSheetDialog.setCancle(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        } else {
            System.out.println("点击的赛事：" + data.toString());
            Intent intents = new Intent(getActivity(), LiveActivity.class);
            intents.putExtra("ispubg", "yes");
            intents.putExtra("id", data.getId());
            intents.putExtra("date", data.getMonthdate());
            intents.putExtra("time", data.getTime());
            intents.putExtra("front_report", data.getFront_report());
            intents.putExtra("background", data.getBackground());
            // The page URL is LIVE_URL, then the match id, then URL_POSTFIX.
            String url = Contants.LIVE_URL + data.getId() + Contants.URL_POSTFIX;
            intents.putExtra("url", url);
            intents.putExtra("team_a", data.getTeam1());
            intents.putExtra("team_b", data.getTeam2());
            getActivity().startActivity(intents);
        }
    }

    public void onEventMainThread(MatchEvent event) {
        L.d("MatchEvent ErrorMsg %s", event.getErrorMessage());
        L.d("MatchEvent TypeCode %s", event.getTypeCode());

        // Instances for other types can receive the same events, so anything whose type code
        // differs from this fragment's type is ignored.
        if (!TextUtils.equals(event.getTypeCode(), type)) {
            return;
        }

        // Only the MATCH event code is handled; other codes fall through with no effect.
        switch (event.getEventCode()) {
            case MATCH:
                boolean isSuccess;
                if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
                // Called on failure too, so the refresh indicator stops; with false, the list
                // contents stay as they were.
                updateMatch(isSuccess);
                if (!isSuccess && !TextUtils.isEmpty(event.getErrorMessage())) {
                    showToast(event.getErrorMessage());
                }
                break;
        }
    }

    public void updateMatch(boolean isNewData) {
        // Ends the pull animation first, whatever the outcome.
        lvMain.onRefreshComplete();
        if (isNewData) {
            List<MatchBean.MatchData> list = replayCenter.getMatch(type).getMatchData();
            matchList.clear();
            matchList.addAll(list);

            // Puts the adapter back if the list view has none, with the same game type choice as
            // initView.
            if (lvMain.getAdapter() == null) {
                if(gameType.equals("6")){
                    lvMain.setAdapter(matchAdapter,false);
                }else {
                    lvMain.setAdapter(matchAdapter);
                }
            }
            matchAdapter.notifyDataSetChanged();
            if (!matchList.isEmpty()) {
                // Example: with show location 5, the first successful load posts a scroll to row 5
                // after 500 ms, and every later load scrolls to 5 at once.
                int position = replayCenter.getMatch(type).getShowLocation();
                System.out.println("setPosition(position)---:::" + position + "::"+ replayCenter.getMatch(type).getMatchData().size());
                if (position > 0) {
                    if (notFirstRefresh) {
                        System.out.println("setPosition(position)---1");
                        setPosition(position);
                    } else {
                        System.out.println("setPosition(position)---2");
                        android.os.Message msg = handler.obtainMessage();
                        msg.what = SET_POSITION;
                        msg.obj = position;
                        handler.sendMessageDelayed(msg, 500);
                        notFirstRefresh = true;
                    }
                } else {
                    // With no positive show location, the last pull decides: after a pull-down the
                    // list scrolls to row 21 after 100 ms; otherwise the title just shows the
                    // first item's date.
                    if (refreshType == 1) {
                        System.out.println("setPosition(position)---2.2");
                        Message msg = handler.obtainMessage();
                        msg.what = SET_POSITION;
                        msg.obj = 21;
                        handler.sendMessageDelayed(msg, 100);
                        notFirstRefresh = true;
                    } else {
                        String date = matchList.get(0).getDate();
                        lvMain.updateTitle(date);
                    }
                }
                // Set again on each non-empty update, replacing the previous listener.
                lvMain.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        PullToRefreshListView listView = (PullToRefreshListView) view;
                        // Row 0 has no row above it and rows past the data have no item, so both
                        // are skipped. For firstVisibleItem 3, the dates of items 2 and 3 are
                        // compared; if they differ, moveTitle shows item 2's date, else
                        // updateTitle does.
                        if (firstVisibleItem == 0 || firstVisibleItem >= matchList.size())
                            return;
                        String newDate = matchList.get(firstVisibleItem - 1).getDate();
                        if (!newDate.equals(matchList.get(firstVisibleItem).getDate())) {
                            listView.moveTitle(newDate);
                        } else {
                            listView.updateTitle(newDate);
                        }
                    }
                });
            }


        }
    }

    /**
     * Created with no looper argument, so messages run on the looper of the thread that builds the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SET_POSITION) {
                // obj holds the boxed Integer posted by updateMatch and is unboxed here.
                int position = (int) msg.obj;
                setPosition(position);
            }
        }
    };
    private LiveVideoBean liveVideoBean;
    private Dialog loadDialog;
    private Animation animation;
    private ImageView loadingImageView;
    private TextView loadTextView;

    /**
     * Description : 滚动LiseView至指定位置
     *
     */
    private void setPosition(int position) {
        lvMain.setSelection(position);
        // Invalidating after setSelection makes the list rebuild its rows at the new position.
        matchAdapter.notifyDataSetInvalidated();
    }

    public static MatchPageFragment newInstance(String type) {// 封装一个Fragment函数
        L.d("MatchPageFragment.newInstance(%s)", type);
        MatchPageFragment f = new MatchPageFragment();
        Bundle b = new Bundle();
        // initView and onRequestData read the type back from these arguments.
        b.putString(TYPE_KEY, type);
        f.setArguments(b);
        return f;
    }

    protected void showLoading(String message) {
        // The dialog and its views are built once and reused; later calls only change the text and
        // restart the animation.
        if (loadDialog == null) {
            loadDialog = new Dialog(getActivity(), R.style.laodingdialog);
            loadDialog.setContentView(R.layout.dialog_loading);
            loadingImageView = (ImageView) loadDialog.findViewById(R.id.dl_loading_loading);
            loadTextView = (TextView) loadDialog.findViewById(R.id.dl_loading_text);
            loadDialog.setCanceledOnTouchOutside(false);
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
            loadDialog.getWindow().setGravity(Gravity.CENTER);
        }
        // A null or empty message shows the default loading text.
        if (!TextUtils.isEmpty(message)) {
            loadTextView.setText(message);
        } else {
            loadTextView.setText("加载中...");
        }
        loadingImageView.startAnimation(animation);
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    protected void dismissLoading() {
        // Dismisses only when the dialog exists, is showing and the fragment still has an
        // activity.
        if (loadDialog != null && loadDialog.isShowing() && getActivity() != null) {
            loadDialog.dismiss();
        }
    }

}
