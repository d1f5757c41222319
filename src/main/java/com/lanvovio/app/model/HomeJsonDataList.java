package com.lanvovio.app.model;

import java.util.ArrayList;

/**
 * The header list is separate from the inherited list items and stays null until set.
 */
public class HomeJsonDataList<T> extends JsonDataList<T> {

	private ArrayList<ItemEntity> mHeaderList;

	public ArrayList<ItemEntity> getHeaderList() {
		return mHeaderList;
	}

	public void setHeaderList(ArrayList<ItemEntity> headerList) {
		mHeaderList = headerList;
	}

}
