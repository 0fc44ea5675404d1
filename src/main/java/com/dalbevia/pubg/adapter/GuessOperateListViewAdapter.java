/*
 * Feeds a list of guess entries. Each row's view and data binding are delegated to a
 * GuessOperateListViewHolder. The holder is configured with the fragment, the bet data and the
 * activity, and is kept in the view tag for reuse.
 */
package com.dalbevia.pubg.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevia.pubg.bean.LotteryData;
import com.dalbevia.pubg.fragment.GuessFragment;
import com.dalbevia.pubg.holder.GuessOperateListViewHolder;

import java.io.IOException;
import java.util.List;

/**
 * The type parameters named ListView and String hide android.widget.ListView and java.lang.String
 * inside this class, so the listView field has the generic type.
 */
public class GuessOperateListViewAdapter<T,ListView,String> extends BaseAdapter {
	List<T> list;
	ListView listView;
	Activity guessOperateActivity;
	GuessOperateListViewHolder guessOperateHolder;
	private GuessFragment guessFragment;
	private LotteryData bean;
	
	public GuessOperateListViewAdapter(List<T> list,
			ListView listView,GuessFragment guessFragment){
		this.list=list;
		this.listView=listView;
		this.guessFragment = guessFragment;
	}
	
	
	
	
	/**
	 * Must be called before rows are created for holders to receive the activity, since it is
	 * handed over only when a holder is made.
	 */
	public void setGuessOperateActivity(Activity guessOperateActivity) {
		this.guessOperateActivity = guessOperateActivity;
	}




	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View converview, ViewGroup parent) {
		// A configured holder is built on every call, but when a view is reused the holder from
		// its tag replaces it, so only newly inflated rows get the setup done here.
		guessOperateHolder=new GuessOperateListViewHolder();
		guessOperateHolder.setInstance(guessOperateHolder,guessFragment);
		guessOperateHolder.setGuessBetData(bean);
		guessOperateHolder.setGuessOperateActivity(guessOperateActivity);
		if(converview==null){
			converview=guessOperateHolder.getRootView();
			converview.setTag(guessOperateHolder);			
		}else{
			guessOperateHolder=(GuessOperateListViewHolder) converview.getTag();
		}
		try {
			guessOperateHolder.setData(list.get(position));
		} catch (IOException e) {
			// On IOException the trace is printed and the row is still returned, showing whatever
			// it held before.
			e.printStackTrace();
		}
		return converview;
		}
	}
