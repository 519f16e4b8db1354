package com.tordabex.north_beauty_pro;

import android.content.Context;
import android.support.v4.g.ar;
import android.util.AttributeSet;
import android.view.View;

public class ExtendedViewPager extends ar {
	public ExtendedViewPager(Context context) {
		super(context);
	}

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean a(View v, boolean checkV, int dx, int x, int y) {
		// For a TouchImageView the image itself answers, with dx's sign flipped first. Any other
		// view uses the superclass rule.
		if (v instanceof TouchImageView) {
			return ((TouchImageView) v).canScrollHorizontallyBy(-dx);
		} else {
			return super.a(v, checkV, dx, x, y);
		}
	}
}
