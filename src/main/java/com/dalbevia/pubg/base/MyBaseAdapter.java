/*
 * Adapter base for a ListView over a List<T>. getView makes a holder through the subclass
 * factories getoneHolder or gettwoHolder when no recycled view is given, or takes it back from the
 * recycled view's tag. It then feeds the holder the item and returns the holder's root view. The
 * list is held by reference, and the last holder used is kept in one field shared by all getView
 * calls.
 */
package com.dalbevia.pubg.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.IOException;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter{

	//子条目类型总数
	public static final int TOTAL_ITEM_TYPE = 3;
	public static final int LIST_ITEM_TYPEONE = 1;
	public static final int LIST_ITEM_TYPETWO = 2;
	public  List<T> list;//数据集合
	//构造数据
	public MyBaseAdapter(List<T> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		//返回数据条目数
		return list.size();
	}
	
	public List<T> getList()
	{
		return list;
	}

	@Override
	public int getViewTypeCount() {
		// Returns 4, so Android accepts view types 0 through 3; types 1 and 2 fit in that range.
		return TOTAL_ITEM_TYPE+1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public int getlistSize()
	{
		return list.size();
	}
	private BaseHolder<T> holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("--------getView :"+String.valueOf(position));
		int type = getItemViewType(position);
		System.out.println("--------type :"+String.valueOf(type));
		//判断item的view是否为空
		if(convertView==null){
			// Only types 1 and 2 create a new holder; any other type leaves the field holding the
			// holder from the previous call.
			switch (type) {
			case LIST_ITEM_TYPEONE:
				holder=getoneHolder();
				break;
			case LIST_ITEM_TYPETWO:
				holder=gettwoHolder();
				break;
			default:
				break;
			}
		}else {
			// The BaseHolder constructor set this tag to the holder, so a recycled view gives back
			// its own holder.
			holder = (BaseHolder<T>) convertView.getTag();
		}
		if(holder==null){
			System.out.println("--------holder : null");
		}else {
			System.out.println("--------holder not null");
		}
		try {
			holder.setData(list.get(position));
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("--------holder Data setted");
		if(holder.getRootView()==null){
			System.out.println("===holder.getRootView : null");
			
		}else {
			System.out.println("===holder.getRootView : "+holder.getRootView().toString());
		}
		return holder.getRootView();
	}

	/*
	 * 指定item的样式
	 */

	public abstract BaseHolder<T> getoneHolder();
	public abstract BaseHolder<T> gettwoHolder();
	
	/**
	 * 返回当前holder
	 * @return
	 */
	private BaseHolder getmoreHolder() {
		return holder;
	}
	
	public void loadMore() {
	}
	
	protected abstract List<T> onloadMore();

}
