/*
 * Lists shops in rows, binding each ShopEntity to a recycled view through ShopViewHolder. Each row
 * shows the shop's picture, name, distance, a news title or address, phone, coupon button and type
 * badge. Taps on the row, the map button, the coupon button and a news title all go to a
 * ShopClickListener for that shop. claimCoupon sends a GET request with the shop as task data;
 * CouponApplyCallback applies the reply and calls showCouponDialog, which draws the code as a
 * barcode and a QR code.
 */
package com.lanvovio.app.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.lanvovio.app.model.CouponEntity;
import com.lanvovio.app.model.ShopEntity;
import com.lanvovio.app.parser.CouponParser;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.UserPrefs;
import com.lanvovio.app.views.VoucherDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家Adapter
 * 
 */
public class ShopAdapter extends BaseListAdapter<ShopEntity> {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions = null;

	public ShopAdapter(Context context) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		displayOptions = ImageOptions.createDefaultOptions();

	}

	private void loadImage(String picurl, ImageView imageView) {
		imageLoader.displayImage(picurl, imageView, displayOptions, new ShopImageListener(this));
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {

		ShopEntity shop = getItem(position);
		if (shop == null)
			return null;

		ShopViewHolder holder;
		// Views are looked up only when a row is inflated; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_list_item, parent, false);

			holder = new ShopViewHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.ivPic);
			holder.badge = (ImageView) convertView.findViewById(R.id.ivCType);
			holder.title = (TextView) convertView.findViewById(R.id.tvShopname);
			holder.distance = (TextView) convertView.findViewById(R.id.tvDistance);
			holder.address = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tel = (TextView) convertView.findViewById(R.id.tvTel);
			holder.mapButton = (Button) convertView.findViewById(R.id.map_btn);
			holder.couponButton = (Button) convertView.findViewById(R.id.coupon_btn);

			convertView.setTag(holder);

		} else {
			holder = (ShopViewHolder) convertView.getTag();
		}

		loadImage(shop.getPicurl(), holder.image);

		holder.title.setText(shop.getShopname());

		holder.distance.setText(CommonUtils.formatDistance(shop.getDistance()));

		// When the shop has a titled news item, the address line shows that title, underlined and
		// clickable; otherwise it shows the plain address.
		if (shop.getNews() != null && CommonUtils.isValidString(shop.getNews().getTitle())) {
			holder.address.setText(shop.getNews().getTitle());
			holder.address.setOnClickListener(new ShopClickListener(this, shop));
			holder.address.getPaint().setFlags(holder.address.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线 
		} else {
			holder.address.setText(shop.getAddress());
			// Listener and underline are reset here because the view may be recycled from a row
			// that showed news.
			holder.address.setOnClickListener(null);
			holder.address.getPaint().setFlags(holder.address.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		}

		if (CommonUtils.isValidString(shop.getTel())) {
			holder.tel.setVisibility(View.VISIBLE);
			holder.tel.setText(shop.getTel());
		} else {
			holder.tel.setVisibility(View.GONE);
		}

		holder.mapButton.setOnClickListener(new ShopClickListener(this, shop));

		if (shop.getCoupon() != null) {

			// A claimed coupon gets a grey claimed label and stays tappable only if a code is
			// stored.
			if (shop.getCoupon().getHaveapply() == 1) {
				holder.couponButton.setVisibility(View.VISIBLE);
				if (CommonUtils.isValidString(shop.getCoupon().getCode())) {
					holder.couponButton.setEnabled(true);
				} else {
					holder.couponButton.setEnabled(false);
				}
				holder.couponButton.setText("已领取");
				holder.couponButton.setTextColor(activity.getResources().getColor(R.color.grey_color));
			} else {
				holder.couponButton.setEnabled(true);
				holder.couponButton.setTextColor(activity.getResources().getColor(R.color.main_red_color));
				// An unclaimed coupon with a price reads as the price followed by the voucher
				// label, e.g. a price of 20 gives "20代金券".
				if (CommonUtils.isValidString(shop.getCoupon().getPrice())) {
					holder.couponButton.setText(shop.getCoupon().getPrice() + "代金券");
				} else {
					holder.couponButton.setText("代金券");
				}
			}
			holder.couponButton.setVisibility(View.VISIBLE);
			holder.couponButton.setOnClickListener(new ShopClickListener(this, shop));
		} else {
			// Without a coupon the button is visible but disabled, so a listener left over from a
			// recycled row does not fire.
			holder.couponButton.setVisibility(View.VISIBLE);
			holder.couponButton.setTextColor(activity.getResources().getColor(R.color.grey_color));
			holder.couponButton.setEnabled(false);
			holder.couponButton.setText("即将发放优惠券");
		}

		// Ctype 1 and 2 each pick a badge drawable; any other value hides the badge and clears its
		// image.
		if (shop.getCtype() == 1) {
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setImageResource(R.drawable.biao_you);
		} else if (shop.getCtype() == 2) {
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setImageResource(R.drawable.biao_cheng);
		} else {
			holder.badge.setVisibility(View.GONE);
			holder.badge.setImageBitmap(null);
		}

		convertView.setOnClickListener(new ShopClickListener(this, shop));

		return convertView;

	}

	@Override
	protected List<ShopEntity> createList() {
		return new ArrayList<ShopEntity>();
	}

	/** 领取优惠券回调接口 */
	ResultListener requestCallback = new CouponApplyCallback(this);

	void claimCoupon(ShopEntity shop) {

		if (shop.getCoupon() == null)
			return;

		String couponId = shop.getCoupon().getId();
		if (!CommonUtils.isValidString(couponId))
			return;

		String sellerId = shop.getId();
		// The username is read from UserPrefs each time this runs, not cached.
		String username = UserPrefs.getInstance().getUsername();

		try {

			String path = "http://club.lanvovio.com/rest/api/coupon_apply/insert/cid=%s&username=%s&sellerid=%s";
			path = String.format(path, couponId, username, sellerId);

			CouponParser parser = new CouponParser();
			NetworkRequestTask task = new NetworkRequestTask(activity, parser);
			task.setListener(requestCallback);

			// Attaching the shop lets CouponApplyCallback update this same entity and pass it to
			// showCouponDialog.
			task.setData(shop);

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

	void showCouponDialog(boolean justClaimed, ShopEntity shop) {

		VoucherDialog dialog = new VoucherDialog(activity, R.style.MyDialog);
		dialog.setTitle("Custom Dialog");
		// Dialog content is created when the dialog is first shown, so show runs before initViews
		// and before the code is drawn.
		dialog.show();

		dialog.initViews();

		CouponEntity coupon = shop.getCoupon();
		String code = coupon.getCode();

		dialog.showBarcode(code);
		dialog.showQrCode(code);

		// true shows the award view with the shop name, as used right after a successful claim;
		// false shows the plain voucher.
		if (justClaimed) {
			dialog.showAwardResult(shop.getShopname(), code, coupon.getPrice(), coupon.getDiedline());
		} else {
			dialog.showVoucher(code, coupon.getPrice(), coupon.getDiedline());
		}

	}

}
