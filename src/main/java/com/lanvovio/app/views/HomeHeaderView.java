/*
 * A home-screen header that inflates home_header_view into itself and links two fixed entry views
 * to the free-try and shake activities. setItems rebuilds a horizontal row with one equal-width
 * cell per ItemEntity. bindItem fills each cell with its title, formatted price, a claim button
 * whose state depends on the item, and an image loaded through the shared ImageLoader. Both the
 * button and the cell get a HomeHeaderItemClickListener bound to that item.
 */
package com.lanvovio.app.views;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.activity.ItemFreeTryActivity;
import com.lanvovio.app.activity.ShakeActivity;
import com.lanvovio.app.image.ImageOptions;
import com.lanvovio.app.model.ItemEntity;
import com.lanvovio.app.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeHeaderView extends FrameLayout implements View.OnClickListener {
	Context context;
	private final LayoutInflater inflater;
	private final View rootView;
	private final LinearLayout container;
	/**
	 * ImageLoader.getInstance returns the library's shared loader, and every cell's image goes
	 * through it with displayOptions.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private final View latestFreeView;
	private final View latestCouponView;

	public HomeHeaderView(Context context) {
		super(context);
		this.context = context;
		displayOptions = ImageOptions.createDefaultOptions();
		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.home_header_view, this);
		container = (LinearLayout) rootView.findViewById(R.id.container);
		latestFreeView = rootView.findViewById(R.id.layout_latest_free);
		latestCouponView = rootView
				.findViewById(R.id.layout_latest_coupon);
		// Both listeners point to this view, and onClick tells the two entries apart by reference.
		latestFreeView.setOnClickListener(this);
		latestCouponView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == latestFreeView) {
			Intent intent = new Intent(context, ItemFreeTryActivity.class);
			context.startActivity(intent);
		} else if (v == latestCouponView) {
			Intent intent = new Intent(context, ShakeActivity.class);
			context.startActivity(intent);
		}
	}

	public void setItems(List<ItemEntity> items) {
		// Null or empty input returns before removeAllViews, so the cells already shown stay in
		// place.
		if (items == null || items.isEmpty()) {
			return;
		}
		container.removeAllViews();
		for (ItemEntity item : items) {
			addItem(item);
		}
		// The weight sum equals the item count, and each cell has weight 1, so three items each
		// get a third of the width.
		container.setWeightSum(items.size());
	}

	private void addItem(final ItemEntity item) {
		LinearLayout subContainer = new LinearLayout(context);
		subContainer.setGravity(Gravity.CENTER);
		// A width of 0 with weight 1 makes the row divide its width evenly among the cells.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LayoutParams.FILL_PARENT, 1.0f);
		container.addView(subContainer, layoutParams);
		View view = inflater.inflate(R.layout.home_grid_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The 5-pixel right padding leaves a gap between neighbouring cells.
		view.setPadding(0, 0, 5, 0);
		subContainer.addView(view, lp);
		bindItem(item, view);
	}

	private void bindItem(final ItemEntity item, View view) {
		ImageView iv = (ImageView) view.findViewById(R.id.imgPic);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
		Button btnNum = (Button) view.findViewById(R.id.btnNum);

		tvTitle.setText(item.getTitle());
		tvPrice.setText(CommonUtils.formatYuan(item.getPrice()));
		// Checks run in order: an item already applied for is greyed out even if stock remains,
		// zero or negative stock is greyed out next, and only otherwise is the button enabled in
		// red.
		if (item.getHaveapply() == 1) {
			btnNum.setEnabled(false);
			btnNum.setText("已领取");
			btnNum.setTextColor(context.getResources().getColor(
					R.color.main_grey_color));
		} else if (item.getNum() <= 0) {
			btnNum.setEnabled(false);
			btnNum.setText("米有了");
			btnNum.setTextColor(context.getResources().getColor(
					R.color.main_grey_color));
		} else {
			btnNum.setEnabled(true);
			btnNum.setText("免费领取");
			btnNum.setTextColor(context.getResources().getColor(
					R.color.main_red_color));
		}
		// The button and the whole cell each get their own listener instance that holds the same
		// item.
		btnNum.setOnClickListener(new HomeHeaderItemClickListener(this, item));
		loadImage(item.getPicurl(), iv);

		view.setOnClickListener(new HomeHeaderItemClickListener(this, item));
	}

	/**
	 * The load runs asynchronously through the shared loader, and HomeHeaderImageLoadListener
	 * receives its callbacks.
	 */
	private void loadImage(final String url, final ImageView iv) {
		imageLoader.displayImage(url, iv, displayOptions,
				new HomeHeaderImageLoadListener(this));
	}

}
