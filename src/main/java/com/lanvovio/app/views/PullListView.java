/*
 * A ListView whose first header row holds a refresh tip. Construction adds the wrapped tip as a
 * header that cannot be selected and carries no data object, then attaches PullListLayoutListener.
 * headerView and headerHeight are package-private for that listener. onRefreshComplete only hides
 * the tip; nothing in this class shows it again.
 */
package com.lanvovio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表。第一个表头是刷新提示，刷新完成后收起；提示的高度在首次布局后量出。
 */
public class PullListView extends ListView {
	View headerView;
	int headerHeight;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView tip = new TextView(context);
		tip.setText("正在刷新...");
		tip.setGravity(Gravity.CENTER);
		headerView = tip;
		// 提示包在一层布局里，隐藏后这一行的高度为0
		LinearLayout header = new LinearLayout(context);
		header.addView(tip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The null data and false make this row return no item and ignore selection.
		addHeaderView(header, null, false);
		getViewTreeObserver().addOnGlobalLayoutListener(new PullListLayoutListener(this));
	}

	/**
	 * 刷新完成，收起刷新提示
	 */
	public void onRefreshComplete() {
		headerView.setVisibility(View.GONE);
	}
}
