/*
 * List adapter for notices that binds title and content into a reused row and turns the last text
 * view into an underlined link. Only the notice id reaches the link's listener, which opens the
 * notice list screen with it.
 */
package com.lanvovio.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.image.ImageOptions;
import com.lanvovio.app.model.NotifyEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NotifyListAdapter extends BaseListAdapter<NotifyEntity> {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;

	public NotifyListAdapter(Context context) {
		super(context);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.displayOptions = ImageOptions.createDefaultOptions();
	}

	@Override
	protected List<NotifyEntity> createList() {
		return new ArrayList<NotifyEntity>();
	}

	@Override
	protected View createView(int position, View convertView, ViewGroup parent) {
		NotifyEntity item = getItem(position);
		// A position past the rows yields no view.
		if (item == null)
			return null;
		NotifyHolder holder = null;
		// Views are inflated only when nothing is recycled; otherwise the tag must hold a
		// NotifyHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notify_home_list_item, parent, false);
			holder = new NotifyHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.content = (TextView) convertView.findViewById(R.id.tvContent);
			holder.moreLink = (TextView) convertView.findViewById(R.id.tvMore);
			convertView.setTag(holder);
		} else {
			holder = (NotifyHolder) convertView.getTag();
		}
		holder.title.setText(item.getTitle());
		holder.content.setText(item.getContent());
		// The link label is fixed text, set on every bind whatever the notice.
		holder.moreLink.setText("更多");
		// The underline flag is ORed into the paint's existing flags, so the others are kept;
		// anti-aliasing is then switched on as well.
		holder.moreLink.getPaint().setFlags(holder.moreLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		holder.moreLink.getPaint().setAntiAlias(true);
		// The listener captures the id at bind time, so a recycled row links to the notice it
		// currently shows.
		holder.moreLink.setOnClickListener(new NotifyMoreClickListener(this, item.getId()));
		return convertView;
	}

}
