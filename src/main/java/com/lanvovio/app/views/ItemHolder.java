package com.lanvovio.app.views;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovio.app.R;

class ItemHolder {
    private View itemView;
    private Drawable image;
    private String text;

    ItemHolder(View itemView, Drawable image, String text) {
        this.itemView = itemView;
        this.image = image;
        this.text = text;
    }

    /**
     * selected only sets the selected state of item_info. The text and image come from this holder's
     * fields.
     */
    public void bind(boolean selected) {
        ((TextView) itemView.findViewById(R.id.item_text)).setText(text);
        ((ImageView) itemView.findViewById(R.id.item_img)).setImageDrawable(image);
        itemView.findViewById(R.id.item_info).setSelected(selected);
    }
}
