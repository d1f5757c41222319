/*
 * Click handler bound to one ItemEntity in a HomeHeaderView. A click on the btnNum view opens
 * ItemApplyActivity, and a click on any other view opens ItemInfoActivity. Each activity gets the
 * item's id and title as the extras id and name.
 */
package com.lanvovio.app.views;

import android.content.Intent;
import android.view.View;

import com.lanvovio.app.R;
import com.lanvovio.app.activity.ItemApplyActivity;
import com.lanvovio.app.activity.ItemInfoActivity;
import com.lanvovio.app.model.ItemEntity;

class HomeHeaderItemClickListener implements View.OnClickListener {
	
	final HomeHeaderView header;
	private ItemEntity item;
	
	public HomeHeaderItemClickListener(HomeHeaderView header,ItemEntity item) {
		this.header = header;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Does nothing if the header's context or the item is null, since both are needed to build
		// and start the intent.
		if(this.header.context == null || item == null) return;
		if(v.getId() == R.id.btnNum){
			Intent i = new Intent(header.context,ItemApplyActivity.class);
			i.putExtra("id", item.getId());
			i.putExtra("name", item.getTitle());
			header.context.startActivity(i);
		}else{
			Intent i = new Intent(header.context,ItemInfoActivity.class);
			i.putExtra("id", item.getId());
			i.putExtra("name", item.getTitle());
			header.context.startActivity(i);
		}
	}
}
