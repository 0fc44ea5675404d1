/*
 * Shows the betting list for one match, using a layout chosen by mode, with a logged-out panel
 * that opens login and a logged-in panel that shows the score and links. The singleton
 * LotteryProtocol and LotteryBetProtocol post their replies to this fragment's handler, and
 * updateUi routes each message. Both reply paths end in updateGuessOperateData, which copies
 * LotteryProtocol's lotteries into the adapter's list and stretches the ListView to its full
 * content height. setMode and setMatchId must be called before the view is built and data is
 * requested, because inflation and the request read them.
 */
package com.dalbevia.pubg.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennodor.platform.Constants;
import com.zennodor.platform.RyPlatform;
import com.zennodor.platform.user.event.LoginEvent;
import com.zennodor.platform.user.event.RegisterEvent;
import com.zennodor.platform.user.event.UserInfoChangedEvent;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.EverydayTaskActivity;
import com.dalbevia.pubg.activity.GuessRuleActivity;
import com.dalbevia.pubg.activity.MyGuessActivity;
import com.dalbevia.pubg.activity.SignLoginActivity;
import com.dalbevia.pubg.adapter.GuessOperateListViewAdapter;
import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.bean.LotteryBean;
import com.dalbevia.pubg.bean.LotteryBetBean;
import com.dalbevia.pubg.bean.LotteryData;
import com.dalbevia.pubg.holder.GuessOperateListViewHolder;
import com.dalbevia.pubg.net.ErrorCode;
import com.dalbevia.pubg.net.MessageWhat;
import com.dalbevia.pubg.protocol.LotteryBetProtocol;
import com.dalbevia.pubg.protocol.LotteryProtocol;
import com.dalbevia.pubg.utils.JPushTagUtils;
import com.dalbevia.pubg.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class GuessFragment extends BaseFragment {

    /**
     * Read by onSuccessView and the login click; any other value falls back to the MODE_NORMAL
     * layout and return key 1.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_DIY = 1;
    Button guessMine;
    Button guessOperateRule;
    TextView guessOperateNeedLogin;
    RelativeLayout guessOperateLoginNo;//未登录
    RelativeLayout guessOperateLoginOk;
    View view;
    ListView guessOperateListView;
    LotteryProtocol lotteryProtocol;
    LotteryBetProtocol lotteryBetProtocol;
    GuessOperateListViewHolder guessOperateListViewHolder;
    List<LotteryData> guessOperateList;
    GuessOperateListViewAdapter guessOperateListViewAdapter;
    TextView guessScore;
    private int mode;
    Boolean islogin = null;
    /**
     * Private message code for the deferred DIY-mode request; it shares one if-chain with the
     * MessageWhat codes in updateUi, so a clash would send it to an earlier branch.
     */
    private static final int REQUEST_DATA = 4122;
    public void setCallBack(GuessOperateListViewHolder holder) {
        this.guessOperateListViewHolder = holder;
    }
    /**
     * Passed to LotteryProtocol on every request; it stays null until setMatchId is called.
     */
    String matchid = null;
    /**
     * Catching NullPointerException keeps a reply that reaches updateUi before
     * initGuessOperateView has built the list, or a null bean, from crashing; the trace is only
     * printed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                updateUi(msg);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Lottery replies refresh the list, bet replies refresh it and then report the bet outcome,
     * and REQUEST_DATA runs the delayed request posted by onRequestData.
     */
    private void updateUi(Message msg) {
        if (msg.what == MessageWhat.LOTTERY_REQUEST_SUCCESS) {
            LotteryBean bean = (LotteryBean) msg.obj;
            updateGuessOperateList(bean);

        } else if (msg.what == MessageWhat.LOTTERY_BET_REQUEST_SUCCESS) {
            LotteryBetBean bean = (LotteryBetBean) msg.obj;
            // The list refresh runs before the null and error checks, so it happens whether or not
            // the bet was accepted.
            updateGuessBetList(bean);
            if (bean != null) {
                // A nonzero code means the bet failed: too few points opens the daily-task dialog,
                // and any other code shows the server's message.
                if (bean.getError_code() != 0) {
                    switch (bean.getError_code()) {
                        case ErrorCode.LOTTERY_POINT_LACKED:
                            showNoScoreDialog();
                            break;
                        default:
                            showToast(bean.getError_msg());
                            break;
                    }
                } else {
                    showToast("投注成功");
                    // Asks the user center for fresh account data after a successful bet, so the
                    // shown score can change.
                    RyPlatform.getInstance().getUserCenter().requestUserInfo();
                    // 投注成功后: 极光推送添加标签, 每日任务(竞猜)
                    JPushTagUtils.getInstance(getActivity()).addGameTypeTag("GUESS_" + bean.getOutput().getMatchId());
                    U9Application.getInstance().dailyTask("6", getActivity());
                }
            }

        } else if (msg.what == REQUEST_DATA) {
            onRequestGuessData();

        }


    }

    /**
     * The confirm button opens EverydayTaskActivity; the cancel listener is empty, so it only
     * closes the dialog.
     */
    public void showNoScoreDialog() {
        showAlertDialog("积分不足,去做每日任务吧", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EverydayTaskActivity.class);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    /**
     * The hasData flag comes from LotteryBetProtocol.update, but updateGuessOperateData still
     * reads the rows from LotteryProtocol.
     */
    private void updateGuessBetList(LotteryBetBean bean) {
        Boolean hasData = LotteryBetProtocol.getInstance().update(bean);
        updateGuessOperateData(hasData);


    }


    @Override
    protected View onSuccessView(LayoutInflater inflater) {
        //根据不同mode,设置不同的显示
        switch (mode) {
            case MODE_NORMAL:
                view = inflater.inflate(R.layout.fragment_guess_1, null);
                break;
            case MODE_DIY:
                view = inflater.inflate(R.layout.fragment_guess_2, null);
                break;
            default:
                view = inflater.inflate(R.layout.fragment_guess_1, null);
                break;
        }

        // initGuessOperateView needs the view field set first, because initViewByIsLogin finds its
        // children through that field.
        initGuessOperateView(view);
        return view;
    }

    /**
     * 初始化操作视图
     */
    public void initGuessOperateView(View view) {


        guessOperateLoginNo = (RelativeLayout) view.findViewById(R.id.rl_GuessOperate_LoginNo);
        guessOperateLoginOk = (RelativeLayout) view.findViewById(R.id.rl_GuessOperate_LoginOk);
        // Must run after both panels are looked up, since it changes their visibility.
        initViewByIsLogin(getLoginState());
        guessOperateListView = (ListView) view.findViewById(R.id.lv_GuessOperate_ListView);
        //设置适配器
        if (guessOperateList == null || guessOperateListViewAdapter == null) {
            guessOperateList = new ArrayList<>();
            guessOperateListViewAdapter = new GuessOperateListViewAdapter(guessOperateList, guessOperateListView, this);
            guessOperateListView.setAdapter(guessOperateListViewAdapter);
        }
        guessOperateListViewAdapter.setGuessOperateActivity(getActivity());
    }

    /**
     * 根据登陆状态设置view
     *
     * @param islogin
     */
    public void initViewByIsLogin(Boolean islogin) {

        // The Boolean is unboxed here, so a null argument throws NullPointerException.
        if (!islogin) {
            guessOperateLoginNo.setVisibility(View.VISIBLE);
            guessOperateNeedLogin = (TextView) view.findViewById(R.id.tv_Guess_NeedLogin);

            // The listener is set again on each call. Normal mode passes return key 1, DIY mode
            // passes 2, and any other mode passes 1.
            guessOperateLoginNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UIUtils.getContext(), SignLoginActivity.class);
                    //确定跳回来的界面
                    switch (mode) {
                        case MODE_NORMAL:
                            intent.putExtra("login_ok_skip_key", 1);
                            break;
                        case MODE_DIY:
                            intent.putExtra("login_ok_skip_key", 2);
                            break;
                        default:
                            intent.putExtra("login_ok_skip_key", 1);
                            break;
                    }
                    startActivity(intent);
                }
            });
        } else {
            guessOperateLoginNo.setVisibility(View.GONE);
        }


        // Buttons and the score view are looked up only when logged in, so guessScore stays null
        // until the first logged-in pass.
        if (islogin) {
            guessOperateLoginOk.setVisibility(View.VISIBLE);
            guessMine = (Button) view.findViewById(R.id.btn_Guess_Guesses);
            guessOperateRule = (Button) view.findViewById(R.id.btn_Guess_Rule);
            guessScore= (TextView) view.findViewById(R.id.tv_Guess_MineScoreText);
            updateMySorce();

            guessMine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UIUtils.getContext(), MyGuessActivity.class);
                    startActivity(intent);
                }
            });
            guessOperateRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UIUtils.getContext(), GuessRuleActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            guessOperateLoginOk.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onRequestData() {
        // DIY mode posts REQUEST_DATA with a 100 ms delay, and the handler then calls
        // onRequestGuessData. Other modes request at once.
        if (mode == MODE_DIY) {
            handler.sendEmptyMessageDelayed(REQUEST_DATA,100);
        } else {
            onRequestGuessData();
        }
    }

    /**
     * The match id and handler are set before request() so the reply goes to this fragment. The
     * bet protocol's handler is pointed here too, so later bet results also reach updateUi.
     */
    private void onRequestGuessData() {
        lotteryProtocol = LotteryProtocol.getInstance();
        lotteryProtocol.setMatchId(matchid);
        lotteryProtocol.setHandler(handler);
        lotteryProtocol.request();
        LotteryBetProtocol.getInstance().setHandler(handler);
    }

    private void updateGuessOperateList(LotteryBean bean) {
        Boolean hasData = LotteryProtocol.getInstance().update(bean);
        updateGuessOperateData(hasData);
    }

    /**
     * hasData must be non-null. When it is false, the list and ListView are left as they were.
     */
    public void updateGuessOperateData(Boolean hasData) {

        if (hasData) {
            List<LotteryData> list = LotteryProtocol.getInstance().getLotteries();
            // Clearing and refilling keeps the same list instance that the adapter was built with.
            guessOperateList.clear();
            guessOperateList.addAll(list);
            if (guessOperateListView.getAdapter() == null) {
                guessOperateListView.setAdapter(guessOperateListViewAdapter);
            }
            System.out.println("更新竞猜数据L::" + list.size());
            guessOperateListViewAdapter.notifyDataSetChanged();
            // Runs after notifyDataSetChanged so the measured height includes the new rows.
            setListViewHeightBasedOnChildren(guessOperateListView);
            if (guessOperateList.isEmpty()) {

            }
        }
    }


    /**
     * 返回登陆状态
     * @return islogin
     */
    public Boolean getLoginState() {
        // Read fresh on each call; nothing is cached.
        return RyPlatform.getInstance().getUserCenter().isLogined();
    }

    /**
     * 设置比赛ID
     */
    public void setMatchId(String matchid) {
        this.matchid = matchid;
    }

    public int getMode() {
        return mode;
    }

    /**
     * 设置对阵类型
     *
     * @param mode GuessFragment.MODE_NORMAL,GuessFragment.MODE_DIY
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    public interface CallBack {
        void setTag();
    }

    /**
     * Does nothing until the logged-in panel has set guessScore. The text is the account score as
     * a plain number.
     */
    private void updateMySorce(){
        if(guessScore!=null){
            guessScore.setText(String.valueOf(RyPlatform.getInstance().getUserCenter().getAccount().getScore()));
        }
    }
    /**
     * A successful user-info change refreshes the score; a failure shows the event's error
     * message.
     */
    public void onEventMainThread(UserInfoChangedEvent event) {
        Log.e("tag", event.getErrorMessage());
        if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
            updateMySorce();
        } else {
            showToast(event.getErrorMessage());
        }

    }
    /**
     * A successful login switches the panels and requests data again, and in DIY mode that request
     * goes through the delayed REQUEST_DATA message.
     */
    public void onEventMainThread(LoginEvent event) {
        Log.e("tag", event.getErrorMessage());
        if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
            //重新初始化视图
            initViewByIsLogin(getLoginState());
            onRequestData();
        }
    }

    /**
     * Same handling as a login: on success, panels are re-applied and data is requested again.
     */
    public void onEventMainThread(RegisterEvent event) {
        Log.e("tag", event.getErrorMessage());
        if (event.getErrorCode() == Constants.ErrorCodes.SUCCESS) {
            //重新初始化视图
            initViewByIsLogin(getLoginState());
            onRequestData();
        }
    }


    /**
     * Builds every row through the adapter with no recycled view, adds up their heights, and adds
     * one divider per gap. For example, 3 rows of 100 px with a 2 px divider give 300 + 2×2 = 304.
     * With zero rows, the result is minus one divider height.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural size without
            // the list's width limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // The ListView must already have layout params, such as from being inflated inside a
        // parent; otherwise setting height throws NullPointerException.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
