package com.melmevex.smartbulb.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * List whose rows can be swiped sideways: a row dragged past a third of its width is reported to
 * the ItemRemoveListener with its direction and position; shorter drags spring back. Taps on rows
 * and on their buttons work as in a plain ListView.
 */
public class SwipeListView extends ListView {

	private ItemRemoveListener removeListener;
	private final int touchSlop;
	private float downX;
	private float downY;
	/**
	 * Stays INVALID_POSITION when the last down missed every row; slideView is then null and no
	 * swipe can start.
	 */
	private int slidePosition = INVALID_POSITION;
	private View slideView;
	private boolean swiping;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRemoveListener(ItemRemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Recorded here because every down passes through dispatch, even one a row's button then
		// takes, so interception and onTouchEvent can both measure from it.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			swiping = false;
			slidePosition = pointToPosition((int) downX, (int) downY);
			slideView = slidePosition == INVALID_POSITION ? null
					: getChildAt(slidePosition - getFirstVisiblePosition());
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean startsSwipe(MotionEvent event) {
		float dx = Math.abs(event.getX() - downX);
		// A swipe needs a row under the down point and a drag longer than the touch slop and wider
		// than it is tall; steeper drags stay list scrolls.
		return slideView != null && dx > touchSlop && dx > Math.abs(event.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Takes the gesture from a row's button once it turns into a sideways drag.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(event)) {
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (!swiping && action == MotionEvent.ACTION_MOVE && startsSwipe(event)) {
			swiping = true;
			// The list stops its own tap and scroll tracking for this gesture.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(event);
		}
		float dx = event.getX() - downX;
		if (action == MotionEvent.ACTION_MOVE) {
			slideView.setTranslationX(dx);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			swiping = false;
			// The row always springs back, removed or not; taking it out of the list is left to
			// the listener.
			slideView.setTranslationX(0);
			// Integer third of the width: a 480 px row needs more than 160 px, so a fifth springs
			// back and a half is reported.
			if (action == MotionEvent.ACTION_UP && Math.abs(dx) > slideView.getWidth() / 3
					&& removeListener != null) {
				removeListener.onItemRemove(dx > 0 ? Direction.RIGHT : Direction.LEFT, slidePosition);
			}
		}
		// Once swiping, every event of the gesture is consumed, so the list neither scrolls nor
		// reports a tap.
		return true;
	}
}
