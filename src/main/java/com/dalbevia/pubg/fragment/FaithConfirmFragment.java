/*
 * Shows the entry chosen in PersonFaithActivity next to the signed-in user's nickname and reports
 * confirmation to that activity. onAttach takes the host's Handler, and initDatas reads the
 * selected FaithBean from the same host, so the fragment depends on being attached to
 * PersonFaithActivity. Pressing the button sends message 103 through that handler.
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
import android.widget.Button;
import android.widget.TextView;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.PersonFaithActivity;
import com.dalbevia.pubg.base.RoundImageView;
import com.dalbevia.pubg.bean.FaithBean;
import com.dalbevia.pubg.utils.UIUtils;

/**
 * 信仰之战，个人确认页面
 */
public class FaithConfirmFragment extends Fragment{
	private View fragmentView;
	private RoundImageView riv_FaithConfim_big,riv_FaithConfim_small;
	private TextView tv_FaithConfirm_nickName;
	private Button btn_confirm_ok;
	private Handler handler;
	private FaithBean faithBean;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView=inflater.inflate(R.layout.fragmentview_confirm_faith, null);
		initViews();
		initDatas();
		return fragmentView;
	}

	private void initViews(){
		riv_FaithConfim_big=(RoundImageView) fragmentView.findViewById(R.id.riv_FaithConfim_big);
		riv_FaithConfim_small=(RoundImageView) fragmentView.findViewById(R.id.riv_FaithConfim_small);
		tv_FaithConfirm_nickName=(TextView) fragmentView.findViewById(R.id.tv_FaithConfirm_nickName);
		btn_confirm_ok=(Button) fragmentView.findViewById(R.id.btn_confirm_ok);
	}

	private void initDatas(){
		btn_confirm_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 103：确认完成
				Message message=new Message();
				message.what=103;
				handler.sendMessage(message);
			}
		});

		String name= RyPlatform.getInstance().getUserCenter().getAccount().getNickName();
		// The cast assumes the host is PersonFaithActivity and that a selection was stored before
		// this fragment is shown.
		faithBean=((PersonFaithActivity)getActivity()).getFaithBeanSelect();

		// Both round images load the same head image address, one in each size.
		UIUtils.getBitmapUtils().display(riv_FaithConfim_big,faithBean.getHead());
		UIUtils.getBitmapUtils().display(riv_FaithConfim_small,faithBean.getHead());
		// Team and name are joined with no separator, then the user's nickname follows after "、";
		// for example team "A", name "B" and nickname "C" display as "AB、C".
		tv_FaithConfirm_nickName.setText(faithBean.getTeam()+faithBean.getName()+"、"+name);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof PersonFaithActivity){
			// Assigned only for a PersonFaithActivity host; the button's message goes through this
			// handler.
			this.handler = ((PersonFaithActivity) activity).handlers;
		}
	}
}
