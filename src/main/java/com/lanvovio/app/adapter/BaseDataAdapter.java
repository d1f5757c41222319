/*
 * Generic adapter base that keeps rows in a list the subclass builds and hands every row view to
 * the subclass's createView. The constructor casts the context to an Activity, which subclasses
 * and their click listeners reach through the protected activity field, and fills items by calling
 * createList once. setItems replaces the rows and addItems appends them, and both rebuild the list
 * first if it has become null.
 */
package com.lanvovio.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseDataAdapter<T> extends BaseAdapter {
	protected Activity activity;
	protected LayoutInflater layoutInflater;
	protected List<T> items;
	protected int totalCount;
	protected int pageSize;

	public BaseDataAdapter(Context context) {
		// The context must be an Activity; any other Context throws ClassCastException here.
		this.activity = (Activity) context;
		this.layoutInflater = LayoutInflater.from(this.activity);
		// createList runs inside the superclass constructor, before subclass field initializers,
		// so an override must not depend on subclass fields.
		this.items = createList();
	}
	
	/**
	 * 创建数据链表,必须的方法
	 * @return 数据链表
	 */
	protected abstract List<T> createList();
	
	/**
	 * 创建相应视图,必须的方法
	 * @param position 行位置
	 * @param convertView 选中视图
	 * @param parent	父视图
	 * @return 创建的视图
	 */
	protected abstract View createView(int position, View convertView, ViewGroup parent);
	
	@Override
	public int getCount() {
		if (items != null) return items.size();
		return 0;
	}

	@Override
	public T getItem(int position) {
		if (position < items.size())
			return items.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (position == items.size())
			return 0;
		return position;
	}
	
	public void setItems(List<T> newItems) {
		if (items == null)
			items = createList();
		if (newItems != null) {
			if (items.size() > 0)
				items.clear();
			items.addAll(newItems);
		}
	}
	
	public void addItems(List<T> newItems){
		if (items == null)
			items = createList();
		if (newItems != null) {
			items.addAll(newItems);
		}
	}
	
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	public int size() {
		return items != null ? items.size() : 0;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent);
	}
	
}
