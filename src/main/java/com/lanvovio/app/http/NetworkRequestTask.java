/*
 * Runs one HTTP request through the shared request queue. execute stores the params and enqueues
 * the task, and the queue later calls AsyncTask.execute. doRequest then builds the url and sends
 * it through HttpRequestBridge, while ResponseHandler writes the status and parsed data into
 * requestResult. That object is returned to onPostExecute and handed to the listener unless the
 * task was cancelled.
 */
package com.lanvovio.app.http;

import android.content.Context;
import android.os.Bundle;

import com.lanvovio.app.net.HttpRequestBridge;
import com.lanvovio.app.net.WeiboIOException;
import com.lanvovio.app.parser.ResponseParser;
import com.lanvovio.app.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Network task whose result always lives in requestResult. ResponseHandler writes into the same object.
 */
public class NetworkRequestTask extends AsyncRequestTask {

	private RequestParams  params;
	private Context        context;
	private String         url;

	private boolean        useCache = true;
	// 是否在url中追加用户参数
	private boolean        appendCommonParams = true;
	
	private String         tag;
	private Object         data;
	private DataLoader     dataLoader;
	
	ResponseParser         parser;
	private List<NameValuePair> nameValuePairs;

	public NetworkRequestTask(Context context, ResponseParser parser) {
		this.context = context;
		this.parser = parser;
	}
	
	public void setNameValuePairs(List<NameValuePair> list) {
		this.nameValuePairs = list;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public RequestParams getParams() {
		return params;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	@Override
	protected void deliverResult(TaskResult result) {
		if (!isCancelled()) {
			super.deliverResult(result);
		}
	}

	/**
	 * Shared with ResponseHandler, which sets code and data; code stays -1 if no response was
	 * handled.
	 */
	final TaskResult requestResult = new TaskResult(-1, this, null);
	protected TaskResult doRequest(RequestParams... args) {
		if (dataLoader != null) {
			dataLoader.loadData();
		}

		if (args != null && args.length > 0) {
			params = args[0];
		}

		// With no params the task returns requestResult with code -1 and makes no request.
		if (params == null) {
			LogUtils.error("RequestTask", "params is null");
			if (dataLoader != null) {
				dataLoader.onResult(requestResult);
			}
			return requestResult;
		}

		try {
			String method = null;
			url = params.getString("url");
			HttpRequestBridge requestBridge = new HttpRequestBridge();
			Bundle queryParams = null;
			// Only the exact string POST selects POST; a missing or other value falls back to GET,
			// which appends the pairs and user parameters to the url.
			if ("POST".equals(params.getString("httpmethod"))) { // post
				method = "POST";
				if (appendCommonParams) {
					url = HttpUtils.appendUserParams(url, context).toString();
					// For POST the user parameters go on the url and the pairs go into the body
					// Bundle; without common params queryParams stays null.
					queryParams = HttpUtils.buildParams(nameValuePairs);
				}
			} else {
				method = "GET";
				if (appendCommonParams) {
					url = HttpUtils.buildUrl(url, nameValuePairs, context);
				}
			}
			LogUtils.info("RequestTask", "ReqUrl = " + url);
			requestBridge.execute(context, url, method, queryParams, null, 902, new ResponseHandler(this), useCache);
			
		} catch (WeiboIOException e) {
			// Exceptions are only printed; the task still reports requestResult with whatever code
			// it holds.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (dataLoader != null) {
			dataLoader.onResult(requestResult);
		}

		return requestResult;
	}

	@Override
	protected Object doInBackground(Object... args) {
		// The cast holds because the queue passes a RequestParams[] as the whole varargs array.
		return doRequest((RequestParams[]) args);
	}

	public void execute(RequestParams param) {
		setParams(param);
				
		RequestTaskQueue.getInstance().enqueue(this, false);
	}
}
