/*
 * Grid adapter for products that binds title, formatted price, distance and a picture loaded
 * through the shared image loader into a reused cell. Each bind attaches a
 * ProductGridClickListener for the row's product and a new ListImageListener for the image
 * request.
 */
package com.lanvovio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.image.ImageOptions;
import com.lanvovio.app.model.ProductEntity;
import com.lanvovio.app.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductGridAdapter extends BaseDataAdapter<ProductEntity> {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater gridInflater;
	private DisplayImageOptions displayOptions;

	public ProductGridAdapter(Context context) {
		super(context);
		this.gridInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.displayOptions = ImageOptions.createDefaultOptions();
	}

	@Override
	protected List<ProductEntity> createList() {
		return new ArrayList<ProductEntity>();
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		ProductEntity item = getItem(position);
		// No view is returned for a position past the rows, since getItem yields null there.
		if (item == null)
			return null;
		ItemViewHolder holder = null;
		if (convertView == null) {
			convertView = gridInflater.inflate(R.layout.product_grid_item, parent, false);
			holder = new ItemViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.imgPic);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.price = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.distance = (TextView) convertView.findViewById(R.id.tvDistance);
			convertView.setTag(holder);
		} else {
			// A recycled cell must carry the ItemViewHolder that was set when it was inflated.
			holder = (ItemViewHolder) convertView.getTag();
		}
		holder.title.setText(item.getTitle());
		holder.price.setText(CommonUtils.formatYuan(item.getPrice()));
		// The distance text is derived from the product's latitude and longitude.
		holder.distance.setText(CommonUtils.distanceText(item.getLat(), item.getLng()));
		loadImage(item.getPicurl(), holder.image);
		// A fresh listener per bind ties the cell to the product now shown in it.
		convertView.setOnClickListener(new ProductGridClickListener(this, item));
		return convertView;
	}

	private void loadImage(String picurl, ImageView imageView) {
		// The image request reuses the options built once in the constructor.
		imageLoader.displayImage(picurl, imageView, displayOptions, new ListImageListener(this));
	}

}
