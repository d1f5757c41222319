/*
 * Lists products in rows, binding each ProductEntity to a recycled view through ProductViewHolder
 * and loading its picture asynchronously with the shared image loader. Every row and both row
 * buttons get a ProductRowClickListener for their product, which sends taps to the map screen, the
 * detail screen or confirmReceipt. confirmReceipt sends a GET request carrying the product as task
 * data, and ReceiptCallback later marks that product and redraws the list.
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
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.RequestParams;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.image.ImageOptions;
import com.lanvovio.app.model.ProductEntity;
import com.lanvovio.app.parser.ProductParser;
import com.lanvovio.app.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseListAdapter<ProductEntity> {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;

	public ProductAdapter(Context context) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		displayOptions = ImageOptions.createDefaultOptions();
		
	}

	private void loadImage(String picurl, ImageView imageView) {
		imageLoader.displayImage(picurl, imageView, displayOptions,new ProductImageListener(this));
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {

		ProductEntity product = getItem(position);
		if (product == null)
			return null;

		ProductViewHolder holder;
		// Child views are looked up only when a row is first inflated; the holder is stored as the
		// view's tag so recycled rows reuse it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_list_item, parent, false);

			holder = new ProductViewHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.imgPic);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.price = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.mapButton = (Button) convertView.findViewById(R.id.btn_map);
			holder.submitButton = (Button) convertView.findViewById(R.id.btn_submit);

			convertView.setTag(holder);

		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		holder.title.setText(product.getTitle());

		holder.price.setText(CommonUtils.formatYuan(product.getPrice()));

		// This runs on every bind, so a recycled ImageView is pointed at the current product's
		// picture.
		loadImage(product.getPicurl(), holder.image);

		holder.submitButton.setVisibility(View.GONE);

		// Fresh listeners are made on each bind so a recycled view never keeps acting on the
		// previous product.
		holder.mapButton.setOnClickListener(new ProductRowClickListener(this, product));

		holder.submitButton.setOnClickListener(new ProductRowClickListener(this, product));

		convertView.setOnClickListener(new ProductRowClickListener(this, product));

		return convertView;
	}

	@Override
	protected List<ProductEntity> createList() {
		return new ArrayList<ProductEntity>();
	}

	/**
	 * Shared by every receipt request; each reply finds its product through the task's attached
	 * data rather than through this field.
	 */
	ResultListener requestCallback = new ReceiptCallback(this);

	void confirmReceipt(ProductEntity product) {

		if (product == null)
			return;

		String id = product.getId();
		if (!CommonUtils.isValidString(id))
			return;

		try {

			String path = "http://club.lanvovio.com/rest/api/freetry_apply/update/id=%s";
			path = String.format(path, id);

			ProductParser parser = new ProductParser();
			NetworkRequestTask task = new NetworkRequestTask(activity, parser);
			task.setListener(requestCallback);

			// Attaching the product lets ReceiptCallback update exactly this entity when the reply
			// arrives.
			task.setData(product);

			/** 输入查询参数 */
			RequestParams params = new RequestParams();
			params.put("url", path);
			params.put("httpmethod", "GET");

			task.setParams(params);
			task.execute(params);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
