/*
 * List adapter for coupons that binds title, address and a two-line price label into a reused row,
 * and chooses one of three shared voucher bitmaps by position. The row, the map button and the
 * info button each get their own listener instance for the row's coupon. The listener tells them
 * apart by view id.
 */
package com.lanvovio.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.model.CouponEntity;
import com.lanvovio.app.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseListAdapter<CouponEntity> {

	private LayoutInflater inflater;
	private Bitmap bitmapA, bitmapB, bitmapC;

	public CouponListAdapter(Context context) {
		super(context);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Decoded once per adapter, so every row reuses these three bitmaps.
		bitmapA = BitmapUtils.decodeBitmapSafely(context, R.drawable.djq_a);
		bitmapB = BitmapUtils.decodeBitmapSafely(context, R.drawable.djq_b);
		bitmapC = BitmapUtils.decodeBitmapSafely(context, R.drawable.djq_c);
	}

	@Override
	protected List<CouponEntity> createList() {
		return new ArrayList<CouponEntity>();
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		CouponEntity item = getItem(position);
		if (item == null)
			return null;
		CouponListHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.coupon_list_item, parent, false);
			holder = new CouponListHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.imgPic);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.price = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.address = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.mapButton = (Button) convertView.findViewById(R.id.btn_map);
			holder.infoButton = (Button) convertView.findViewById(R.id.btn_info);
			convertView.setTag(holder);
		} else {
			holder = (CouponListHolder) convertView.getTag();
		}
		holder.title.setText(item.getTitle());
		holder.address.setText(item.getAddress());
		// The price string fills %s after the line break, so a price of "20" ends the label with
		// "20元".
		holder.price.setText(String.format("开业酬宾\n%s元", item.getPrice()));

		// background image alternates with the position
		if (position % 2 == 0) {
			// Same pattern as the grid: positions 0, 2 and 4 get C, 1 and 7 get B, and 3 and 5 get
			// A.
			holder.image.setImageBitmap(bitmapC);
		} else {
			if (position % 3 == 1) {
				holder.image.setImageBitmap(bitmapB);
			} else {
				holder.image.setImageBitmap(bitmapA);
			}
		}
		// The listener acts only when the clicked view's id is btn_info or btn_map, so these three
		// registrations differ only in the view that is passed in.
		convertView.setOnClickListener(new CouponListClickListener(this, item));
		holder.mapButton.setOnClickListener(new CouponListClickListener(this, item));
		holder.infoButton.setOnClickListener(new CouponListClickListener(this, item));
		return convertView;
	}

}
