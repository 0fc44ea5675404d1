/*
 * Shows a match preview: a heading, a date, a source line and a web page loaded from a URL the
 * server returns. The match id comes from the hosting LiveActivity, so the fragment only works
 * inside that activity. getData checks the network first, then posts the id and fills the views
 * when the JSON answer arrives. Without a connection only a toast is shown and no request is made.
 */
package com.dalbevia.pubg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.LiveActivity;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.utils.AsyncHttpUtil;
import com.dalbevia.pubg.utils.NetworkUtil;
import com.dalbevia.pubg.utils.U9Utils;
import com.dalbevia.pubg.view.MyToast;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProspectFragment extends Fragment{

    private TextView title;
    private TextView timeTv;
    private WebView wv;
    private TextView source;
    /**
     * Pattern for the displayed date, year.month.day separated by dots.
     */
    public static final String dateFormatYMD = "yyyy.MM.dd";
    private String id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prospect, null);
        initView(view);
        getData();
        return view;
    }

    private void initView(View view) {
        // Casts the host to LiveActivity to read matchId; any other host throws
        // ClassCastException.
        id = ((LiveActivity) getActivity()).matchId;
        title = (TextView) view.findViewById(R.id.prospect_title);
        timeTv = (TextView) view.findViewById(R.id.prospect_time);
        source = (TextView) view.findViewById(R.id.prospect_source);
        wv = (WebView) view.findViewById(R.id.prospect_wv);
        wv.getSettings().setJavaScriptEnabled(true);
        // Returning true cancels navigation to links tapped inside the page, so the WebView keeps
        // showing the loaded URL.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }

    public void getData() {
        // Offline: shows a toast and returns without a request, so the views stay empty.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            MyToast.showToast(getActivity(), "网络不给力");
        } else {
            Log.e("tag", "前瞻"+((LiveActivity) getActivity()).matchId);
            Map<String, String> postMap = new HashMap<>();
            postMap.put("id", id);
            RequestParams params = new RequestParams();
            // The id map goes through U9Utils.getBase64Code and is sent as the single form field
            // "param".
            params.put("param", U9Utils.getBase64Code(postMap));
            AsyncHttpUtil.post(Contants.PROSPECT_URL, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.e("tag", "前瞻" + response.toString());
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // Expects an "output" object with name, from, url and time. A missing key
                        // throws JSONException, which shows a load-failure toast and leaves the
                        // views as they were.
                        JSONObject output = response.getJSONObject("output");
                        String name = output.getString("name");
                        String from = output.getString("from");
                        String url = output.getString("url");
                        String time = output.getString("time");
                        title.setText(name);
                        // The server time is in seconds; appending "000" turns it into
                        // milliseconds for Date. For example, "12" becomes "12000", which is 12
                        // seconds.
                        timeTv.setText(FormatTime(time+"000"));
                        source.setText("来源: "+from);
                        wv.loadUrl(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToast.showToast(getActivity(), "数据加载失败");
                    }
                }

                // Only hands the failure to the parent handler; the user is not told anything.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Needs a string of digits holding epoch milliseconds. A new SimpleDateFormat is built on each
     * call and formats in the device's default time zone and locale.
     */
    public String FormatTime(String time){
        Date date = new Date(Long.parseLong(time));
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatYMD);
        return formatter.format(date);
    }


}
