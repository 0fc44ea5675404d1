/*
 * Runs a three-level drill-down on one screen: a player list, one player's battle history, and one
 * battle's detail, each fetched from the API when the user taps. Every fetch goes through request,
 * which shows a loading indicator, checks error_code and passes the output object as a JSON string
 * to an OnOutput callback. The callback parses it with Gson, fills that level's views and title,
 * and calls showState. state records the visible level, and showState, updateEmpty and back all
 * read it, so a level changes only after its data has loaded; playerId and playerBean carry the
 * chosen player into the battle request.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.LolComListAdapter;
import com.dalbevia.pubg.adapter.LolComMatchesAdapter;
import com.dalbevia.pubg.adapter.LolDetailHisAdapter;
import com.dalbevia.pubg.base.RoundImageView;
import com.dalbevia.pubg.bean.LolPlayerBean;
import com.dalbevia.pubg.bean.LolPlayerMatchBean;
import com.dalbevia.pubg.bean.LolPlayerStateBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.utils.AsyncHttpUtil;
import com.dalbevia.pubg.utils.UIUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 赛事状态:职业选手列表 → 选手的对战历史 → 一局的双方战绩,三层在同一页切换,返回逐层退回。
 */
public class LolCompetationStateActivity extends BaseActivity {
    /** 选手列表 */
    private static final String PLAYER_STATE_URL = Contants.API_HOST + "lol/players";
    /** 选手的对战历史,参数id */
    private static final String PLAYER_BATTLES_URL = Contants.API_HOST + "lol/player/battles";
    /** 一局的战绩,参数id、gameId */
    private static final String BATTLE_DETAIL_URL = Contants.API_HOST + "lol/battle/detail";
    /**
     * Used whenever the current level has no title from the server.
     */
    private static final String DEFAULT_TITLE = "赛事状态";

    private static final int STATE_PLAYERS = 0;
    private static final int STATE_HISTORY = 1;
    private static final int STATE_MATCH = 2;
    /**
     * Starts at the player list, which is also the level from which back closes the activity.
     */
    private int state = STATE_PLAYERS;

    private ListView lvPlayers, lvHistory, lvMatches;
    private View linearPlayer, linearMatch;
    private TextView tvEmpty;
    private RoundImageView rivAvatar;
    private TextView tvName, tvTeam, tvTier, tvRecord, tvIntro, tvMatchInfo;

    /**
     * playerAdapter is given this same list object, so the list is refilled in place rather than
     * replaced.
     */
    private List<LolPlayerStateBean.player> players = new ArrayList<LolPlayerStateBean.player>();
    private LolComListAdapter playerAdapter;
    /**
     * The latest history that loaded successfully; taps on history rows index into its battle
     * list, which is the list lvHistory shows.
     */
    private LolPlayerBean playerBean;
    /**
     * Titles from the last response at each level; each stays null until its level loads, and
     * showState then falls back to DEFAULT_TITLE.
     */
    private String playersTitle, historyTitle, matchTitle;
    /**
     * Set only when a history load succeeds, so requestBattle pairs a gameId with the player whose
     * history is on screen.
     */
    private String playerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lol_competation_state);
        initViews();
        // Only the player list is requested up front; the other levels load on tap.
        requestPlayers();
    }

    private void initViews() {
        initView();
        right_text.setVisibility(View.GONE);
        setMiddleTitle(DEFAULT_TITLE);
        lvPlayers = (ListView) findViewById(R.id.lv_lolCom_players);
        lvHistory = (ListView) findViewById(R.id.lv_lolCom_history);
        lvMatches = (ListView) findViewById(R.id.lv_lolCom_matches);
        linearPlayer = findViewById(R.id.linear_lolCom_player);
        linearMatch = findViewById(R.id.linear_lolCom_match);
        tvEmpty = (TextView) findViewById(R.id.tv_lolCom_empty);
        rivAvatar = (RoundImageView) findViewById(R.id.riv_lolCom_player_avatar);
        tvName = (TextView) findViewById(R.id.tv_lolCom_player_name);
        tvTeam = (TextView) findViewById(R.id.tv_lolCom_player_team);
        tvTier = (TextView) findViewById(R.id.tv_lolCom_player_tier);
        tvRecord = (TextView) findViewById(R.id.tv_lolCom_player_record);
        tvIntro = (TextView) findViewById(R.id.tv_lolCom_player_intro);
        tvMatchInfo = (TextView) findViewById(R.id.tv_lolCom_match_info);

        playerAdapter = new LolComListAdapter(this, players);
        lvPlayers.setAdapter(playerAdapter);
        lvPlayers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only fires a request; the level changes when the response arrives, and on
                // failure the list stays visible.
                requestHistory(players.get(position).getId());
            }
        });
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position lines up with playerBean's battle list because the history adapter
                // was built from that same list.
                requestBattle(playerBean.getBattleList().get(position).getGameId());
            }
        });
    }

    /**
     * 显示某一层并换成该层的标题
     */
    private void showState(int newState) {
        state = newState;
        // Exactly one of the three containers is visible, chosen by the new state.
        lvPlayers.setVisibility(state == STATE_PLAYERS ? View.VISIBLE : View.GONE);
        linearPlayer.setVisibility(state == STATE_HISTORY ? View.VISIBLE : View.GONE);
        linearMatch.setVisibility(state == STATE_MATCH ? View.VISIBLE : View.GONE);
        // Titles are kept per level, so moving back from a match to the history reuses
        // historyTitle from the earlier load.
        String title = state == STATE_PLAYERS ? playersTitle : state == STATE_HISTORY ? historyTitle : matchTitle;
        setMiddleTitle(TextUtils.isEmpty(title) ? DEFAULT_TITLE : title);
        updateEmpty();
    }

    /**
     * 选手列表没有内容(空或加载失败)时显示"暂无数据"
     */
    private void updateEmpty() {
        // Only the player level can show the empty text; at the other levels it stays hidden even
        // when their lists are empty.
        tvEmpty.setVisibility(state == STATE_PLAYERS && players.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void requestPlayers() {
        request(PLAYER_STATE_URL, new RequestParams(), new OnOutput() {
            @Override
            public void onOutput(String output) {
                // A parse or null error thrown here is caught in request and reported as a parse
                // failure, leaving the previous level in place.
                LolPlayerStateBean bean = new Gson().fromJson(output, LolPlayerStateBean.class);
                playersTitle = bean.getTitle();
                // Clearing first stops a repeated load from duplicating players; a response with
                // no list leaves it empty, and the empty text appears.
                players.clear();
                if (bean.getPlayerList() != null) {
                    players.addAll(bean.getPlayerList());
                }
                playerAdapter.notifyDataSetChanged();
                showState(STATE_PLAYERS);
            }
        });
    }

    private void requestHistory(final String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        request(PLAYER_BATTLES_URL, params, new OnOutput() {
            @Override
            public void onOutput(String output) {
                // Assigned in the success callback rather than before the request, so a failed
                // load keeps the previous player's id.
                playerId = id;
                playerBean = new Gson().fromJson(output, LolPlayerBean.class);
                // 同一天的对战只在第一局上显示日期
                playerBean.setDateVisible();
                updatePlayer(playerBean.getPlayer());
                historyTitle = playerBean.getTitle();
                // A new adapter is built on each load, because the battle list belongs to the
                // freshly parsed playerBean.
                lvHistory.setAdapter(new LolDetailHisAdapter(LolCompetationStateActivity.this, playerBean.getBattleList()));
                showState(STATE_HISTORY);
            }
        });
    }

    private void requestBattle(String gameId) {
        RequestParams params = new RequestParams();
        // The battle detail endpoint needs both the player id and the game id.
        params.put("id", playerId);
        params.put("gameId", gameId);
        request(BATTLE_DETAIL_URL, params, new OnOutput() {
            @Override
            public void onOutput(String output) {
                LolPlayerMatchBean bean = new Gson().fromJson(output, LolPlayerMatchBean.class);
                LolPlayerMatchBean.BattleDetail detail = bean.getBattleDetail();
                matchTitle = bean.getTitle();
                // If the response has no battle detail, the exception thrown here is caught by
                // request, which shows the parse-failure toast and leaves the history level
                // visible.
                tvMatchInfo.setText(detail.getModleType() + "  " + detail.getPlayTime() + "  时长 " + detail.getTotalPlayTime());
                lvMatches.setAdapter(new LolComMatchesAdapter(detail, LolCompetationStateActivity.this));
                showState(STATE_MATCH);
            }
        });
    }

    private void updatePlayer(LolPlayerBean.Player player) {
        // The avatar loads asynchronously; the rest are plain text joins, so the record line
        // reads, for example, "赛季 30胜10负    近期 7胜3负".
        UIUtils.getBitmapUtils().display(rivAvatar, player.getPlayerIcon());
        tvName.setText(player.getPlayerName() + "  " + player.getUserName());
        tvTeam.setText(player.getTeamName());
        tvTier.setText(player.getTier() + " " + player.getLeaguePoints() + "胜点  排名 " + player.getRanking());
        tvRecord.setText("赛季 " + player.getSeasonWin() + "胜" + player.getSeasonLose() + "负    近期 "
                + player.getRecentlyWin() + "胜" + player.getRecentlyLose() + "负");
        tvIntro.setText(player.getIntro());
    }

    /**
     * 请求成功(error_code为0)时把output交给回调,其余情况提示失败
     */
    private void request(String url, RequestParams params, final OnOutput onOutput) {
        // The indicator is dismissed in onFinish, which runs after both success and failure.
        showLoading("加载中");
        AsyncHttpUtil.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // getInt throws when error_code is missing, and the catch below then reports a
                    // parse failure.
                    if (response.getInt("error_code") == 0) {
                        // The callback runs inside the try, so exceptions from its parsing and
                        // view updates are caught here as well.
                        onOutput.onOutput(response.getJSONObject("output").toString());
                    } else {
                        showToast(response.optString("error_msg", "获取数据失败"));
                        // Refreshing the empty text makes a failed first load of players show it.
                        updateEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("解析失败");
                    updateEmpty();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showToast("获取数据失败");
                updateEmpty();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showToast("获取数据失败");
                updateEmpty();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * Receives the output object turned back into a string, ready for Gson.
     */
    interface OnOutput {
        void onOutput(String output);
    }

    /**
     * 逐层退回,在选手列表时关闭
     */
    private void back() {
        // Steps back one level per press; the data of each level stays loaded, so going back shows
        // it without a new request.
        if (state == STATE_MATCH) {
            showState(STATE_HISTORY);
        } else if (state == STATE_HISTORY) {
            showState(STATE_PLAYERS);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same level-by-level path instead of closing at once.
        back();
    }

    @Override
    void leftTextClick(View v) {
        back();
    }

    @Override
    void rightTextClick() {

    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {

    }
}
