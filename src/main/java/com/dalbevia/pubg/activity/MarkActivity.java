/*
 * Shows a list backed by MarkAdapter under a header titled with the mark title, and prints in a
 * text view any result string that comes back as a MARK_CODE message.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.adapter.MarkAdapter;
import com.dalbevia.pubg.net.MessageWhat;

public class MarkActivity extends BaseActivity {

	private TextView tv_result;
	private ListView list_mark;
	private MarkAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark);
		initViews();
	}



	/**
	 * Configures the inherited header views after initView(): left text gets title_left2, right
	 * text is hidden and blanked, and the middle frame is replaced by plain middle text.
	 */
	private void initViews() {
		initView();
		
		left_text.setText(getResources().getString(R.string.title_left2));
		right_text.setVisibility(View.INVISIBLE);
		right_text.setText("");
		title_middle_framelayout.setVisibility(View.GONE);
		middle_text.setVisibility(View.VISIBLE);
		middle_text.setText(getResources().getString(R.string.mark_title));
		
		tv_result=(TextView) findViewById(R.id.mark_result);
		list_mark=(ListView) findViewById(R.id.mark_list);
		// The adapter is given the activity's handler; updateUi displays the string carried in a
		// MARK_CODE message.
		adapter=new MarkAdapter(this, handler);
		list_mark.setAdapter(adapter);
		
	}


	@Override
	void leftTextClick(View view) {

		finish();
	}


	@Override
	void rightTextClick() {

		
	}


	@Override
	void updateUi(Message msg) {
		// Other message codes are ignored; msg.obj must be a String or the cast throws.
		if(msg.what==MessageWhat.MARK_CODE){
			String msgStr=(String) msg.obj;
			tv_result.setText(msgStr);
		}
		
	}


	@Override
	void onClicks(View v) {

		
	}

}
