/*
 * Handles the reply to the about-screen request. A null result or null data opens HomeActivity and
 * finishes the screen. Otherwise the returned list is shown as pictures, the content is revealed
 * and the user-guide flag in UserPrefs is set to true.
 */
package com.lanvovio.app.activity;

import android.content.Intent;

import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.utils.UserPrefs;

class AboutAppResponseListener implements ResultListener{
	
	final AboutAppActivity aboutActivity;
	
	
	AboutAppResponseListener(AboutAppActivity aboutActivity){
		this.aboutActivity = aboutActivity;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(TaskResult taskResult) {
		if(taskResult == null || taskResult.data == null){
			final Intent intent = new Intent(aboutActivity.activity, HomeActivity.class);
			aboutActivity.startActivity(intent);
			aboutActivity.activity.finish();
		} else {
			final JsonDataList jsonDataList = (JsonDataList)taskResult.data;
			aboutActivity.showPictures(jsonDataList.getList());
			aboutActivity.showContent();
			
			UserPrefs.getInstance().setUserGuide(true);
		}
	}

}
