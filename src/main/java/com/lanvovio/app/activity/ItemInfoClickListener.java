/*
 * Handles the bottom buttons of the item detail screen. The get button opens ItemApplyActivity
 * with the item's id and title. The map button opens BaiduMapActivity with the item's id, shop
 * name, phone, address and coordinates.
 */
package com.lanvovio.app.activity;

import android.content.Intent;
import android.view.View;

import com.lanvovio.app.R;
import com.lanvovio.app.model.ItemEntity;

/**
 * 底部按钮点击事件监听
 * 
 */
class ItemInfoClickListener implements View.OnClickListener {
    final ItemInfoActivity itemInfoActivity;

    public ItemInfoClickListener(ItemInfoActivity activity, ItemEntity itemEntity) {
        this.itemInfoActivity = activity;
        this.itemEntity = itemEntity;
    }

    /**
     * The item whose data fills the outgoing intents; it is set once in the constructor.
     */
    private ItemEntity itemEntity;

    @Override
    public void onClick(View v) {
        // Clicks are dropped while the activity reference or the item is null, so no intent is
        // built from missing data.
        if (itemInfoActivity.activity == null) {
            return;
        }

        if (itemEntity == null) {
            return;
        }

        // Views are matched by resource id; any view other than the two buttons does nothing.
        if (v.getId() == R.id.get_btn) {
            // 马上去领取
            Intent intent = new Intent(itemInfoActivity.activity, ItemApplyActivity.class);
            intent.putExtra("id", itemEntity.getId());
            intent.putExtra("name", itemEntity.getTitle());
            itemInfoActivity.activity.startActivity(intent);
        } else if (v.getId() == R.id.map_btn) {
            Intent intent = new Intent(itemInfoActivity.activity, BaiduMapActivity.class);
            intent.putExtra("id", itemEntity.getId());
            intent.putExtra("name", itemEntity.getShopname());
            intent.putExtra("tel", itemEntity.getTel());
            intent.putExtra("address", itemEntity.getAddress());
            intent.putExtra("lat", itemEntity.getLat());
            intent.putExtra("lng", itemEntity.getLng());
            itemInfoActivity.activity.startActivity(intent);
        }

    }

}
