/*
 * Extends ViewPager so that a TouchImageView child answers the horizontal-scroll check itself, and
 * page swipes start only when that view reports it cannot scroll by the drag; other views use
 * ViewPager's own check.
 */
package com.tordabex.north_beauty_pro;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ExtendedViewPager extends ViewPager {
	public ExtendedViewPager(Context context) {
		super(context);
	}

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof TouchImageView) {
			return ((TouchImageView) v).canScrollHorizontallyBy(-dx);
		} else {
			return super.canScroll(v, checkV, dx, x, y);
		}
	}
}
