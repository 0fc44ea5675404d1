/*
 * Builds a discovery screen of fixed shortcut tiles plus a list of links fetched from a remote
 * endpoint. onSuccessView inflates the layout, initView looks up every tile and the ListView, and
 * initData then attaches the click handlers and starts the request. Each tile either starts a
 * local activity, opens a fixed address in WebActivity under the "url" extra, or asks
 * FactoryFragment to switch fragments. The response's "output" array is parsed with Gson into
 * DiscoveryBean items and bound through DiscoveryWebsAdapter. Tapping an item opens its address in
 * an external app or in WebActivity, depending on its type.
 */
package com.dalbevia.pubg.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.FansDefineActivity;
import com.dalbevia.pubg.activity.LolCompetationStateActivity;
import com.dalbevia.pubg.activity.MallActivity;
import com.dalbevia.pubg.activity.RentOWActivity;
import com.dalbevia.pubg.activity.S6ScoreActivity;
import com.dalbevia.pubg.activity.UploadLolRecordActivity;
import com.dalbevia.pubg.activity.WebActivity;
import com.dalbevia.pubg.adapter.DiscoveryWebsAdapter;
import com.dalbevia.pubg.bean.DiscoveryBean;
import com.dalbevia.pubg.factory.FactoryFragment;
import com.dalbevia.pubg.utils.AsyncHttpUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发现界面
 */


public class DiscoveryFragment extends BaseFragment {
    /**
     * Root of the inflated layout; initView finds every child view through it, so it must be
     * assigned before initView runs.
     */
    private View fragmentView;
    /**
     * Starts empty and is replaced by the parsed response; the item click listener reads this
     * field at click time, so a click position indexes the same list handed to the adapter.
     */
    private List<DiscoveryBean> list = new ArrayList<DiscoveryBean>();
    /**
     * Filled only after a successful response; until then it has no adapter and shows nothing.
     */
    private ListView listView;

    @Override
    protected View onSuccessView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied until the base class attaches the returned view.
        fragmentView = inflater.inflate(R.layout.fragment_discovery, null);
        // initView must run before initData, because initData attaches listeners to the fields
        // that initView assigns; reversing them would dereference null fields.
        initView();
        initData();
        return fragmentView;
    }

    /**
     * Empty here; the only network request is started from initData when the view is built.
     */
    @Override
    protected void onRequestData() {

    }

    /*-------------------------------测试---------------------------*/
    private LinearLayout linear_fraDisco_test;
    /**
     * Assigned nowhere in this class.
     */
    private HorizontalScrollView horScroll_test;

    /*-------------------------------测试---------------------------*/

    private LinearLayout linear_fraDisco_zhubo, linear_fraDisco_lol_record, linear_fraDisco_ass_inquire, linear_dota_team_3, linear_lol_team_rank, linear_dota_team_rank, linear_fraDisco_fans_define, linear_OW_rent, linear_fraDisco_mall, linear_fraDisco_s6Rank;
    private LinearLayout linear_fraDisco_zhuangtai;//赛事状态

    //初始化视图View
    private void initView() {
        linear_fraDisco_ass_inquire = (LinearLayout) fragmentView.findViewById(R.id.linear_fraDisco_ass_inquire);//ow助手战绩查询
        linear_fraDisco_zhubo = (LinearLayout) fragmentView.findViewById(R.id.linear_fraDisco_zhubo);//主播
        linear_fraDisco_lol_record = (LinearLayout) fragmentView.findViewById(R.id.linear_fraDisco_lol_record);//lol战绩上传
        linear_OW_rent = (LinearLayout) fragmentView.findViewById(R.id.linear_OW_rent);//OW租车
        linear_fraDisco_fans_define = (LinearLayout) fragmentView.findViewById(R.id.linear_fraDisco_fans_define);//粉丝自定义
        linear_lol_team_rank = (LinearLayout) fragmentView.findViewById(R.id.linear_lol_team_rank);//武器伤害页面
        linear_dota_team_rank = (LinearLayout) fragmentView.findViewById(R.id.linear_dota_team_rank);//地图页面
        linear_dota_team_3 = (LinearLayout) fragmentView.findViewById(R.id.linear_dota_team_3);//视频页面
        linear_fraDisco_mall = (LinearLayout) fragmentView.findViewById(R.id.linear_fraDisco_mall);//商城
        linear_fraDisco_test = (LinearLayout) fragmentView.findViewById(R.id.linear_fraDisco_test);//测试界面
        linear_fraDisco_s6Rank = (LinearLayout) fragmentView.findViewById(R.id.linear_fraDisco_s6Rank);//S6积分界面
        listView = (ListView) fragmentView.findViewById(R.id.lv_discovery_webs);//网络连接
        linear_fraDisco_zhuangtai = (LinearLayout) fragmentView.findViewById(R.id.linear_fraDisco_zhuangtai);//赛事状态
    }

    //初始化数据
    private void initData() {
        //赛事状态
        linear_fraDisco_zhuangtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tile handler builds an explicit Intent from the host activity and starts
                // it, so every target opens on top of the current activity's task.
                Intent intent = new Intent(getActivity(), LolCompetationStateActivity.class);
                startActivity(intent);
            }
        });

        //OW 助手
        linear_fraDisco_ass_inquire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Web tiles and list items all pass the page address under the same "url" key, so
                // WebActivity is reached through one extra for every source.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://tt.ow.gamehub.example/zs/");
                startActivity(intent);
            }
        });
        //主播
        linear_fraDisco_zhubo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到直播界面，主播界面
                FactoryFragment.getInstacne().changeFragmentAnimator(3, FactoryFragment.FRAG_TYPE.FRAG_PERSONAL, false);
            }
        });
        //LOL上传战绩
        linear_fraDisco_lol_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UploadLolRecordActivity.class);
                startActivity(intent);
            }
        });
        //OW租车
        linear_OW_rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RentOWActivity.class);
                startActivity(intent);
            }
        });
        //OW粉丝自定义
        linear_fraDisco_fans_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FansDefineActivity.class);
                startActivity(intent);
            }
        });
        //武器伤害页面
        linear_lol_team_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Everything after '#' is a URL fragment, so those preset values stay on the
                // device for the page's own script and are not sent to the server.
                intent.putExtra("url", "http://chiji.gamehub.example/damage/#type=Assault%20Rifle&base=44&armor=0&helmet=0&htk=false");
                startActivity(intent);
            }
        });
        //地图页面
        linear_dota_team_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://chiji.gamehub.example/zl/map");
                startActivity(intent);
            }
        });
        //视频页面
        linear_dota_team_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://chijis.gamehub.example/shipin.html");
                startActivity(intent);
            }
        });
        //商城
        linear_fraDisco_mall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MallActivity.class);
                startActivity(intent);
            }
        });
        //测试界面
        linear_fraDisco_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //S6
        linear_fraDisco_s6Rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), S6ScoreActivity.class);
                startActivity(intent);

            }
        });

        // The request starts once each time the view is built; loopj delivers the callbacks on the
        // thread that created the handler, here the main thread, so the ListView can be updated
        // directly inside them.
        AsyncHttpUtil.get("http://api.live.gamehub.example/Discover/get", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    System.out.println("发现返回的：" + response.toString());
                    // Only an error_code of 0 fills the list; any other code leaves the ListView
                    // without an adapter. A missing key makes getInt throw, which the catch below
                    // absorbs.
                    int errCode = response.getInt("error_code");
                    if (errCode == 0) {
                        Gson gson = new Gson();
                        // The "output" value is read as a JSON string and mapped to a list of
                        // DiscoveryBean; the TypeToken supplies the generic element type that a
                        // plain Class argument would lose.
                        list = gson.fromJson(response.getString("output"), new TypeToken<List<DiscoveryBean>>() {
                        }.getType());

                        //适配器对数据进行封装
                        DiscoveryWebsAdapter adapter = new DiscoveryWebsAdapter(list, getActivity());
                        listView.setAdapter(adapter);
                        // Passing null removes the separator line between rows.
                        listView.setDivider(null);

                        // The listener is set only after a successful parse, so rows can never be
                        // clicked before the list holds data.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                System.out.println("发现点击的连接；" + list.get(i).getUrl());
                                // 类型 2 用外部浏览器打开，其余用内置网页
                                if (list.get(i).getType() == 2) {
                                    Intent intent = new Intent();
                                    // This string is the value of Intent.ACTION_VIEW; with only a
                                    // data Uri set, the system picks whichever installed app
                                    // handles that address scheme.
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(list.get(i).getUrl());
                                    intent.setData(content_url);
                                    getActivity().startActivity(intent);
                                } else {
                                    // Any type other than 2, for example 1, opens the address
                                    // inside the app's WebActivity.
                                    Intent intent = new Intent(getActivity(), WebActivity.class);
                                    intent.putExtra("url", list.get(i).getUrl());
                                    getActivity().startActivity(intent);
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    // Any parse or binding error is printed and swallowed, leaving the screen as
                    // it was before the response.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure only calls the base handler; the list stays empty and the user sees no
                // message.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }
}
