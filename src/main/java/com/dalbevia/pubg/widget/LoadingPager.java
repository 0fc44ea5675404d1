/*
 * Stacks a loading, an empty and an error view in a FrameLayout and makes only the one matching
 * STATE_CURRENT visible. A subclass supplies onLoad() and the success view; the success view is
 * only requested once the state equals the success code. The constructor inflates the three
 * placeholders, then hands showPager() to UIUtils.runInMainThread so visibility changes go through
 * the main thread. show() sets any finished state back to unload.
 */
package com.dalbevia.pubg.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.utils.UIUtils;

public abstract class LoadingPager extends FrameLayout {
	
	/*加载状态*/	
	private int STATE_UNLOAD  = 1;
	private int STATE_LOADING = 2;
	private int STATE_LOAD_EMPTY = 3;
	private int STATE_LOAD_ERROR = 4;
	private int STATE_LOAD_SUCCESS = 5;
	
	/**
	 * Because the state starts at the success code, the first showPager() hides all three
	 * placeholders and asks the subclass for its success view.
	 */
	private int STATE_CURRENT = STATE_LOAD_SUCCESS;
	
	/*创建四种缺省*/

	private  View viewloading;
	private  View viewempty;
	private View viewerror;
	private View viewsuccess;
	
	private LayoutParams layoutParams = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	
	/**
	 * The codes 3, 4 and 5 match STATE_LOAD_EMPTY, STATE_LOAD_ERROR and STATE_LOAD_SUCCESS, so a
	 * result can be compared with the int states.
	 */
	public enum ResultState {
		STATE_EMPTY(3),STATE_ERROR(4),STATE_SUCCESS(5);
		private int value;
		private ResultState(int value){
			this.value =value;	
		}
		private int  getState(){
			return value;
		}
	}
	public abstract ResultState onLoad();
	public abstract View onSuccessView();
	
	public LoadingPager(Context context) {
		super(context);
		 initLoadingPager();
	}
	private void initLoadingPager() {
		 
		// Each placeholder is inflated and added only while its field is still null.
		if(viewloading == null){
			viewloading = UIUtils.inflate(R.layout.layout_loading);
			addView(viewloading,layoutParams);
		}
		if(viewempty == null){
			viewempty = UIUtils.inflate(R.layout.layout_empty);
			addView(viewempty,layoutParams);

		}
		if(viewerror == null){
			viewerror = UIUtils.inflate(R.layout.layout_error);
			addView(viewerror,layoutParams);

		}
		
		showSagePager();
	}
	private void showSagePager() {
		
		UIUtils.runInMainThread(new Runnable() {
			
			@Override
			public void run() {
				showPager();
				
			}
		});
		
	}
	
	private void showPager(){
		
		if(viewloading!=null){
			if(STATE_CURRENT==STATE_UNLOAD
					||STATE_CURRENT==STATE_LOADING){
				viewloading.setVisibility(VISIBLE);
			}else{
				viewloading.setVisibility(GONE);

			}
		}
		if(viewempty != null){
			if(STATE_CURRENT==STATE_LOAD_EMPTY){
				viewempty.setVisibility(VISIBLE);

			}else{
				viewempty.setVisibility(GONE);

			}
		}
		if(viewerror != null){
			if(STATE_CURRENT==STATE_LOAD_ERROR){
				viewerror.setVisibility(VISIBLE);

			}else{
				viewerror.setVisibility(GONE);

			}
		}
		 
		// The success view is created once and reused after that; if onSuccessView() returns null,
		// the next showPager() in the success state asks again.
		if(viewsuccess==null&&STATE_CURRENT==STATE_LOAD_SUCCESS){
			 viewsuccess = onSuccessView();
			 
			 if(viewsuccess != null){
				 addView(viewsuccess,layoutParams);
			 }
		}
		if(viewsuccess!=null){
			// The success view follows the same rule as the placeholders: it is visible only in
			// the success state, otherwise GONE.
			viewsuccess.setVisibility(STATE_CURRENT==STATE_LOAD_SUCCESS?VISIBLE:GONE);
		}
		
	}

	public void show() {
		// Empty (3), error (4) and success (5) all go back to unload (1); loading (2) is left as
		// it is.
		if(STATE_CURRENT==STATE_LOAD_EMPTY
				||STATE_CURRENT==STATE_LOAD_ERROR
				||STATE_CURRENT==STATE_LOAD_SUCCESS){
			STATE_CURRENT = STATE_UNLOAD;

		}
		
		if(STATE_CURRENT==STATE_UNLOAD){
			
		}
		
	}
	
	
}
