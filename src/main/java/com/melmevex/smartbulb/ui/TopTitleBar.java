/*
 * Custom title bar. Each constructor inflates a layout into this RelativeLayout and binds a left
 * text view, a title text view and a right button. By default the right button finishes the
 * hosting activity. The setters then change the text, background, visibility and click handler of
 * these three views, and each one works directly on the view bound during construction.
 */
package com.melmevex.smartbulb.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevex.bluesky.R;

public class TopTitleBar extends RelativeLayout {

	private TextView leftTextView;
	private TextView titleTextView;
	private Button rightButton;

	public TopTitleBar(Context context) {
		super(context);
		initViews();
	}

	public TopTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	public TopTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}

	
	private void initViews() {
		// Inflating with this view as root attaches the layout's children directly to the bar, so
		// the findViewById calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.top_titlebar_layout,
				this);

		leftTextView = (TextView) findViewById(R.id.title_image);
		titleTextView = (TextView) findViewById(R.id.title_text);
		rightButton = (Button) findViewById(R.id.title_button);

		// This is only the default action. setButtonAction replaces it, because a view keeps a
		// single click listener.
		rightButton.setOnClickListener(new TitleBarBackListener(this));
	}

	public void setButtonVisible(boolean show) {
		// Uses GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
		rightButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}


	public void setButtonAction(View.OnClickListener action) {
		rightButton.setOnClickListener(action);
	}


	
	public void setButtonText(int resId) {
		rightButton.setText(resId);
	}

	public void setButtonText(String text) {
		rightButton.setText(text);
	}


	public void setLeftTextAction(View.OnClickListener action) {
		leftTextView.setOnClickListener(action);
	}



	public void setTitleText(int resId) {
		titleTextView.setText(resId);
	}


	public void setTitleText(String text) {
		titleTextView.setText(text);
	}


	// set the background drawable of the right button
	public void setRightBackground(int resBackground) {
		rightButton.setBackgroundResource(resBackground);
	}


	public void setLeftBackground(int bg) {
		leftTextView.setBackgroundResource(bg);
	}


	public void setLeftText(int resId) {
		leftTextView.setText(resId);
	}

}
