/*
 * Shows one free-trial item fetched by id and keeps its claim button in step with the item's
 * state. onPreInit reads the "id" and "name" extras, and createContentView inflates the layout and
 * binds the views that showItem later fills. initData registers a GET request parsed by
 * ItemListParser. onHttpResult renders the first list entry and registers the action receiver.
 * onApplySucceeded then disables the button when an apply for the same id is reported.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvovio.app.R;
import com.lanvovio.app.model.ItemEntity;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.parser.ItemListParser;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.views.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ItemInfoActivity extends BaseHttpActivity {
	Activity activity;

	private View rootView;
	private ImageView picView;
	private TextView titleView;
	private TextView priceView;
	private TextView numView;
	private TextView descView;
	private Button getButton;
	private Button mapButton;
	private TextView telView;

	private String itemId = "";
	private String itemName = "";

	@Override
	public void onPreInit() {
		super.onPreInit();
		activity = this;
		itemId = getIntent().getStringExtra("id");
		itemName = getIntent().getStringExtra("name");

		// A missing or empty name falls back to a fixed title, so the title bar is never blank.
		if (TextUtils.isEmpty(itemName)) {
			itemName = "商品详情";
		}
	}

	@Override
	public void onTitleBarCreated(TitleBar titleBar) {
		titleBar.setMiddleText(itemName);
	}

	public void showItem(ItemEntity item) {
		// 显示商品详情
		ImageLoader.getInstance().displayImage(item.getPicurl(), picView);
		titleView.setText(item.getTitle());
		descView.setText(item.getContent());
		int num = item.getNum();
		int apply = item.getHaveapply();
		int state = item.getStatus();

		numView.setText("剩余" + num + "件");

		// A null or non-numeric price makes parseDouble throw. The catch then skips the whole
		// price block, so the claim button keeps its layout state and gets no listener, while the
		// map button below is still wired.
		try {
			double amount = Double.parseDouble(item.getPrice());

			// A price of zero or less switches to a phone-only view, hiding stock, price and the
			// claim button.
			if (amount <= 0) {
				numView.setVisibility(View.GONE);
				priceView.setVisibility(View.GONE);
				getButton.setVisibility(View.GONE);
				telView.setVisibility(View.VISIBLE);
				if (CommonUtils.isValidString(item.getTel())) {
					telView.setText(item.getTel());
					telView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				} else {
					telView.setText("暂时商家电话");
				}

			} else {
				telView.setVisibility(View.GONE);

				getButton.setVisibility(View.VISIBLE);
				priceView.setVisibility(View.VISIBLE);
				numView.setVisibility(View.VISIBLE);
				priceView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				priceView.setText("￥ " + item.getPrice());

				// Checks run in order: already applied, then stock, then status. Example:
				// haveapply 0, num 3, status 1 gives an enabled red button. num 0 gives a disabled
				// grey one whatever the status. num 3 with status 2 hides the button.
				if (apply == 1) {
					getButton.setEnabled(false);
					getButton.setText("已领取");
					getButton.setTextColor(activity.getResources().getColor(
							R.color.main_grey_color));
				} else {
					if (num <= 0) {
						getButton.setEnabled(false);

						getButton.setText("米有了");
						getButton.setTextColor(activity.getResources()
								.getColor(R.color.main_grey_color));
					} else if (state == 0 || state == 1) {
						getButton.setEnabled(true);
						getButton.setText("免费领取");
						getButton.setTextColor(activity.getResources()
								.getColor(R.color.main_red_color));
					} else {
						getButton.setVisibility(View.GONE);
					}
				}

				getButton.setOnClickListener(new ItemInfoClickListener(
						ItemInfoActivity.this, item));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mapButton.setOnClickListener(new ItemInfoClickListener(
				ItemInfoActivity.this, item));
	}

	@Override
	public void initData() {
		String url = String.format(
				"http://club.lanvovio.com/rest/api/freetry/list/id=%s", itemId);
		setRequest(url, new ItemListParser());
	}

	@Override
	public void onHttpResult(TaskResult result) {
		LogUtils.debug("ItemInfoActivity", "onTaskFinished......................");
		// A null result leaves the screen unchanged, with no toast and no finish.
		JsonDataList obj = (JsonDataList) result.data;
		if (obj != null) {

			ItemEntity item = null;
			List items = obj.getList();
			if (items != null && items.size() > 0) {
				item = (ItemEntity) items.get(0);
			}

			// Error code 0 with an empty list falls through to the last branch and closes the
			// screen. The action receiver is registered only after a successful render.
			if (item != null && obj.getErrorCode() == 0) {
				showItem(item);

				registerActionReceiver();
			} else if (obj.getErrorCode() == 500002) {
				Toast.makeText(activity, "商品不存在!", Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				Toast.makeText(activity, "请求失败!", Toast.LENGTH_SHORT).show();
				activity.finish();
			}

		}
	}

	@Override
	public View createContentView() {
		rootView = LayoutInflater.from(this).inflate(
				R.layout.activity_iteminfo, null);
		picView = (ImageView) rootView.findViewById(R.id.ivPic);
		titleView = (TextView) rootView.findViewById(R.id.tvTitle);
		priceView = (TextView) rootView.findViewById(R.id.tvPrice);
		numView = (TextView) rootView.findViewById(R.id.tvNum);
		descView = (TextView) rootView.findViewById(R.id.tvDesc);
		getButton = (Button) rootView.findViewById(R.id.get_btn);
		mapButton = (Button) rootView.findViewById(R.id.map_btn);
		telView = (TextView) rootView.findViewById(R.id.tel_tv);

		return rootView;
	}

	@Override
	public void onApplySucceeded(String id) {
		// Only the item shown here is updated; notices for other ids are ignored.
		if (itemId.equals(id)) {
			if (getButton != null) {
				getButton.setEnabled(false);
				getButton.setText("已领取");
				getButton.setTextColor(activity.getResources().getColor(
						R.color.main_grey_color));
			}
		}
	}

}
