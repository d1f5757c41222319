/*
 * Lays out and draws its own text instead of using TextView's layout. setMText splits the text
 * into units: each regex match of letters, digits and the characters . , : / @ _ - is one unit,
 * every other character is a unit of its own, and the units are then sorted with ItemComparator.
 * layoutLines packs the units into lines of the available width and caches the result. onMeasure
 * adds up the line heights, and onDraw paints each line's units from left to right, centring the
 * line when the horizontal gravity is centre.
 */
package com.lanvovio.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自行排版的文本视图：英文单词和数字不拆行，其余逐字换行。
 */
public class MTextView extends TextView {
	private ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private LayoutInfo layout;

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置文本并切分成排版单元：先取出单词，其余字符各成一个单元，再按起点排序
	 */
	public void setMText(CharSequence text) {
		setText(text);
		items.clear();
		// Marks the characters covered by a match so the second pass adds only the leftovers;
		// "ab中c" gives the units "ab", "中" and "c".
		boolean[] inWord = new boolean[text.length()];
		Matcher m = Pattern.compile("[A-Za-z0-9.,:/@_-]+").matcher(text);
		while (m.find()) {
			addItem(text, m.start(), m.end());
			for (int i = m.start(); i < m.end(); i++) {
				inWord[i] = true;
			}
		}
		for (int i = 0; i < text.length(); i++) {
			if (!inWord[i]) {
				addItem(text, i, i + 1);
			}
		}
		Collections.sort(items, new ItemComparator(this));
		// Dropping the cached layout makes layoutLines rebuild on the next measure, even when the
		// width and text size are unchanged.
		layout = null;
		requestLayout();
	}

	private void addItem(CharSequence text, int start, int end) {
		ItemInfo item = new ItemInfo(this);
		item.start = start;
		item.end = end;
		item.text = text.subSequence(start, end);
		items.add(item);
	}

	/**
	 * 按可用宽度把单元排成行，宽度或字号变化时重排
	 */
	private LayoutInfo layoutLines(int width) {
		TextPaint paint = getPaint();
		// Only width and text size are compared, so a change to gravity, spacing or max lines on
		// its own reuses the old layout.
		if (layout != null && layout.width == width && layout.textSize == paint.getTextSize()) {
			return layout;
		}
		LayoutInfo info = new LayoutInfo(this);
		info.lines = new ArrayList<LineInfo>();
		info.width = width;
		info.textSize = paint.getTextSize();
		info.gravity = getGravity();
		info.lineSpacing = getLineSpacingExtra();
		info.maxLines = getMaxLines();
		// getFontMetricsInt(null) returns the font's recommended line spacing, and the extra
		// spacing is added to it.
		int lineHeight = paint.getFontMetricsInt(null) + (int) info.lineSpacing;
		LineInfo line = null;
		int lineWidth = 0;
		for (ItemInfo item : items) {
			boolean newLine = "\n".equals(item.text.toString());
			// Widths are rounded up so the integer sum of a line never falls below the real drawn
			// width.
			int itemWidth = newLine ? 0 : (int) Math.ceil(paint.measureText(item.text, 0, item.text.length()));
			// A new line starts at the first unit, at each "\n", or when a unit would overflow a
			// line that already has content. Because of lineWidth > 0, a unit wider than the whole
			// line is placed alone on an empty line. With width 100, a line at 80 and a unit of 30
			// start a new line, while a unit of 150 on an empty line stays there and overflows.
			if (line == null || newLine || (lineWidth + itemWidth > width && lineWidth > 0)) {
				// Once maxLines lines exist, the remaining units are dropped. getMaxLines reports
				// -1 when no line limit is set, and the size never equals that.
				if (info.lines.size() == info.maxLines) {
					break;
				}
				line = new LineInfo(this);
				line.height = lineHeight;
				info.lines.add(line);
				lineWidth = 0;
				// The "\n" opens the new line but is not stored in it, so two in a row leave an
				// empty line.
				if (newLine) {
					continue;
				}
			}
			line.items.add(item.text);
			line.widths.add(itemWidth);
			lineWidth += itemWidth;
		}
		info.lineCount = info.lines.size();
		layout = info;
		return info;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Padding is subtracted so the layout uses the content width.
		LayoutInfo info = layoutLines(width - getPaddingLeft() - getPaddingRight());
		int height = getPaddingTop() + getPaddingBottom();
		for (LineInfo line : info.lines) {
			height += line.height;
		}
		// The measured width is taken from the spec as it is, whatever its mode; only the height
		// is resolved against the parent's constraint.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int y = getPaddingTop();
		for (LineInfo line : layout.lines) {
			float x = getPaddingLeft();
			if ((layout.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
				int lineWidth = 0;
				for (int w : line.widths) {
					lineWidth += w;
				}
				// With a layout width of 300 and line widths adding up to 200, the line starts 50
				// px past the left padding.
				x += (layout.width - lineWidth) / 2;
			}
			for (int i = 0; i < line.items.size(); i++) {
				CharSequence text = (CharSequence) line.items.get(i);
				// The ascent is negative, so y - fm.ascent puts the baseline where the top of the
				// glyphs lands at y.
				canvas.drawText(text, 0, text.length(), x, y - fm.ascent, paint);
				x += line.widths.get(i);
			}
			y += line.height;
		}
	}
}
