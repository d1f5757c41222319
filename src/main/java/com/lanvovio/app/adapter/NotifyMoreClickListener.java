/*
 * Opens the notice list screen for one notice id when its more link is clicked.
 */
package com.lanvovio.app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanvovio.app.activity.NotifyListActivity;

class NotifyMoreClickListener implements View.OnClickListener {

	final NotifyListAdapter owner;
	private String id;

	public NotifyMoreClickListener(NotifyListAdapter owner, String id) {
		this.owner = owner;
		this.id = id;
	}

	@Override
	public void onClick(View v) {
		// A null or empty id, or an adapter without an activity, makes the click do nothing.
		if (owner.activity == null || TextUtils.isEmpty(id))
			return;
		Intent intent = new Intent(owner.activity, NotifyListActivity.class);
		intent.putExtra("id", id);
		owner.activity.startActivity(intent);
	}

}
