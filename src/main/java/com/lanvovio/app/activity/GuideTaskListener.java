/*
 * Handles the guide request result. With no data the guide is skipped and HomeActivity opens;
 * otherwise the guide pages are shown and the guide flag is set in UserPrefs.
 */
package com.lanvovio.app.activity;

import android.content.Intent;

import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.utils.UserPrefs;

class GuideTaskListener implements ResultListener{
	
	final GuideActivity guideActivity;
	
	
	GuideTaskListener(GuideActivity guideActivity){
		this.guideActivity = guideActivity;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(TaskResult taskResult) {
		// A null result and a result with null data are handled the same way.
		if(taskResult == null || taskResult.data == null){
			final Intent intent = new Intent(guideActivity.activity, HomeActivity.class);
			guideActivity.startActivity(intent);
			guideActivity.activity.finish();
		} else {
			final JsonDataList jsonDataList = (JsonDataList)taskResult.data;
			guideActivity.showGuides(jsonDataList.getList());
			guideActivity.hideLoading();
			
			// Set only when guides arrived, so a failed request leaves the flag unset.
			UserPrefs.getInstance().setUserGuide(true);
		}
	}

}
