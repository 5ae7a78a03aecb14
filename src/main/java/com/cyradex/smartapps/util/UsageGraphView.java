/*
 * Keeps a date-ordered copy of the points that setData gives it, along with a unit label and three
 * paints set up in init. setData sorts the points, stores them, and asks for a new layout and a
 * redraw. onMeasure asks for 300 by 240 dp unless the parent dictates otherwise. onDraw insets a
 * plot area that leaves room for the scale and month labels, and scales each bar against the
 * largest value.
 */
package com.cyradex.smartapps.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Draws the points of a usage time series (date -> kWh) as bars, oldest on the left, with the
 * month of each bar under it and the largest value at the top of the scale.
 */
public class UsageGraphView extends View {

	private List<Date> dates = new ArrayList<Date>();
	private List<Double> values = new ArrayList<Double>();
	private String unit = "kWh";
	private final Paint barPaint = new Paint();
	private final Paint axisPaint = new Paint();
	private final Paint textPaint = new Paint();
	private final SimpleDateFormat labelFormat = new SimpleDateFormat("MM/yy", Locale.US);

	public UsageGraphView(Context context) {
		super(context);
		init();
	}

	public UsageGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		barPaint.setColor(Color.rgb(51, 122, 183));
		barPaint.setStyle(Paint.Style.FILL);
		axisPaint.setColor(Color.DKGRAY);
		axisPaint.setStrokeWidth(Math.max(1f, density));
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(11 * density);
	}

	/**
	 * Sets the points to draw; the two lists are read in step, and the points are drawn in the
	 * order of their dates.
	 */
	public void setData(List<Date> pointDates, List<Double> pointValues, String unit) {
		// This is an insertion sort of indices: each point goes after every earlier one whose date
		// is not after its own, so equal dates keep their input order. Only the first min(size)
		// pairs are read. For example, dates Mar, Jan, Feb give order [1, 2, 0].
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < pointDates.size() && i < pointValues.size(); i++) {
			int at = 0;
			while (at < order.size() && !pointDates.get(order.get(at)).after(pointDates.get(i))) {
				at++;
			}
			order.add(at, i);
		}
		// New lists are built, so the caller's lists are only read.
		dates = new ArrayList<Date>();
		values = new ArrayList<Double>();
		for (Integer i : order) {
			dates.add(pointDates.get(i));
			values.add(pointValues.get(i));
		}
		// A null unit keeps the previous one, which is "kWh" at first.
		if (unit != null) {
			this.unit = unit;
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (300 * density), widthMeasureSpec);
		int height = resolveSize((int) (240 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float textHeight = textPaint.getTextSize();
		// The left margin is wide enough for a five-digit scale label.
		float left = getPaddingLeft() + textPaint.measureText("00000") + 6 * density;
		float top = getPaddingTop() + textHeight + 4 * density;
		float right = getWidth() - getPaddingRight() - 4 * density;
		float bottom = getHeight() - getPaddingBottom() - textHeight - 8 * density;
		// A view too small for a plot area draws nothing.
		if (right <= left || bottom <= top) {
			return;
		}

		double max = 0;
		for (Double v : values) {
			if (v != null && v > max) {
				max = v;
			}
		}
		// No points, or only null or zero values, give 1, so the division below never divides by
		// zero and every bar has zero height.
		if (max <= 0) {
			max = 1;
		}

		// Axes and the scale: 0 at the bottom, the largest value at the top
		canvas.drawLine(left, top, left, bottom, axisPaint);
		canvas.drawLine(left, bottom, right, bottom, axisPaint);
		canvas.drawText(unit, getPaddingLeft(), getPaddingTop() + textHeight, textPaint);
		canvas.drawText(formatValue(max), getPaddingLeft(), top + textHeight, textPaint);
		canvas.drawText("0", getPaddingLeft(), bottom, textPaint);

		int count = values.size();
		if (count == 0) {
			return;
		}
		// Each point gets an equal slot, and its bar is 60% of the slot, centred in it. For
		// example, a 300 px area with 12 points gives slot 25, bar 15 and a 5 px offset.
		float slot = (right - left) / count;
		float barWidth = slot * 0.6f;
		// Month labels are thinned out so they do not overlap
		float labelWidth = textPaint.measureText("00/00") + 4 * density;
		// This is how many slots one label needs. For example, label width 40 over slot 25 gives
		// ceil(1.6) = 2, so every second bar is labelled.
		int labelStep = Math.max(1, (int) Math.ceil(labelWidth / slot));
		for (int i = 0; i < count; i++) {
			double v = values.get(i) == null ? 0 : values.get(i);
			float x = left + slot * i + (slot - barWidth) / 2;
			// The bar height is the value's fraction of the largest value, times the plot height.
			float barTop = bottom - (float) (v / max) * (bottom - top);
			canvas.drawRect(x, barTop, x + barWidth, bottom, barPaint);
			if (i % labelStep == 0) {
				String label = labelFormat.format(dates.get(i));
				float lx = left + slot * i + (slot - textPaint.measureText(label)) / 2;
				canvas.drawText(label, lx, bottom + textHeight + 4 * density, textPaint);
			}
		}
	}

	/**
	 * Whole numbers drop the decimals, so 1200.0 gives "1200" and 12.34 gives "12.3".
	 */
	private String formatValue(double v) {
		if (v == Math.floor(v)) {
			return String.valueOf((long) v);
		}
		return String.format(Locale.US, "%.1f", v);
	}
}
