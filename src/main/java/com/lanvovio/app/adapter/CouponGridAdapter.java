/*
 * Grid adapter for coupons that fills a reused cell with title, formatted price and distance, and
 * picks one of three voucher bitmaps as the cell picture by position. The bitmaps are decoded once
 * in the constructor and shared by every cell. Each bind attaches a fresh click listener carrying
 * that row's coupon, which opens the voucher dialog.
 */
package com.lanvovio.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.image.ImageOptions;
import com.lanvovio.app.model.CouponEntity;
import com.lanvovio.app.utils.BitmapUtils;
import com.lanvovio.app.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CouponGridAdapter extends BaseDataAdapter<CouponEntity> {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater gridInflater;
	private DisplayImageOptions displayOptions;
	private Bitmap bitmapA, bitmapB, bitmapC;

	public CouponGridAdapter(Context context) {
		super(context);
		this.gridInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.displayOptions = ImageOptions.createDefaultOptions();
		// Decoding happens once here, so binding a cell only assigns an already built bitmap.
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
		// getItem returns null for a position at or past the row count, and no view is produced
		// then.
		if (item == null)
			return null;
		CouponGridHolder holder = null;
		if (convertView == null) {
			convertView = gridInflater.inflate(R.layout.coupon_grid_item, parent, false);
			holder = new CouponGridHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.imgPic);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.price = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.distance = (TextView) convertView.findViewById(R.id.tvDistance);
			convertView.setTag(holder);
		} else {
			// A recycled cell carries the holder that was set when it was first inflated.
			holder = (CouponGridHolder) convertView.getTag();
		}
		holder.title.setText(item.getTitle());
		holder.price.setText(CommonUtils.formatYuan(item.getPrice()));
		holder.distance.setText(CommonUtils.distanceText(item.getLat(), item.getLng()));

		// background image alternates with the position
		if (position % 2 == 0) {
			// Even positions take bitmap C, and odd ones take B when position % 3 is 1 and A
			// otherwise: 1 and 7 give B, while 3 and 5 give A.
			holder.image.setImageBitmap(bitmapC);
		} else {
			if (position % 3 == 1) {
				holder.image.setImageBitmap(bitmapB);
			} else {
				holder.image.setImageBitmap(bitmapA);
			}
		}
		// A new listener per bind keeps a recycled cell pointing at the coupon now shown in it.
		convertView.setOnClickListener(new CouponGridClickListener(this, item));
		return convertView;
	}

}
