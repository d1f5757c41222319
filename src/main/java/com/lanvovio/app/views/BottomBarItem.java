/*
 * Holds one bottom bar tab's label, its normal and selected icons and its inflated view, and
 * restyles that view on request. updateSelected swaps the icon and text color and sets the
 * selected state on the text and background views. updateBadge draws an unread count into a bitmap
 * shown in a tag image. Colors are read through the owning BottomBar's context field, so that
 * context must be set before updateSelected runs.
 */
package com.lanvovio.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.utils.DensityUtils;

class BottomBarItem {
	final BottomBar bottomBar;
	
	private final int position;
	private final String text;
	private final Drawable normalIcon;
	private final Drawable selectedIcon;
	private final View itemView;

	public BottomBarItem(BottomBar bottomBar, int position, String text, Drawable normalIcon, Drawable selectedIcon,
			View itemView) {
		this.bottomBar = bottomBar;
		this.position = position;
		this.text = text;
		this.normalIcon = normalIcon;
		this.selectedIcon = selectedIcon;
		this.itemView = itemView;
	}

	/**
	 * Looks up the child views on every call, so the item view must contain bottom_txt,
	 * bottom_item and bottom_img. Setting selected on the text and background lets any selector
	 * resources in them react, while the icon and color are set directly here.
	 */
	public void updateSelected(boolean isSelected) {
		TextView textView = (TextView) itemView.findViewById(R.id.bottom_txt);
		textView.setText(text);
		textView.setSelected(isSelected);
		View itemBg = itemView.findViewById(R.id.bottom_item);
		itemBg.setSelected(isSelected);

		ImageView imageView = (ImageView) itemView.findViewById(R.id.bottom_img);

		if (isSelected) {
			imageView.setImageDrawable(selectedIcon);
			textView.setTextColor(bottomBar.context.getResources().getColor(R.color.main_red_color));
		} else {
			imageView.setImageDrawable(normalIcon);
			textView.setTextColor(bottomBar.context.getResources().getColor(R.color.grey_color));
		}
	}

	public View getItemView() {
		return this.itemView;
	}
	
	/**
	 * A count of zero or less clears the tag image and its background. A positive count is drawn
	 * as white text on a new bitmap, shown over the i_msg background. Any exception, including a
	 * missing tag view, is caught and only printed.
	 */
	public void updateBadge(int badge,Context context){
		try{
			if(itemView !=null){
				ImageView imgTag = (ImageView)itemView.findViewById(R.id.bottom_tag_update);
				if(badge <=0){
					imgTag.setImageBitmap(null);
					imgTag.setBackgroundDrawable(null);
				}else{
					// The bitmap is 26dp on each side, converted to pixels for this context.
					int w = DensityUtils.dipToPx(context, 26f);
					int h = DensityUtils.dipToPx(context, 26f);
					Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas();
					canvas.setBitmap(bmp);
					Paint p = new Paint();
					p.setAntiAlias(true);
					// 透明白色
					p.setColor(0x00FFFFFF);
					int l = DensityUtils.dipToPx(context, 2f);
					int r = DensityUtils.dipToPx(context, 26f);
					int t = DensityUtils.dipToPx(context, 2f);
					int b = DensityUtils.dipToPx(context, 26f);
					int rx = DensityUtils.dipToPx(context, 10f);
					int ry = DensityUtils.dipToPx(context, 10f);
					canvas.drawRoundRect(new RectF(l,t,r,b), rx, ry, p);
					p.setStyle(Paint.Style.FILL);
					p.setColor(Color.WHITE);
					// Font size and start point shrink as the digits grow. One digit is drawn at
					// 16dp from x=8dp, two digits at 13dp from x=6dp, and 100 or more shows the
					// fixed text 99+ at 11dp from x=4dp. y is the text baseline, 18dp or 17dp
					// down.
					if(badge < 10){
						int txtSize = DensityUtils.dipToPx(context, 16f);
						int x = DensityUtils.dipToPx(context, 8f);
						int y = DensityUtils.dipToPx(context, 18f);
						p.setTextSize(txtSize);
						canvas.drawText(""+badge, x,y, p);
					}else if(badge < 100){
						int txtSize = DensityUtils.dipToPx(context, 13f);
						int x = DensityUtils.dipToPx(context, 6f);
						int y = DensityUtils.dipToPx(context, 17f);
						p.setTextSize(txtSize);
						canvas.drawText(""+badge, x,y, p);
					}else{
						int txtSize = DensityUtils.dipToPx(context, 11f);
						int x = DensityUtils.dipToPx(context, 4f);
						int y = DensityUtils.dipToPx(context, 17f);
						p.setTextSize(txtSize);
						canvas.drawText("99+", x,y, p);
					}
					if(badge > 0){
						imgTag.setImageBitmap(bmp);
						imgTag.setBackgroundResource(R.drawable.i_msg);
					}else{
						imgTag.setImageBitmap(null);
						imgTag.setBackgroundDrawable(null);
					}
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
}
