/*
 * Grid adapter for items that binds title, price, a claim button and a picture loaded through the
 * shared image loader. The claim button's state comes from haveapply first and then from the stock
 * count. The price then decides whether the price and the button are shown at all, and the button
 * and the cell each get a listener that picks the apply or the detail screen.
 */
package com.lanvovio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.image.ImageOptions;
import com.lanvovio.app.model.ItemEntity;
import com.lanvovio.app.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemGridAdapter extends BaseDataAdapter<ItemEntity> {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater gridInflater;
	private DisplayImageOptions displayOptions;

	public ItemGridAdapter(Context context) {
		super(context);
		this.gridInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.displayOptions = ImageOptions.createDefaultOptions();
	}

	@Override
	protected List<ItemEntity> createList() {
		return new ArrayList<ItemEntity>();
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		ItemEntity item = getItem(position);
		if (item == null)
			return null;
		ItemGridHolder holder = null;
		// A recycled view is reused only if it carries a holder; a view without a tag is replaced
		// by a newly inflated cell.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ItemGridHolder) convertView.getTag();
		} else {
			convertView = gridInflater.inflate(R.layout.home_grid_item, parent, false);
			holder = new ItemGridHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.imgPic);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.price = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.claimButton = (Button) convertView.findViewById(R.id.btnNum);
			convertView.setTag(holder);
		}

		holder.title.setText(item.getTitle());
		holder.price.setText(CommonUtils.formatYuan(item.getPrice()));
		// haveapply 1 wins over stock: an item with haveapply 1 and num 5 still gets the disabled
		// grey button.
		if (item.getHaveapply() == 1) {
			holder.claimButton.setEnabled(false);
			holder.claimButton.setText("已领取");
			holder.claimButton.setTextColor(activity.getResources().getColor(R.color.main_grey_color));
		} else {
			// For an unclaimed item, num 0 or below disables the button in grey, and any positive
			// num enables it in red.
			if (item.getNum() <= 0) {
				holder.claimButton.setEnabled(false);
				holder.claimButton.setText("米有了");
				holder.claimButton.setTextColor(activity.getResources().getColor(R.color.main_grey_color));
			} else {
				holder.claimButton.setEnabled(true);
				holder.claimButton.setText("免费领取");
				holder.claimButton.setTextColor(activity.getResources().getColor(R.color.main_red_color));
			}
		}

		// price and button are hidden when the price is not a positive number
		try {
			// "12" and "9.9" show both views and "0" hides both, as does a value that does not
			// parse.
			double price = Double.parseDouble(item.getPrice());
			// This check runs after the claim-state branch and overrides it: a price of "0" hides
			// a button that the stock count had enabled.
			if (price > 0) {
				holder.claimButton.setVisibility(View.VISIBLE);
				holder.price.setVisibility(View.VISIBLE);
			} else {
				holder.claimButton.setVisibility(View.GONE);
				holder.price.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			holder.claimButton.setVisibility(View.GONE);
			holder.price.setVisibility(View.GONE);
		}

		// The button and the cell get separate listeners, and the listener sends btnNum taps to
		// the apply screen and all other taps to the detail screen.
		holder.claimButton.setOnClickListener(new ItemClickListener(this, item));
		loadImage(item.getPicurl(), holder.image);
		convertView.setOnClickListener(new ItemClickListener(this, item));
		return convertView;
	}

	private void loadImage(String picurl, ImageView imageView) {
		// Each call passes the adapter's shared display options and a new listener whose callbacks
		// are all empty.
		imageLoader.displayImage(picurl, imageView, displayOptions, new ItemGridImageListener(this));
	}

}
