/*
 * Click handler for an item grid cell. The claim button opens the apply screen for a result, and
 * any other clicked view opens the item's detail screen; both pass the item's id and title.
 */
package com.lanvovio.app.adapter;

import android.content.Intent;
import android.view.View;

import com.lanvovio.app.R;
import com.lanvovio.app.activity.ItemApplyActivity;
import com.lanvovio.app.activity.ItemInfoActivity;
import com.lanvovio.app.model.ItemEntity;

class ItemClickListener implements View.OnClickListener {

	final ItemGridAdapter owner;
	private ItemEntity item;

	public ItemClickListener(ItemGridAdapter owner, ItemEntity item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (owner.activity == null || item == null)
			return;
		if (v.getId() == R.id.btnNum) {
			Intent itemApply = new Intent(owner.activity, ItemApplyActivity.class);
			itemApply.putExtra("id", item.getId());
			itemApply.putExtra("name", item.getTitle());
			// Request code 1000 is the value the owning activity's onActivityResult receives when
			// the apply screen finishes.
			owner.activity.startActivityForResult(itemApply, 1000);
		} else {
			Intent itemInfo = new Intent(owner.activity, ItemInfoActivity.class);
			itemInfo.putExtra("id", item.getId());
			itemInfo.putExtra("name", item.getTitle());
			owner.activity.startActivity(itemInfo);
		}

	}

}
