package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's SearchResult: the outcome of a search, told by its error code.
 */
public class SearchResult {

	/**
	 * The SDK's ERRORNO has many more values.
	 */
	public enum ERRORNO {
		NO_ERROR,
		AMBIGUOUS_ROURE_ADDR,
		RESULT_NOT_FOUND
	}

	public ERRORNO error;

	/**
	 * Suggested addresses for an ambiguous start or end. The stand-in search plans from points, which
	 * are never ambiguous, so there are none.
	 */
	public Object getSuggestAddrInfo() {
		return null;
	}
}
