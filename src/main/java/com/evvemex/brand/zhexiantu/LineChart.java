/*
 * Draws a static line chart on a Canvas from a LineData. It finds the value range over all
 * entries, lays out a plot area between the y labels, the x labels and the legend, then draws the
 * background, grid, labels, each data set's path with circles and value texts, the legend and the
 * description. setData and clear invalidate the view; the other setters only store options for the
 * next draw. animateX moves phase from 0 to 1, and onDraw clips the lines to that share of the
 * plot width.
 */
package com.evvemex.brand.zhexiantu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Line chart: grid, axis labels, one line with circles per data set, legend and description.
 * Sizes (grid width, line width, circle size, legend form size) are in dp.
 */
public class LineChart extends View {

	/**
	 * gridPaint draws the grid and the border, paint is reused for the background, lines, circles
	 * and legend forms, and textPaint draws every text; each section sets style, colour and
	 * alignment before it draws.
	 */
	private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * At most two decimals and no trailing zeros: 2.5 prints as 2.5 and 3.0 as 3.
	 */
	private final DecimalFormat format = new DecimalFormat("0.##");
	private final Legend legend = new Legend();
	private final YLabels yLabels = new YLabels();
	private final XLabels xLabels = new XLabels();
	private final float density;
	private LineData data;
	private String description = "";
	private String noDataText = "No chart data available.";
	private boolean startAtZero = true, drawYValues = true, drawBorder;
	private boolean drawVerticalGrid = true, drawHorizontalGrid = true, drawGridBackground = true;
	/** Share of the chart width the lines are drawn over, 0..1; animateX runs it up. */
	private float phase = 1f;

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(Color.GRAY);
		// The grid stroke starts at 1 dp, the same as setGridWidth(1).
		gridPaint.setStrokeWidth(density);
		textPaint.setTextSize(10f * density);
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	public void setDrawYValues(boolean draw) {
		this.drawYValues = draw;
	}

	public void setDrawBorder(boolean draw) {
		this.drawBorder = draw;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNoDataTextDescription(String text) {
		this.noDataText = text;
	}

	public void setDrawVerticalGrid(boolean draw) {
		this.drawVerticalGrid = draw;
	}

	public void setDrawHorizontalGrid(boolean draw) {
		this.drawHorizontalGrid = draw;
	}

	public void setDrawGridBackground(boolean draw) {
		this.drawGridBackground = draw;
	}

	public void setGridColor(int color) {
		gridPaint.setColor(color);
	}

	public void setGridWidth(float width) {
		gridPaint.setStrokeWidth(width * density);
	}

	// The chart takes no touch gestures, so the four gesture settings change nothing.
	public void setTouchEnabled(boolean enabled) {
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	public YLabels getYLabels() {
		return yLabels;
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	/**
	 * Draws the lines from left to right over the given time.
	 */
	public void animateX(int durationMillis) {
		// Each call starts its own animator, and every update writes phase and redraws.
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	/**
	 * Drops the data; the chart then shows the no-data text.
	 */
	public void clear() {
		data = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float pad = 8f * density, textSize = textPaint.getTextSize();
		// Without data or x values, only the centred no-data text is drawn.
		if (data == null || data.xVals.isEmpty()) {
			textPaint.setColor(Color.BLACK);
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
			return;
		}

		// With values from 5 to 20 and startAtZero on, the range becomes 0 to 20.
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (LineDataSet set : data.dataSets) {
			for (Entry e : set.entries) {
				min = Math.min(min, e.value);
				max = Math.max(max, e.value);
			}
		}
		if (startAtZero) {
			min = Math.min(0f, min);
		}
		// A flat range would make the divisions below divide by zero; all values at 4 with
		// startAtZero off give min 4 and max 5.
		if (max <= min) {
			max = min + 1f;
		}

		// At least two labels, so count - 1 is never zero; 6 labels over 0 to 20 read 0, 4, 8, 12,
		// 16, 20.
		int count = Math.max(2, yLabels.labelCount);
		String[] yTexts = new String[count];
		float yTextWidth = 0f;
		for (int i = 0; i < count; i++) {
			yTexts[i] = format.format(min + (max - min) * i / (count - 1));
			yTextWidth = Math.max(yTextWidth, textPaint.measureText(yTexts[i]));
		}
		// The left edge leaves room for the widest y label plus half a pad, and the top leaves
		// half a text height for the top label.
		float left = pad + yTextWidth + pad / 2, right = getWidth() - pad, top = pad + textSize / 2;
		// Below the plot go the x label line, a pad, the legend row sized by the larger of form
		// size and text size, and the bottom pad.
		float bottom = getHeight() - pad - Math.max(legend.formSize * density, textSize) - pad - textSize - pad / 2;
		float height = bottom - top;
		int xCount = data.xVals.size();
		// Points are spread evenly: 5 x values over 400 px give a step of 100, and a single x
		// value gets step 0 and sits in the middle.
		float xStep = xCount > 1 ? (right - left) / (xCount - 1) : 0f;
		float xStart = xCount > 1 ? left : (left + right) / 2;

		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(left, top, right, bottom, paint);
		}

		textPaint.setColor(yLabels.textColor);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < count; i++) {
			// i = 0 is the bottom line with the min label, and i = count - 1 is the top line with
			// the max label.
			float y = bottom - height * i / (count - 1);
			if (drawHorizontalGrid) {
				canvas.drawLine(left, y, right, y, gridPaint);
			}
			// The baseline moves down a third of the text size so the text sits near the middle of
			// the line.
			canvas.drawText(yTexts[i], left - pad / 2, y + textSize / 3, textPaint);
		}

		textPaint.setColor(xLabels.textColor);
		textPaint.setTextAlign(Paint.Align.CENTER);
		float xTextWidth = 0f;
		for (String label : data.xVals) {
			if (label != null) {
				xTextWidth = Math.max(xTextWidth, textPaint.measureText(label));
			}
		}
		// Only every skip-th label is drawn, so that neighbouring labels do not overlap.
		int skip = xStep > 0 ? Math.max(1, (int) Math.ceil((xTextWidth + pad / 2) / xStep)) : 1;
		// With labels 50 px wide, a pad of 16 px and a step of 20 px, skip is ceil(58 / 20) = 3,
		// so labels 0, 3, 6 and so on are drawn, while grid lines are still drawn at every x.
		for (int i = 0; i < xCount; i++) {
			float x = xStart + xStep * i;
			if (drawVerticalGrid) {
				canvas.drawLine(x, top, x, bottom, gridPaint);
			}
			if (i % skip == 0 && data.xVals.get(i) != null) {
				canvas.drawText(data.xVals.get(i), x, bottom + pad / 2 + textSize, textPaint);
			}
		}

		if (drawBorder) {
			canvas.drawRect(left, top, right, bottom, gridPaint);
		}

		canvas.save();
		// The clip covers the animated share of the width plus a pad, so circles at the edge stay
		// whole; at phase 0.5 with xStart 60 and right 460 the clip ends at 260 + pad.
		canvas.clipRect(0f, 0f, xStart + (right - xStart) * phase + pad, getHeight());
		for (LineDataSet set : data.dataSets) {
			float[] points = new float[set.entries.size() * 2];
			Path path = new Path();
			for (int i = 0; i < set.entries.size(); i++) {
				Entry e = set.entries.get(i);
				// An entry's x comes from its xIndex, not its list position, so entries may skip x
				// values; y maps min to bottom and max to top.
				points[2 * i] = xStart + xStep * e.xIndex;
				points[2 * i + 1] = bottom - height * (e.value - min) / (max - min);
				if (i == 0) {
					// The first entry starts the path; a set with no entries draws an empty path
					// and no circles.
					path.moveTo(points[0], points[1]);
				} else {
					path.lineTo(points[2 * i], points[2 * i + 1]);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.color);
			paint.setStrokeWidth(set.lineWidth * density);
			canvas.drawPath(path, paint);

			float radius = set.circleSize * density;
			paint.setStyle(set.circleFilled ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(set.circleColor);
			// Circle outlines use a fixed 1 dp stroke, whatever the line width.
			paint.setStrokeWidth(density);
			textPaint.setColor(set.color);
			for (int i = 0; i < set.entries.size(); i++) {
				canvas.drawCircle(points[2 * i], points[2 * i + 1], radius, paint);
				// Value texts are drawn in the set's colour, half a pad above the top of the
				// circle.
				if (drawYValues) {
					canvas.drawText(format.format(set.entries.get(i).value), points[2 * i],
							points[2 * i + 1] - radius - pad / 2, textPaint);
				}
			}
		}
		canvas.restore();

		// Legend entries run left to right on the bottom baseline: a circle of the form size, half
		// a pad, the label, then a full pad before the next entry.
		float baseline = getHeight() - pad, x = pad, formRadius = legend.formSize * density / 2;
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(legend.textColor);
		paint.setStyle(Paint.Style.FILL);
		for (LineDataSet set : data.dataSets) {
			paint.setColor(set.color);
			canvas.drawCircle(x + formRadius, baseline - textSize / 3, formRadius, paint);
			x += 2 * formRadius + pad / 2;
			canvas.drawText(set.label, x, baseline, textPaint);
			x += textPaint.measureText(set.label) + pad;
		}

		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		// The description is drawn right-aligned at the right edge, on the legend's baseline.
		canvas.drawText(description, getWidth() - pad, baseline, textPaint);
	}
}
