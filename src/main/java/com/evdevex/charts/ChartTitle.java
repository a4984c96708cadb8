/*
 * A TextView used as the chart title that asks the chart's root layout to lay out again whenever
 * its text changes, so the space given to the title follows its content. Each constructor calls
 * init to register the watcher, and only onTextChanged acts.
 */
package com.evdevex.charts;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChartTitle extends TextView {

	SfChart area;

    public ChartTitle(Context context) {
        super(context);
        init();
    }

    public ChartTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				updateLayout();
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
    }

	void updateLayout() {
		// Text changes before the title is attached to a chart with a root layout do nothing.
		if (area != null && area.mRootLayout != null) {
			area.mRootLayout.requestLayout();
		}
	}

}
