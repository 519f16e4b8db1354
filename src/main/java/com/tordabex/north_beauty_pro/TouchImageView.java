/*
 * Places the drawable through one Matrix: fitImage resets it to a centred fit whenever the
 * drawable or the view size changes, pinch and drag steps post scale and translate onto it, and
 * keepInBounds then shifts it so no gap shows. zoom is the scale relative to that fit and is reset
 * along with it. canScrollHorizontallyBy reads the same mapped bounds, so whatever contains the
 * view can ask whether a horizontal drag still has image to pan.
 */
package com.tordabex.north_beauty_pro;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The pager page's image: it is fitted to the view, a pinch zooms it (up to 4x), a drag pans the
 * zoomed image within its bounds, and a tap still reaches the click listener.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private final Matrix matrix = new Matrix();
	private float zoom = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The target zoom is clamped first, then the matrix is scaled by the ratio
						// from the old zoom to the new one. Example: zoom 3 with factor 2 gives
						// newZoom 4 and a ratio of 4/3, while at zoom 4 any spread gives a ratio
						// of 1.
						float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
						matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
						zoom = newZoom;
						keepInBounds();
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous position minus the current one, so it is negated to
				// move the image with the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				keepInBounds();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Shows the whole image centred in the view, unzoomed. */
	private void fitImage() {
		Drawable d = getDrawable();
		// Before layout the view is 0 by 0, so the fit waits for onSizeChanged.
		if (d == null || getWidth() == 0 || getHeight() == 0)
			return;
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	private RectF imageBounds() {
		Drawable d = getDrawable();
		RectF bounds = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(bounds);
		return bounds;
	}

	/** Centres an axis that fits in the view; otherwise leaves no gap at either edge. */
	private void keepInBounds() {
		if (getDrawable() == null)
			return;
		RectF b = imageBounds();
		matrix.postTranslate(correction(b.left, b.right, getWidth()), correction(b.top, b.bottom, getHeight()));
		// The view shows matrix changes only once the matrix is passed here.
		setImageMatrix(matrix);
	}

	private static float correction(float start, float end, float size) {
		if (end - start <= size)
			return (size - end - start) / 2;
		if (start > 0)
			return -start;
		// The image is wider than the view, so a right gap closes by shifting right. Example: view
		// 320 and image -400 to 240 give a shift of 80.
		return end < size ? size - end : 0;
	}

	/**
	 * Whether the zoomed image can still pan: a positive direction asks for more image on the
	 * right, a negative one for more on the left.
	 */
	public boolean canScrollHorizontallyBy(int direction) {
		if (getDrawable() == null || direction == 0)
			return false;
		RectF b = imageBounds();
		// The 0.5 px margin keeps float rounding at a flush edge from counting as room to pan.
		return direction < 0 ? b.left < -0.5f : b.right > getWidth() + 0.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress())
			gestureDetector.onTouchEvent(event);
		// Every event is consumed so the rest of the gesture keeps arriving. super is not called,
		// so the view's own tap handling does not run; onSingleTapUp calls performClick instead.
		return true;
	}
}
