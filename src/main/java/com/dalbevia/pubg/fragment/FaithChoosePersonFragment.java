/*
 * Shows a selectable list of FaithBean entries for a PersonFaithActivity host and reports back to
 * it through that activity's Handler. onAttach takes the handler before onCreateView runs.
 * onCreateView finds the views, wires the confirm button, reads the stored game type and requests
 * the list, then hides the confirm bar. A successful response binds the adapter, and rows toggle a
 * single selection that shows or hides the confirm bar. Message 101 carries the chosen entry, and
 * 102 is sent once the list is bound and again when the request finishes.
 */
package com.dalbevia.pubg.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.PersonFaithActivity;
import com.dalbevia.pubg.adapter.PersonFaithStickyAdapter;
import com.dalbevia.pubg.bean.FaithBean;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.config.UserDefaltData;
import com.dalbevia.pubg.utils.AsyncHttpUtil;
import com.dalbevia.pubg.view.SideLetterBar;

import cz.msebera.android.httpclient.Header;

import java.net.URI;
import java.util.List;

import org.json.JSONObject;

/**
 * 信仰之战　选手展示
 */
public class FaithChoosePersonFragment extends Fragment{
	private View fragmentView;
	/**
	 * Taken from PersonFaithActivity in onAttach; it stays unset when the fragment is attached to
	 * any other activity.
	 */
	private Handler hander;
	private String gameType;
	/**
	 * -1 means no row is selected; any other value is an index into faithDataList that
	 * updateStates and the adapter both use.
	 */
	private int selectPosition=-1;
	private ListView stickyListHeadersListView;
	private List<FaithBean> faithDataList;
	private PersonFaithStickyAdapter adapter;
	private SideLetterBar sideLetterBar;
	private Button btn_faith_choose_confirm;
	private RelativeLayout relative_faith_confirm;
	private View faith_View_fill;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView= inflater.inflate(R.layout.fragmentview_faith_choose_person, null);
		initViews();
		initDatas();
		// Runs with selectPosition still at -1, so the confirm bar and filler view start hidden.
		updateStates();
		return fragmentView;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof PersonFaithActivity){
			 this.hander = ((PersonFaithActivity) activity).handlers;
		}
	}
	
	private void initViews(){
		stickyListHeadersListView=(ListView) fragmentView.findViewById(R.id.personFaith_stickylistView);
		btn_faith_choose_confirm=(Button) fragmentView.findViewById(R.id.btn_faith_choose_confirm);
		relative_faith_confirm=(RelativeLayout) fragmentView.findViewById(R.id.relative_faith_confirm);
		faith_View_fill = fragmentView.findViewById(R.id.faith_View_fill);
	}
	private void initDatas(){

		btn_faith_choose_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// 101：确认所选选手
				Message message=new Message();
				message.what=101;
				// The confirm bar is visible only while a row is selected, so the button sends the
				// entry at the current index as the message object.
				message.obj=faithDataList.get(selectPosition);
				hander.sendMessage(message);
			}
		});

		// The stored game type, or "0" when the key is absent, is sent as the "cid" parameter to
		// choose which list the server returns.
		gameType= UserDefaltData.getInstance().getStringByKey(Contants.SP_TYPE_KEY,"0");
		getPlayerData();
	}

	/**
	 * 更新数据
	 */
	private void updateUIS(){

		adapter = new PersonFaithStickyAdapter(getActivity(), faithDataList);
		stickyListHeadersListView.setAdapter(adapter);
		stickyListHeadersListView.setDivider(null);

		stickyListHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Tapping the selected row again clears the selection: tapping row 2 gives 2,
				// tapping 2 again gives -1, and tapping 3 then gives 3.
				if(i==selectPosition){
					selectPosition=-1;
				}else{
					selectPosition=i;
				}
				updateStates();
				// The adapter is told the new index, including -1, after the visibility update so
				// the rows can redraw their selected state.
				adapter.selected(selectPosition);
			}
		});

		// 102：选手列表已加载
		Message message =new Message();
		message.what=102;
		// On success the host gets 102 twice, once here after binding and once from onFinish.
		hander.sendMessage(message);
	}
	private void updateStates(){
		System.out.println("选择的战队位置::::"+selectPosition);
		if(selectPosition!=-1){
			relative_faith_confirm.setVisibility(View.VISIBLE);
			faith_View_fill.setVisibility(View.VISIBLE);
		}else{
			relative_faith_confirm.setVisibility(View.GONE);
			faith_View_fill.setVisibility(View.GONE);
		}
	}
	private void getPlayerData(){
		RequestParams params=new RequestParams();
		params.put("cid",gameType);

		AsyncHttpUtil.get(Contants.HOT_TEAMS, params, new JsonHttpResponseHandler() {

			@Override
			public URI getRequestURI() {
				return super.getRequestURI();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int errCode = response.getInt("error_code");
					System.out.println("Get返回的Json:"+response.toString());
					if (errCode == 0) {
						Gson gson = new Gson();
						List<FaithBean> datas = gson.fromJson(response.getString("output"),
								new TypeToken<List<FaithBean>>() {}.getType());
						// A null or empty result keeps the previous faithDataList, yet updateUIS
						// still rebuilds the adapter and sends 102.
						if(datas!=null&&datas.size()!=0){
							faithDataList = datas;
						}
						updateUIS();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				System.out.println("FaithChoosePerson:+获取失败" + responseString);
				// Shows the server's response text with the failure notice; the list keeps
				// whatever it held before.
				Toast.makeText(getActivity(), "获取数据失败：" + responseString, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				System.out.println("FaithChoosePerson:+获取完成");
				// 102：关闭加载框（失败时也关闭）
				hander.sendEmptyMessage(102);
			}
		});
	}
}
