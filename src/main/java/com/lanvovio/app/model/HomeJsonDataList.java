/*
 * A JsonDataList that carries a separate list of header items next to its main data.
 */
package com.lanvovio.app.model;

import java.util.ArrayList;

public class HomeJsonDataList<T> extends JsonDataList<T> {

	private ArrayList<ItemEntity> headerList;

	public ArrayList<ItemEntity> getHeaderList() {
		return headerList;
	}

	public void setHeaderList(ArrayList<ItemEntity> headerList) {
		this.headerList = headerList;
	}

}
