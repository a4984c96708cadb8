/*
 * Draws chart strip lines: shaded bands that start at an axis value, can repeat at a fixed period,
 * and may carry a text label. drawStripLines picks the axis that runs across the band, then steps
 * from mActualStart toward a limit. At each step it builds either a rectangle (Cartesian charts)
 * or a Path (polar charts: a wedge or a ring band) and paints it with fill, then stroke. Each
 * setter stores its value and, once the strip line has an axis, asks the chart's strip-line
 * renderer to redraw. One Paint and one Path are reused and reconfigured across all draws.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartLabelAlignment;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;
import java.util.Date;

public class ChartStripLine{
	/**
	 * When true, mWidth is a pixel extent added to the start position; otherwise the far edge
	 * comes from getActualWidth in axis units.
	 */
	private boolean mIsPixelWidth;
	/**
	 * When true, the band's extent across the axis is limited to mSegmentStart..mSegmentEnd on the
	 * opposite axis instead of spanning the plot.
	 */
	private boolean mIsSegmented;
	double mRepeatEvery;
	double mWidth;
	/**
	 * A value of 0.0 tells drawStripLines to repeat up to the axis's visible end.
	 */
	double mActualRepeatUntil;
	private String mSegmentAxisName;
	/**
	 * The owning axis; while it is null, setters only store values and never trigger a redraw.
	 */
	ChartAxis mAxis;
	/**
	 * NaN until set elsewhere; it is the first start value drawStripLines draws.
	 */
	double mActualStart = Double.NaN;
	ChartStripLineLabelStyle mLabelStyle;
	private float mCornerRadius;
	/**
	 * Light gray with alpha 229, so series behind the band stay faintly visible.
	 */
	private int mFillColor = Color.argb(229, 221, 221, 221);
	private int mStrokeColor;
	private float mStrokeWidth;
	private PathEffect mStrokePathEffect;
	private String mText;
	private Object mSegmentStart;
	private Object mSegmentEnd;
	private Visibility mVisibility = Visibility.Visible;

	/**
	 * A single Paint switched between fill and stroke setups by getFillPaint and getStrokePaint,
	 * so each caller must use it before asking for the other.
	 */
	private final Paint mPaint = new Paint();

	/**
	 * Reused across draws by the polar vertical path builder and addRadarBandSection, which append to it.
	 * The returned path is only valid until the next call.
	 */
	Path secondaryPath = new Path();
	/**
	 * Outputs of getPolarCircularStripLinePath, in degrees: the arc's sweep and its start angle.
	 */
	double polarStripLineAngle = 0, startAngle = 0;

	public ChartStripLine(){
		mLabelStyle = new ChartStripLineLabelStyle();
		mLabelStyle.setStrokeWidth(0);
		mLabelStyle.setStrokeColor(Color.TRANSPARENT);
		mLabelStyle.setTextColor(Color.BLACK);

		// Margins are in density-independent units; the drawing code multiplies them by
		// SfChart.DENSITY.
		mLabelStyle.mTextSize = 9;
		mLabelStyle.marginLeft = 2.5f;
		mLabelStyle.marginTop = 2.5f;
		mLabelStyle.marginRight = 2.5f;
		mLabelStyle.marginBottom = 2.5f;
	}

	public double getWidth(){
		return mWidth;
	}

	public float getCornerRadius(){
		return mCornerRadius;
	}

	public String getSegmentAxisName(){
		return mSegmentAxisName;
	}

	public boolean isSegmented(){
		return mIsSegmented;
	}

	public double getRepeatEvery(){
		return mRepeatEvery;
	}

	public boolean isPixelWidth(){
		return mIsPixelWidth;
	}

	public Visibility getVisibility(){
		return mVisibility;
	}

	public int getFillColor(){
		return mFillColor;
	}

	public int getStrokeColor(){
		return mStrokeColor;
	}

	public float getStrokeWidth(){
		return mStrokeWidth;
	}

	public PathEffect getStrokePathEffect(){
		return mStrokePathEffect;
	}

	public String getText(){
		return mText;
	}

	public ChartStripLineLabelStyle getLabelStyle(){
		return mLabelStyle;
	}

	public Object getSegmentStart(){
		return mSegmentStart;
	}

	public Object getSegmentEnd(){
		return mSegmentEnd;
	}

	/**
	 * Like most setters here, an unchanged value returns early so no redraw is requested; the
	 * stroke setters have no such check and always redraw when attached.
	 */
	public void setWidth(double value){
		if (mWidth == value) {
			return;
		}
		mWidth = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	public void setCornerRadius(float value){
		if (mCornerRadius == value) {
			return;
		}
		mCornerRadius = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	public void setSegmentAxisName(String value){
		// String and Object setters compare references, so an equal but distinct instance still
		// counts as a change.
		if (mSegmentAxisName == value) {
			return;
		}
		mSegmentAxisName = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	public void setRepeatEvery(double value){
		if (mRepeatEvery == value) {
			return;
		}
		mRepeatEvery = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	public void setSegmented(boolean value){
		if (mIsSegmented == value) {
			return;
		}
		mIsSegmented = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	public void setPixelWidth(boolean value){
		if (mIsPixelWidth == value) {
			return;
		}
		mIsPixelWidth = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	public void setVisibility(Visibility value){
		if (mVisibility == value) {
			return;
		}
		mVisibility = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	public void setFillColor(int value){
		if (mFillColor == value) {
			return;
		}
		mFillColor = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	public void setStrokeColor(int value){
		mStrokeColor = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	public void setStrokePathEffect(PathEffect value){
		mStrokePathEffect = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	public void setStrokeWidth(float value){
		mStrokeWidth = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	public void setText(String value){
		if (mText == value) {
			return;
		}
		mText = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	public void setSegmentStart(Object value){
		if (mSegmentStart == value) {
			return;
		}
		mSegmentStart = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	public void setSegmentEnd(Object value){
		if (mSegmentEnd == value) {
			return;
		}
		mSegmentEnd = value;
		if (mAxis != null) {
			this.invalidate();
		}
	}

	/**
	 * Numbers become their double value and Dates their epoch milliseconds; any other input, null
	 * included, becomes 0.0, so only a NaN Number fails the later NaN checks.
	 */
	private double convertToDouble(Object value){
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		else if (value instanceof Date)
			return ((Date) value).getTime();
		return 0.0;
	}

	private RectF getHorizontalStripLineRect(ChartAxis axis,
											 ChartAxis yAxis, ChartStripLine stripLineItem, double start){
		RectF rect = null;
		float startY;
		float endX;
		float endY;
		// Builds a band for a horizontal axis: x comes from the value axis positions and y spans
		// either the whole plot height or the segment range on yAxis.
		float startX = axis.valueToPoint(start);
		if (!stripLineItem.mIsSegmented) {
			double actualWidth = getActualWidth(start);
			// The band is skipped when it lies wholly outside the visible range: its far value is
			// below the visible start, or its start is past the visible end.
			if (actualWidth < axis.mVisibleRange.mStart || start > axis.mVisibleRange.mEnd) {
				return null;
			}

			// Example: startX 100 and mWidth 20 give endX 120.
			if (stripLineItem.mIsPixelWidth) {
				endX = (float) (startX + stripLineItem.mWidth);
			} else {
				endX = axis.valueToPoint(actualWidth);
			}

			// The far edge is clamped to the axis's right edge, measured relative to the plot
			// clip rect.
			float max = axis.mArrangeRect.width() + axis.mArrangeRect.left - axis.mSfChart.mSeriesClipRect.left;
			// Example: an arrange rect 300 wide at left 40, with a clip rect at left 40, gives a
			// limit of 300, so endX 120 is kept.
			if (!(max > endX))
				endX = max;

			// The swap keeps left at or below right for an inversed axis or a negative width.
			if (startX > endX) {
				float temp = startX;
				startX = endX;
				endX = temp;
			}
			startY = axis.mSfChart.mChartStripLinesRenderer.getTop();
			endY = yAxis.mArrangeRect.height()+yAxis.mArrangeRect.top;
		} else {
			double segmentStart = convertToDouble(stripLineItem.mSegmentStart);
			double segmentEnd = convertToDouble(stripLineItem.mSegmentEnd);

			// Returns null only when a segment bound was given as a NaN Number.
			if (Double.isNaN(segmentStart) || Double.isNaN(segmentEnd)) {
				return null;
			}

			if (stripLineItem.mIsPixelWidth) {
				endX = (float) (startX + stripLineItem.mWidth);
			} else {
				double actualWidth = getActualWidth(start);
				// Only the far value is clamped to the visible end here; no range check skips the
				// segment.
				if (actualWidth > axis.mVisibleRange.mEnd)
					actualWidth = axis.mVisibleRange.mEnd;
				endX = axis.valueToPoint(actualWidth);
			}
			startY = yAxis.valueToPoint(segmentStart);
			endY = yAxis.valueToPoint(segmentEnd);
			if (startY > endY) {
				float temp = startY;
				startY = endY;
				endY = temp;
			}

			if (startX > endX) {
				float temp = startX;
				startX = endX;
				endX = temp;
			}

		}
		rect = new RectF(startX, startY, endX, endY);
		return rect;

	}

	private RectF getVerticalStripLineRect(ChartAxis axis,
										   ChartAxis xAxis, ChartStripLine stripLineItem, double start){

		RectF rect = null;
		float top;
		float endX;
		float bottom = 0.0f;
		// For a vertical axis, startY grows downward, so a pixel width is subtracted to move up
		// the screen.
		float startY = axis.valueToPoint(start);
		if (!stripLineItem.mIsSegmented) {
			if (stripLineItem.mIsPixelWidth) {
				// Example: startY 200 with a 50 px width gives 150; a width of 300 on a 250 px
				// tall axis gives 200 - 250 = -50.
				if (stripLineItem.mWidth < axis.mArrangeRect.height()) {
					endX = (float) (startY - stripLineItem.mWidth);
				} else {
					endX = startY - axis.mArrangeRect.height();
				}
			} else {
				double actualWidth = getActualWidth(start);
				endX = axis.valueToPoint(actualWidth);
			}

			// The far edge is kept at or below the axis top, relative to the plot clip rect.
			float max = axis.mArrangeRect.top - axis.mSfChart.mSeriesClipRect.top;
			// Continuing the example, with an axis top of 0 relative to the clip rect, -50 is
			// raised to 0, and the swap below yields the y range 0..200.
			if (!(endX > max))
				endX = max;
			if (startY > endX) {
				float temp = startY;
				startY = endX;
				endX = temp;
			}
			// Here top and bottom hold x coordinates: the band's left and right edges, spanning
			// the full width of xAxis.
			top = xAxis.mArrangeRect.left - axis.mSfChart.mSeriesClipRect.left;
			bottom = xAxis.mArrangeRect.width() + xAxis.mArrangeRect.left - axis.mSfChart.mSeriesClipRect.left;
		} else {
			double segmentStart = convertToDouble(stripLineItem.mSegmentStart);
			double segmentEnd = convertToDouble(stripLineItem.mSegmentEnd);

			if (Double.isNaN(segmentStart) || Double.isNaN(segmentEnd)) {
				return null;
			}
			if (stripLineItem.mIsPixelWidth) {
				endX = (float) (startY - stripLineItem.mWidth);
			} else {
				double actualWidth = getActualWidth(start);
				if (actualWidth > axis.mVisibleRange.mEnd)
					actualWidth = axis.mVisibleRange.mEnd;
				endX = axis.valueToPoint(actualWidth);
			}
			top = xAxis.valueToPoint(segmentStart);
			bottom = xAxis.valueToPoint(segmentEnd);
			if (top > bottom) {
				float temp = top;
				top = bottom;
				bottom = temp;
			}
			if (startY > endX) {
				float temp = startY;
				startY = endX;
				endX = temp;
			}

		}
		// Arguments are left, top, right, bottom, so the x extent is top..bottom and the y extent
		// is startY..endX.
		rect = new RectF(top, startY, bottom, endX);

		return rect;
	}

	/**
	 * Positions the label inside rect by the item's alignments, using this instance's margins, and
	 * passes drawLabel a box whose bottom is the text baseline.
	 */
	private void drawText(Canvas canvas,
						  RectF rect, ChartStripLine item){
		Rect bounds = new Rect();
		Paint textPaint = item.mLabelStyle.getTextPaint();
		textPaint.getTextBounds(item.mText, 0, item.mText.length(), bounds);
		float x;
		float y;
		// Center example: a rect from 100 to 200 has its middle at 150; text bounds with centerX
		// 20 put x at 130.
		if (item.getLabelStyle().mHorizontalLabelAlignment == ChartLabelAlignment.Center) {
			x = rect.right - rect.width() / 2;
			x -= bounds.centerX();
		} else if (item.getLabelStyle().mHorizontalLabelAlignment == ChartLabelAlignment.Near) {
			x = rect.left + mLabelStyle.marginLeft * SfChart.DENSITY;
		} else {
			x = rect.right - bounds.width() - mLabelStyle.marginRight * SfChart.DENSITY;
		}
		// exactCenterY of text bounds is negative because glyphs sit above the baseline, so
		// subtracting it moves the baseline down to center the text vertically.
		if (item.getLabelStyle().mVerticalLabelAlignment == ChartLabelAlignment.Center) {
			y = rect.bottom - rect.height() / 2 - bounds.exactCenterY();
		} else if (item.getLabelStyle().mVerticalLabelAlignment == ChartLabelAlignment.Near) {
			y = rect.top + bounds.height() + mLabelStyle.marginTop * SfChart.DENSITY;
		} else {
			y = rect.bottom - mLabelStyle.marginBottom * SfChart.DENSITY;
		}
		// The box runs from y minus the text height up to the baseline y, with the measured text
		// width.
		item.drawLabel(canvas, new RectF(x, y - bounds.height(), x + bounds.width(), y));

	}

	/**
	 * Reconfigures the shared mPaint for stroking each time, including the optional dash or other
	 * path effect.
	 */
	private Paint getStrokePaint(){
		mPaint.setColor(mStrokeColor);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setPathEffect(mStrokePathEffect);
		return mPaint;
	}

	private Paint getFillPaint(){
		 mPaint.setStyle(Paint.Style.FILL);
		 mPaint.setAntiAlias(true);
		 mPaint.setColor(mFillColor);
		return mPaint;
	}

	/**
	 * Fill is drawn first so the stroke outline sits on top; both calls share mPaint, which is
	 * reset between them.
	 */
	protected void drawRect(Canvas canvas, RectF rect){
		canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, this.getFillPaint());
		canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, this.getStrokePaint());
	}

	protected void drawPath(Canvas canvas, Path path){
		canvas.drawPath(path, this.getFillPaint());
		canvas.drawPath(path, this.getStrokePaint());
	}

	/**
	 * Draws the optional background box and outline, grown by the density-scaled margins, then the
	 * text with its baseline 2 px above rect.bottom.
	 */
	protected void drawLabel(Canvas canvas, RectF rect){
		canvas.save();
		// The rotation pivot is the text's center measured from the box's bottom-left; save and
		// restore undo the rotation afterwards.
		if (this.getLabelStyle().mAngle != 0) {
			Rect bounds = new Rect();
			Paint textPaint = mLabelStyle.getTextPaint();
			textPaint.getTextBounds(mText, 0, mText.length(), bounds);
			canvas.rotate(this.getLabelStyle().mAngle, rect.left + bounds.exactCenterX(), rect.bottom + bounds.exactCenterY());
		}

		ChartStripLineLabelStyle ls = mLabelStyle;
		float density = SfChart.DENSITY;
		float marginLeft = ls.marginLeft * density;
		float marginRight = ls.marginRight * density;
		float marginTop = ls.marginTop * density;
		float marginBottom = ls.marginBottom * density;

		// The background is painted only when the style reports it can draw, and its outline only
		// for a positive stroke width.
		if (ls.canDraw()) {
			canvas.drawRect(rect.left - marginLeft, rect.top - marginTop, rect.right + marginRight, rect.bottom
					+ marginBottom, ls.getBackgroundPaint());
			if (ls.getStrokeWidth() > 0) {
				canvas.drawRect(rect.left - marginLeft, rect.top - marginTop, rect.right + marginRight, rect.bottom
						+ marginBottom, ls.getStrokePaint());
			}
		}
		if(mText != null){
			canvas.drawText(mText, rect.left, (rect.bottom - 2), ls.getTextPaint());
		}
		canvas.restore();
	}

	/**
	 * Redraw requests go to the chart's strip-line renderer; nothing happens until both the axis
	 * and its chart exist.
	 */
	public void invalidate(){
		if (mAxis != null && mAxis.mSfChart != null) {
			mAxis.mSfChart.mChartStripLinesRenderer.invalidate();
		}
	}

	/**
	 * Repeat state (mActualStart, mActualRepeatUntil, the period) comes from this instance, while
	 * segment, text and painting use stripLineItem.
	 */
	void drawStripLines(Canvas canvas, ChartAxis axis,ChartStripLine stripLineItem){
		ChartAxis oppositeAxis = null;
     // A named segment axis is looked up among the chart's axes, falling back to the first
     // associated axis; if neither exists, oppositeAxis stays null.
     if (stripLineItem.mSegmentAxisName != null) {
				for (ChartAxis rangeAxis : stripLineItem.mAxis.mSfChart.mAxes) {
					if (stripLineItem.mSegmentAxisName.equals(rangeAxis.mName)) {
						oppositeAxis = rangeAxis;
						break;
					}
				}
				if (oppositeAxis == null && axis.getAssociatedAxes().size() > 0) {
					oppositeAxis = axis.getAssociatedAxes().get(0);
				}
		} else {
				// Without a name, the first associated axis is used, or else primary and secondary
				// are swapped.
				if (axis.getAssociatedAxes().size() > 0) {
					oppositeAxis = axis.getAssociatedAxes().get(0);
				} else
					oppositeAxis = (axis == axis.mSfChart.getSecondaryAxis()) ? axis.mSfChart.getPrimaryAxis()
							: axis.mSfChart.getSecondaryAxis();
		}

			double till = mActualRepeatUntil == 0.0 ? axis.mVisibleRange.mEnd : mActualRepeatUntil;
			double current = mActualStart;
			double period = getActualPeriodStrip();
			// The step points toward till: if the limit is below the start, the period is negated.
			double step = till < current ? -period : period;

		// A do-while draws at least one band; with a zero step the loop ends after that first
		// pass.
		do {
			if (axis.mOrientation == Orientation.Horizontal) {
				if (axis.mSfChart.areaType == SfChart.CARTESIAN_AXES) {
					RectF rect = getHorizontalStripLineRect(axis, oppositeAxis, stripLineItem, current);
					if (rect != null) {
						stripLineItem.drawRect(canvas, rect);
						if (stripLineItem.mText != null) {
							drawText(canvas, rect, stripLineItem);
						}
					}

				} else {
						Path polarStripLinePath = getPolarCircularStripLinePath(axis,oppositeAxis, current);
						if (polarStripLinePath != null) {
							stripLineItem.drawPath(canvas, polarStripLinePath);
						}
				}
			} else {
				if (axis.mSfChart.areaType == SfChart.CARTESIAN_AXES) {
					RectF rect = getVerticalStripLineRect(axis, oppositeAxis, stripLineItem, current);
					if (rect != null) {
						stripLineItem.drawRect(canvas, rect);
						if (stripLineItem.mText != null) {
							drawText(canvas, rect, stripLineItem);
						}
					}
				} else {
							Path polarStripLinePath = getPolarVerticalStripLinePath(axis, oppositeAxis, current);
							if (polarStripLinePath != null) {
								stripLineItem.drawPath(canvas, polarStripLinePath);
							}
						}
			}
				// On a logarithmic axis the step is applied in log space: the next start is
				// getPowValue of getLogValue(current) + mRepeatEvery, so bands repeat by a fixed
				// ratio.
				if (axis instanceof LogarithmicAxis && step != 0) {
					current = ((LogarithmicAxis) axis).getPowValue(((LogarithmicAxis) axis).getLogValue(current)
							+ mRepeatEvery);
				} else {
					current += step;
				}
			} while (step != 0.0 && (till < mActualStart ? current > till : current < till));
		}

	/**
	 * Builds a wedge from the polar center out to the rim at the start and end category values:
	 * straight edges for a radar series, an arc otherwise.
	 */
	private Path getPolarCircularStripLinePath(ChartAxis categoryAxis,ChartAxis valueAxis,final double start){
		float centerX, centerY,radius;

		// The rim points are taken at the value axis's visible end, the outermost ring.
		radius = valueAxis.mComputedDesiredSize.mHeight;
		PointF origin = categoryAxis.mSfChart.polarAxisCenter;
		centerX = origin.x;
		centerY = origin.y;
		final double stripStartPosition = start;
		double stripEndPosition = getActualWidth(start);
		float startX = 0;
		float startY = 0;
		float endX = 0;
		float endY = 0;

		PointF startPoint = new PointF();
		PointF endPoint = new PointF();

		// Assumes the chart's first series is a PolarSeries; its transform maps a category and
		// value to a screen point.
		startPoint = ((PolarSeries) categoryAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(
					stripStartPosition, valueAxis.mVisibleRange.mEnd);
		endPoint = ((PolarSeries) categoryAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(
					stripEndPosition, valueAxis.mVisibleRange.mEnd);

		startX = startPoint.x;
		startY = startPoint.y;
		endX = endPoint.x;
		endY = endPoint.y;

		// atan2 gives the start point's angle in radians; it is converted to degrees to match the
		// units Path.addArc expects.
		startAngle = Math.atan2(startY - centerY, startX - centerX);
		startAngle = startAngle*180/Math.PI;
		startAngle= startAngle%360; 
		// The sweep runs from the start to the end value along the axis: clockwise, or anticlockwise
		// on an inversed axis. For example, a strip from the top to the right gives a sweep of 90.
		polarStripLineAngle = categoryAxis.valueToPolarAngle(stripEndPosition) - categoryAxis.valueToPolarAngle(stripStartPosition);
		if (categoryAxis.mIsInversed)
			polarStripLineAngle = -polarStripLineAngle;
		RectF rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

		// A new Path is made per call, unlike secondaryPath, so callers may keep it.
		Path primaryPath = new Path();
		primaryPath.moveTo(centerX, centerY);
		primaryPath.lineTo(startX, startY);
		if (categoryAxis.mSfChart.getSeries().get(0) instanceof RadarSeries) {
			primaryPath.lineTo(endX, endY);
		} else {
			primaryPath.addArc(rectF, (float) startAngle, (float) polarStripLineAngle);
		}
		primaryPath.lineTo(centerX, centerY);
		primaryPath.close();
		return primaryPath;

	}
	
	/**
	 * Builds the band between two values on the value axis: for a radar series, a ring of
	 * quadrilaterals along the web; otherwise two concentric circles.
	 */
	private Path getPolarVerticalStripLinePath(ChartAxis categoryAxis,ChartAxis valueAxis,final double start){
		PointF origin = categoryAxis.mSfChart.polarAxisCenter;
		final float centerx, centery;
		centerx = origin.x;
		centery = origin.y;
		final double stripStartPosition = start;
		double stripEndPosition = getActualWidth(start);
		ArrayList<ChartAxis.ChartAxisLabel> labels = valueAxis.mVisibleLabels;
		// The shared path is cleared first, so a previous band does not get drawn again.
		secondaryPath.reset();
		if (categoryAxis.mSfChart.getSeries().get(0) instanceof RadarSeries) {
			int i = 1;
			for (ChartAxis.ChartAxisLabel label : labels) {
				PointF endPathPoint = new PointF();
				endPathPoint = ((PolarSeries) categoryAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(
							label.getPosition(), stripStartPosition);
				secondaryPath.moveTo(endPathPoint.x, endPathPoint.y);

				// The last label pairs with the first label, which closes the ring around the web.
				if (i >= labels.size()) {

					addRadarBandSection(stripStartPosition, stripEndPosition, label, labels.get(0), categoryAxis);
				} else {

					addRadarBandSection(stripStartPosition, stripEndPosition, label, labels.get(i), categoryAxis);
				}
				i++;
			}
		} else {
			PointF startPoint = new PointF();
			PointF endPoint = new PointF();
			startPoint = ((PolarSeries) categoryAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(
						valueAxis.mVisibleRange.mStart, stripEndPosition);
			secondaryPath.moveTo(centerx, centery);
			// The outer circle is wound clockwise and the inner one anticlockwise, so under the
			// default nonzero fill rule the inner disc stays unfilled and only the ring is
			// painted.
			secondaryPath.addCircle(centerx, centery, centery - startPoint.y, Path.Direction.CW);

			endPoint = ((PolarSeries) categoryAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(
						valueAxis.mVisibleRange.mStart, stripStartPosition);
			// Each radius is the vertical distance from the center to the transformed point, so it
			// is right only when that point lies straight above the center.
			secondaryPath.addCircle(centerx, centery, centery - endPoint.y, Path.Direction.CCW);
		}
		secondaryPath.close();
		return secondaryPath;
	}

	/**
	 * Appends one quadrilateral edge run of the radar band: it goes out along labelLast from the
	 * start value to the end value, then back along labelFirst.
	 */
	private void addRadarBandSection(double stripStartPosition, double stripEndPosition , ChartAxis.ChartAxisLabel labelFirst , ChartAxis.ChartAxisLabel labelLast , ChartAxis categoryAxis ){
		// The four points go around the quad: next label at the start value, next label at the end
		// value, current label at the end value, current label at the start value.
		PointF firstPoint =  new PointF();
		firstPoint = ((PolarSeries) categoryAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(
					labelLast.getPosition(),
					stripStartPosition);
		secondaryPath.lineTo(firstPoint.x, firstPoint.y);
		PointF secondPoint = ((PolarSeries) categoryAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(
					labelLast.getPosition(),
					stripEndPosition);
		secondaryPath.lineTo(secondPoint.x, secondPoint.y);
		PointF thirdPoint = ((PolarSeries) categoryAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(
					labelFirst.getPosition(),
					stripEndPosition);
		secondaryPath.lineTo(thirdPoint.x, thirdPoint.y);
		PointF fourthPoint = ((PolarSeries) categoryAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(
					labelFirst.getPosition(),
					stripStartPosition);
		secondaryPath.lineTo(fourthPoint.x, fourthPoint.y);
	}
	/**
	 * Returns 0 for every input; the rect and path builders use its result as the band's far
	 * value.
	 */
	double getActualWidth(double value){
		return 0;
	}

	/**
	 * Returns 0, which makes the step in drawStripLines zero, so each call draws a single band.
	 */
	double getActualPeriodStrip(){
		return 0;
	}
}
