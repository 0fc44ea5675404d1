/*
 * Builds a shareable record screen from intent extras and locally randomized numbers. onCreate
 * binds the views, then initDatas fills them: the profile fields come straight from extras, and
 * createRecords generates ten matches. The kills, deaths and assists of those matches are summed
 * into the KDA text, while total games and win rate come from RandomUtils. Sharing takes two
 * steps: rightTextClick starts a screenshot of linearMain and stores its path in cutImagesUrl, and
 * when the handler delivers MSG_SCREEN_SHOT to updateUi, the share dialog opens with that path.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.FakerRecordAdapter;
import com.dalbevia.pubg.base.RoundImageView;
import com.dalbevia.pubg.bean.FakerRecordBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.utils.RandomUtils;
import com.dalbevia.pubg.utils.ScreenUtil;
import com.dalbevia.pubg.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 生成的掌盟战绩:QQ头像、昵称、大区、段位,随机的场次、胜率和最近10局,可截图分享。
 * 数据全在本地生成,extras由UploadLolRecordActivity.dealAfterUpdate传入。
 */
public class FakerShowActivity extends BaseActivity {
    /**
     * Number of matches createRecords builds, and so the number of rows in lvRecord.
     */
    private static final int RECORD_COUNT = 10;
    /**
     * The screenshot helper posts this value back through handler, and updateUi compares msg.what
     * against it, so both sides must use this constant.
     */
    private static final int MSG_SCREEN_SHOT = 4369;
    /**
     * 英雄头像,FakerRecordBean.gameIco是这里的下标
     */
    private static final int[] GAME_HEADS = {R.drawable.faker_hero_1, R.drawable.faker_hero_2,
            R.drawable.faker_hero_3, R.drawable.faker_hero_4, R.drawable.faker_hero_5, R.drawable.faker_hero_6};

    private View linearMain;
    private RoundImageView rivAvatar;
    private TextView tvNickname, tvQQ, tvDaqu, tvRank, tvTotal, tvWinRate, tvKda;
    private ListView lvRecord;
    private String lolNickName;
    /**
     * Path returned by ScreenUtil.screenShot and read by updateUi when it builds the share dialog;
     * only the latest screenshot is kept.
     */
    private String cutImagesUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faker_show);
        initViews();
        initDatas();
    }

    private void initViews() {
        initView();
        ivBack.setVisibility(View.VISIBLE);
        left_text.setVisibility(View.GONE);
        right_text.setVisibility(View.GONE);
        ivShare.setVisibility(View.VISIBLE);
        setMiddleTitle("我的战绩");
        linearMain = findViewById(R.id.linear_faker_main);
        rivAvatar = (RoundImageView) findViewById(R.id.riv_faker_avatar);
        tvNickname = (TextView) findViewById(R.id.tv_faker_nickname);
        tvQQ = (TextView) findViewById(R.id.tv_faker_qq);
        tvDaqu = (TextView) findViewById(R.id.tv_faker_daqu);
        tvRank = (TextView) findViewById(R.id.tv_faker_rank);
        tvTotal = (TextView) findViewById(R.id.tv_faker_total);
        tvWinRate = (TextView) findViewById(R.id.tv_faker_winrate);
        tvKda = (TextView) findViewById(R.id.tv_faker_kda);
        lvRecord = (ListView) findViewById(R.id.lv_faker_record);
    }

    private void initDatas() {
        lolNickName = getIntent().getStringExtra("lolNickName");
        // The avatar loads asynchronously through the shared bitmap loader; the text fields below
        // come straight from the extras, and string concatenation turns a missing screen_name or
        // gender into the text "null".
        UIUtils.getBitmapUtils().display(rivAvatar, getIntent().getStringExtra("profile_image_url"));
        tvNickname.setText(lolNickName);
        tvQQ.setText(getIntent().getStringExtra("screen_name") + "  " + getIntent().getStringExtra("gender"));
        tvDaqu.setText(getIntent().getStringExtra("lolDaquName"));
        tvRank.setText(getIntent().getStringExtra("lolRankName"));

        // The records are built once, then both summed here and handed to the adapter, so the KDA
        // always matches the rows shown.
        List<FakerRecordBean> records = createRecords();
        int kills = 0, deaths = 0, assists = 0;
        for (FakerRecordBean bean : records) {
            kills += bean.getKill();
            deaths += bean.getDeath();
            assists += bean.getAssist();
        }
        // KDA = (击杀+助攻)/死亡,没有死亡时按1算
        tvKda.setText(String.format(Locale.getDefault(), "%.1f", (kills + assists) / (float) Math.max(deaths, 1)));
        // Total games and win rate are separate random values, not derived from the ten records.
        tvTotal.setText(String.valueOf(RandomUtils.getRandomInt(2000, 300)));
        tvWinRate.setText(RandomUtils.getRandomDoublePercent(75, 55));
        lvRecord.setAdapter(new FakerRecordAdapter(records, this, GAME_HEADS));
    }

    /**
     * 最近的对局,越往下越早,时间间隔随机
     */
    private List<FakerRecordBean> createRecords() {
        List<FakerRecordBean> records = new ArrayList<FakerRecordBean>();
        // One formatter is reused for all rows, and its pattern leaves out the year.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        // Starts from now and walks backwards, so each record is earlier than the one above it in
        // the list.
        long time = System.currentTimeMillis();
        for (int i = 0; i < RECORD_COUNT; i++) {
            // Steps back a random number of minutes, converted to milliseconds; the 1000L makes
            // the product long. A draw of 150, for instance, moves the time back 150 × 60 × 1000 =
            // 9,000,000 ms, that is 2.5 hours before the previous match.
            time -= RandomUtils.getRandomInt(8 * 60, 40) * 60 * 1000L;
            // The first argument is the hero index, capped at the last index of GAME_HEADS; a draw
            // of 0 from the two-value call becomes 1, and any other draw becomes 0.
            records.add(new FakerRecordBean(
                    RandomUtils.getRandomInt(GAME_HEADS.length - 1, 0),
                    RandomUtils.getRandomInt(18, 4),
                    RandomUtils.getRandomInt(5, 0),
                    RandomUtils.getRandomInt(20, 3),
                    format.format(new Date(time)),
                    RandomUtils.getRandomInt(2, 0) == 0 ? 1 : 0,
                    RandomUtils.getRandomInt(1, 0)));
        }
        return records;
    }

    @Override
    void leftTextClick(View v) {
        finish();
    }

    @Override
    void rightTextClick() {
        // 截屏,截好后发MSG_SCREEN_SHOT再打开分享
        cutImagesUrl = ScreenUtil.screenShot(this, linearMain, "faker_" + lolNickName, handler, MSG_SCREEN_SHOT);
    }

    @Override
    void updateUi(Message msg) {
        if (msg.what == MSG_SCREEN_SHOT) {
            // Shares the app link, with the screenshot path stored by rightTextClick as the image.
            showShareDialog(Contants.SHARE_APP_URL, "一键生成自己想要的掌盟战绩",
                    "LOL掌盟战绩你说了算", cutImagesUrl, "999", "local");
        }
    }

    @Override
    void onClicks(View v) {

    }
}
