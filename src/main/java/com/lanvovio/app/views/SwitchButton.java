/*
 * A CheckBox that draws itself as a rounded track with a sliding knob. Lifting the finger posts
 * SwitchButtonClickTask, performClick starts a slide, and animateStep moves the knob one frame at
 * a time. When the knob reaches an end, a SwitchButtonCheckTask is posted with the new checked
 * value. While the slide runs, onDraw follows position instead of isChecked.
 */
package com.lanvovio.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.lanvovio.app.utils.DensityUtils;

/**
 * 开关按钮：点击后滑块逐帧滑到另一端，到达后才改变选中状态（并通知监听器）。
 */
public class SwitchButton extends CheckBox {
	boolean animating;
	private float position;
	private float step;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMinWidth(DensityUtils.dipToPx(context, 52));
		setMinHeight(DensityUtils.dipToPx(context, 30));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			post(new SwitchButtonClickTask(this));
		}
		// Every touch is consumed, so the CheckBox's own touch handling never runs, and ACTION_UP
		// acts wherever the finger lifts.
		return true;
	}

	/**
	 * 点击开始滑动动画，动画帧由 SwitchButtonAnimationTask 驱动
	 */
	@Override
	public boolean performClick() {
		// A click during a slide is ignored, so the direction cannot flip halfway.
		if (!animating) {
			position = isChecked() ? 1f : 0f;
			// Each frame moves 0.125, so a full slide takes 8 frames: 0, 0.125 and so on up to 1.
			step = isChecked() ? -0.125f : 0.125f;
			animating = true;
			new SwitchButtonAnimationTask(this).run();
		}
		return true;
	}

	/**
	 * 动画的一帧：滑块到达一端时结束动画并设置选中状态
	 */
	void animateStep() {
		position += step;
		if (position <= 0f || position >= 1f) {
			// Clamps any overshoot to the end. The checked state changes only through the posted
			// task, after the last frame.
			position = position >= 1f ? 1f : 0f;
			animating = false;
			post(new SwitchButtonCheckTask(this, position == 1f));
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float pos = animating ? position : (isChecked() ? 1f : 0f);
		float h = getHeight();
		float w = getWidth();
		rect.set(0, 0, w, h);
		// The track uses the first colour once the knob reaches the halfway point, pos 0.5, and
		// the second colour before that.
		paint.setColor(pos >= 0.5f ? Color.parseColor("#45c01a") : Color.parseColor("#cccccc"));
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob's centre runs from h/2 to w - h/2, and its radius h/2 - 3 leaves a 3-pixel rim.
		// At w 52 and h 30, the centre moves from 15 to 37.
		canvas.drawCircle(h / 2 + pos * (w - h), h / 2, h / 2 - 3, paint);
	}
}
