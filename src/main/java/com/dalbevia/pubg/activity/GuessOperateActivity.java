/*
 * Hosts a GuessFragment in normal mode inside a frame layout and passes it the "matchId" intent
 * extra, which may be null. The back icon finishes the activity.
 */
package com.dalbevia.pubg.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.fragment.BaseFragment;
import com.dalbevia.pubg.fragment.GuessFragment;
import com.dalbevia.pubg.interfaces.BackHandledInterface;

public class GuessOperateActivity extends BaseActivity implements View.OnClickListener,BackHandledInterface {

    ImageView guessOperateBack;
    GuessFragment guessFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guesses);

        initGuessView();
        // This must run after initGuessView, because guessFragment is created there. Fragment
        // commits are asynchronous, so the match id is set on the fragment object before it is
        // attached.
        postMatchId();
    }
    private void postMatchId(){
        String matchId=getIntent().getStringExtra("matchId");
        guessFragment.setMatchId(matchId);
    }
    public void initGuessView(){
        guessOperateBack=(ImageView) findViewById(R.id.iv_GuessOperate_Back);
        guessFragment=new GuessFragment();
        guessFragment.setMode(GuessFragment.MODE_NORMAL);
        FragmentManager fram=this.getSupportFragmentManager();
        FragmentTransaction tran=fram.beginTransaction();
        // replace removes any fragment already in the container, so only this GuessFragment is
        // shown there.
        tran.replace(R.id.fl_ActivityGuess_Layout,guessFragment);
        tran.commit();

        guessOperateBack.setOnClickListener(this);


    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v==guessOperateBack){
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

    public void onEvent(Object object) {
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {

    }
}
