/*
 * Draws a vertical wheel of values taken from an IntRange adapter and lets the user drag or fling
 * it. Touch events go to a GestureDetector backed by WheelViewGestureListener. A lift the detector
 * does not consume calls snapToNearestItem, which starts the Scroller and posts message 1 to
 * WheelViewScrollHandler. scrollBy and the snap share two pieces of state, scrollOffset and
 * currentItem, and onDraw reads both to place every row. isScrolling makes sure scroll listeners
 * hear start and finish only once per scroll, and every change of item is reported to the change
 * listeners.
 */
package com.lanvovio.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lanvovio.app.adapter.IntRange;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字滚轮：显示5项，中间一项为当前值。
 */
public class WheelView extends View {
	/** 文字大小 */
	public int textSize = 24;
	/** 可见项数 */
	private static final int VISIBLE_ITEMS = 5;

	/**
	 * Must be set before the first measure, because onMeasure, onDraw and scrollBy call into it
	 * without a null check.
	 */
	IntRange adapter;
	int currentItem;
	boolean cyclic;
	/** 当前项偏离中间的像素 */
	int scrollOffset;
	int lastScrollY;
	boolean isScrolling;
	Scroller scroller;
	Handler animationHandler;
	private String label;
	private final GestureDetector gestureDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelValueChangedListener> changingListeners = new ArrayList<OnWheelValueChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new WheelViewGestureListener(this));
		// With long press off, a finger held still keeps producing scroll events instead of being
		// taken as a long press.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		animationHandler = new WheelViewScrollHandler(this);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(IntRange adapter) {
		setAdapter(adapter, currentItem);
	}

	/**
	 * 换数据并保留当前项，超出新范围时取最后一项
	 */
	public void setAdapter(IntRange adapter, int currentItem) {
		this.adapter = adapter;
		// Only the upper end is clamped: item 30 with a 12-value adapter becomes 11, and an empty
		// adapter gives -1. The field is assigned directly, so change listeners are not told.
		this.currentItem = Math.min(currentItem, adapter.size() - 1);
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Setting the same index does nothing; otherwise listeners receive the old and the new
		// index before the redraw.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelValueChangedListener listener : changingListeners) {
				listener.onValueChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelValueChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	int getItemHeight() {
		// The default text size of 24 gives 48 px rows and a preferred height of 240 px for five
		// rows.
		return textSize * 2;
	}

	void setNextMessage(int what) {
		// Pending 0 and 1 messages are dropped first, so only one chain of animation messages is
		// queued at a time.
		removeMessages();
		animationHandler.sendEmptyMessage(what);
	}

	void removeMessages() {
		animationHandler.removeMessages(0);
		animationHandler.removeMessages(1);
	}

	void beginScroll() {
		// The guard makes a scroll start only once, however many scrollBy calls follow it.
		if (!isScrolling) {
			isScrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	void finishScrolling() {
		if (isScrolling) {
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			// The flag is cleared after notifying, and the view is redrawn even when no scroll was
			// running.
			isScrolling = false;
		}
		invalidate();
	}

	/**
	 * 滚动delta像素，每滚过一项高度当前项变一次；不循环时停在两端
	 */
	void scrollBy(int delta) {
		scrollOffset += delta;
		// Integer division truncates toward zero, so only whole rows count. With 48 px rows,
		// currentItem 5 and offset 100, count is 2 and pos is 3, so a positive offset moves to
		// lower indices.
		int count = scrollOffset / getItemHeight();
		int pos = currentItem - count;
		int size = adapter.size();
		if (cyclic) {
			// The double modulo keeps negative positions in 0..size-1: pos -2 with size 12 gives
			// 10.
			pos = (pos % size + size) % size;
		} else if (pos < 0) {
			// At the ends, count is reduced to the rows actually available, so the overshoot stays
			// in scrollOffset. Example: currentItem 1 and offset 100 give pos -1, which becomes
			// pos 0 with count 1, leaving an offset of 52.
			count = currentItem;
			pos = 0;
		} else if (pos >= size) {
			count = currentItem - size + 1;
			pos = size - 1;
		}
		int offset = scrollOffset;
		setCurrentItem(pos);
		// The remainder after the rows actually moved becomes the new offset: 100 - 2*48 = 4 in
		// the first example.
		scrollOffset = offset - count * getItemHeight();
		if (scrollOffset > getHeight()) {
			// Only the positive side is wrapped, which keeps the offset between one and two view
			// heights. With a height of 240, an offset of 500 becomes 500 % 240 + 240 = 260.
			scrollOffset = scrollOffset % getHeight() + getHeight();
		}
		invalidate();
	}

	/**
	 * 停下后滚到最近的一项
	 */
	void snapToNearestItem() {
		// Reset to 0 to match the start y of 0 that the scroller is given below.
		lastScrollY = 0;
		int offset = scrollOffset;
		int itemHeight = getItemHeight();
		// A positive offset needs an earlier item to settle on, and a negative one needs a later
		// item.
		boolean canMove = offset > 0 ? currentItem > 0 : currentItem < adapter.size() - 1;
		if ((cyclic || canMove) && Math.abs(offset) > itemHeight / 2) {
			// Past half a row, the distance shifts by one row toward the neighbour. With 48 px
			// rows, an offset of 30 becomes -18, while an offset of 20 stays 20.
			offset += offset < 0 ? itemHeight : -itemHeight;
		}
		// Distances of 0 or 1 px are not animated, and the scroll ends immediately.
		if (Math.abs(offset) > 1) {
			// Starts a 400 ms scroll over the chosen distance; message 1 hands the animation to
			// the scroll handler.
			scroller.startScroll(0, 0, 0, offset, 400);
			setNextMessage(1);
		} else {
			finishScrolling();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An up event the detector reports as unhandled triggers a snap. Returning true keeps the
		// rest of every gesture coming to this view.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			snapToNearestItem();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		// The width fits digitWidth zeros plus the label, with one text size of padding added.
		float width = paint.measureText("0") * adapter.digitWidth()
				+ (label == null ? 0 : paint.measureText(label)) + textSize;
		setMeasuredDimension(resolveSize((int) width, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		int center = getHeight() / 2;
		paint.setColor(Color.parseColor("#eeeeee"));
		// Pale band behind the centre row, one row high.
		canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int size = adapter.size();
		// Runs i from -3 to 3, one row beyond each edge of the five visible, so rows sliding in
		// during a scroll are already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			String text = adapter.get(cyclic ? (index % size + size) % size : index);
			// Rows for which the adapter returns null are skipped; in the non-cyclic case the
			// index may fall outside 0..size-1.
			if (text == null) {
				continue;
			}
			if (i == 0) {
				paint.setColor(Color.parseColor("#45c01a"));
				if (label != null) {
					text += label;
				}
			} else {
				paint.setColor(Color.GRAY);
			}
			// Row i sits i rows from the centre, shifted by scrollOffset. Because ascent is
			// negative, subtracting half of ascent plus descent centres the glyphs on that line.
			float y = center + i * itemHeight + scrollOffset - (fm.ascent + fm.descent) / 2;
			canvas.drawText(text, getWidth() / 2, y, paint);
		}
	}
}
