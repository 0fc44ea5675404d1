/*
 * Shows the logged-in user's invite code, taken from the platform account, and offers to share it.
 * The share text is made of two string resources with the code placed between them. The back icon
 * finishes the activity.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennodor.platform.RyPlatform;
import com.dalbevia.pubg.R;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
    ImageView inviteBack,inviteShare;
    TextView inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        initInviteView();
    }
    private void initInviteView(){
        inviteBack=(ImageView)findViewById(R.id.iv_Invite_Back);
        inviteShare=(ImageView)findViewById(R.id.iv_InvitePager_Share);
        inviteCode=(TextView)findViewById(R.id.tv_InvitePager_Code);

        inviteShare.setOnClickListener(this);
        inviteBack.setOnClickListener(this);

        // The code is read when the screen opens and read again at share time, because
        // getInviteCode asks the platform account on every call.
        inviteCode.setText(getInviteCode());
    }
    public void onEvent(Object object) {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v==inviteShare){
            showShareDialog(
                    "http://www.portal.example/gamelive/m.html",
                    getString(R.string.activity_invite_share_title),
                    getString(R.string.activity_invite_share_content1)+getInviteCode()+getString(R.string.activity_invite_share_content2),
                    "",
                    true,
                    "1"
            );
        }
        if(v==inviteBack){
            finish();
        }
    }

    @Override
    void updateUi(Message msg) {

    }

    @Override
    void onClicks(View v) {

    }

    @Override
    void leftTextClick(View view) {

    }

    @Override
    void rightTextClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * This goes through the platform's user center with no login check, so it needs an account to
     * be present.
     */
    private String getInviteCode(){
        return RyPlatform.getInstance().getUserCenter().getAccount().getCode();
    }
}
