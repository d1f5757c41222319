package com.lanvovio.app.http;

import java.io.IOException;
import java.io.InputStream;

import com.lanvovio.app.net.HttpResponseCallback;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * Stores the HTTP status in the task's requestResult, which doRequest returns.
 */
class ResponseHandler implements HttpResponseCallback {

	final NetworkRequestTask task;
	ResponseHandler(NetworkRequestTask task) {
		this.task = task;
	}
	
	@Override
	public void onRequest(HttpRequest request) {}

	@Override
	public Object onResponse(HttpResponse response) throws IOException {
		int code = response.getStatusLine().getStatusCode();
		task.requestResult.code = code;
		// 206 is treated like 200. After a successful parse the code is reported as 200. With no
		// stream or no parser, the raw status stays.
		if (code == HttpStatus.SC_OK || code == HttpStatus.SC_PARTIAL_CONTENT) {
			InputStream is = response.getEntity().getContent();
			if (is != null && task.parser != null) {
				Object object = task.parser.parse(is);
				task.requestResult.code = HttpStatus.SC_OK;
				task.requestResult.data = object;
			}
		}
		
		// The return value is unused here. Data travels through requestResult.
		return null;
	}

}
