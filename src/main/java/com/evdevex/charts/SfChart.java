/*
 * Hosts a chart as an Android FrameLayout: it inflates a fixed stack of layers (axes, grid lines,
 * strip lines, indicators, series, data markers, title, behaviors) and keeps the series, axis,
 * behavior and indicator collections that feed them. Changes to the observable series, behavior
 * and indicator lists arrive through listener objects that attach or detach the item, mark series
 * segments stale and call scheduleUpdateArea. That method requests one layout pass; onLayout then
 * runs updateArea, which builds segments, measures axes, positions the plot layers and redraws,
 * clearing mIsScheduled on the way. Side-by-side placement shares state across three steps:
 * calculateSbsPosition fills sideBySideSeriesPosition with slots, updateMinWidth records the
 * smallest x gap, and updateSBS turns both into each series' sbsInfo range, while
 * updateStackingValues fills bottom and top values for stacked series.
 */
package com.evdevex.charts;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Sets itself as the back reference (area, sfChart, mArea, mSfChart) on the child layouts, series,
 * axes, behaviors and indicators it manages, so those objects can reach the chart's shared state.
 */
public class SfChart extends FrameLayout {

	/**
	 * Area type codes stored in areaType: NONE hides axes and grid lines for accumulation series,
	 * while CARTESIAN_AXES and POLAR_AXIS install matching axis and grid layouts. The value
	 * Integer.MAX_VALUE, tested in addSeries and measureAxis, lets every series kind become
	 * visible.
	 */
	final static int NONE = 1;
	final static int CARTESIAN_AXES = 0;
	final static int POLAR_AXIS = 2;

	ChartRootLayout mRootLayout;
	ChartAxisLayout mAxisRenderer;// it will handle horizontal and vertical axis renderers
	BehaviorRenderer mBehaviorRenderer;
	ChartStripLinesRenderer mChartStripLinesRenderer;
	ChartTitle mTitle;
	FrameLayout mSeriesLayout;
	GridLinesRenderer mGridLinesRenderer;
	// holds the data markers and data marker labels
	RelativeLayout mDataMarkerLayout;
	ChartAreaLayout mAreaLayout;
	TechnicalIndicatorRenderer mTechnicalIndicatorRenderer;

	/**
	 * Plot area within the area layout; in NONE mode measureAxis sets it to the full available
	 * size, and its top-left corner is where the series, marker, strip line and indicator layers
	 * are placed.
	 */
	RectF mSeriesClipRect;

	/**
	 * Shared by all charts and overwritten by each chart's init with the display density; -1 until
	 * the first chart is created.
	 */
	static float DENSITY = -1;
	/**
	 * Starts at -1 so the first setAreaType call in init always installs a layout.
	 */
	int areaType = -1;
	ArrayList<ChartAxis> mAxes;
	ObservableArrayList<ChartBehavior> mBehaviors;
	ObservableArrayList<FinancialTechnicalIndicator> mIndicators;

	/**
	 * mSeries holds every series in user order; mVisibleSeries holds only those that are Visible
	 * and fit the current area type, and it is what segment creation, drawing and side-by-side
	 * layout iterate.
	 */
	ChartSeriesCollection mSeries;
	ChartSeriesCollection mVisibleSeries;

	/**
	 * All the group of side-by-side series will be added and the value will be calculated and set in this property.
	 */
	HashMap<Integer, List<ChartSeries>> sideBySideSeriesPosition;

	RectF mSeriesBounds;
	/**
	 * Read by updateArea: while true, the axes keep their scrolling flag.
	 */
	boolean isTouchDown;
	OnSelectionChangedListener onSelectionChangedListener;
	OnSelectionChangingListener onSelectionChangingListener;
	OnZoomStartListener onZoomStartListener;
	OnZoomDeltaListener onZoomDeltaListener;
	OnZoomEndListener onZoomEndListener;
	OnResetZoomListener onResetZoomListener;
	OnScrollListener onScrollListener;
	OnSelectionZoomStartListener onSelectionZoomStartListener;
	OnSelectionZoomDeltaListener onSelectionZoomDeltaListener;
	OnSelectionZoomEndListener onSelectionZoomEndListener;
	private OnLabelsGeneratedListener mOnLabelsGeneratedListener;
	private OnTooltipCreatedListener mTooltipCreatedListener;
	private OnTooltipDismissListener mTooltipDismissListener;
	ChartLegend mLegend;
	/**
	 * Smallest gap between x values found by updateMinWidth; Double.MAX_VALUE means no gap has
	 * been measured, which updateSBS treats as 1.
	 */
	double mSideBySideMinWidth = Double.MAX_VALUE;
	/**
	 * Value of mSideBySideMinWidth saved by invalidateMinWidth before it resets the minimum.
	 */
	double mPreviousSBSMinWidth;
	/**
	 * When false, side-by-side series are centered on the same position instead of being placed next to each other.
	 */
	boolean mSideBySideSeriesPlacement = true;
	/**
	 * True from scheduleUpdateArea until updateArea clears it, so repeated changes request only
	 * one layout.
	 */
	boolean mIsScheduled;
	/**
	 * mAvailableSize is what the axis layouts measure against; onMeasure copies mActualSize into
	 * it when the two differ.
	 */
	Size mAvailableSize = Size.EMPTY;
	Size mActualSize = Size.EMPTY;
	/**
	 * Color model
	 */
	ChartColorModel mColorModel;
	/**
	 * Default axes given to Cartesian series that have none (see setAxisForSeries); removeSeries
	 * and onClearList never drop them from mAxes.
	 */
	ChartAxis mPrimaryAxis;
	RangeAxisBase mSecondaryAxis;
	float mAxisLeft;
	float mAxisTop;
	float mAxisRight;
	float mAxisBottom;
	PointF polarAxisCenter;

	/**
	 * Set once updateStackingValues has run; adding, removing or clearing series resets it so the
	 * stacks are recomputed.
	 */
	boolean stackingValuesCalculated;
	/**
	 * Return value of onTouchEvent; set to true there when a series or behavior takes the touch.
	 */
	boolean handled = false;
	boolean isZoomPanEnabled = false;
	boolean mTrackballActive;

	public SfChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SfChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Creates a chart without attributes.
	 * @param context Instance of an Application or an Activity
	 */
	public SfChart(Context context) {
		// Delegates to the two-argument constructor, so init runs once.
		this(context, null);
	}

	/**
	 * The chart will be initiated as follow here.
	 * 
	 */
	private final void init() {

		// Every chart writes this shared static field, so all instances see the density of the
		// last chart created.
		SfChart.DENSITY = this.getContext().getResources().getDisplayMetrics().density;
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated layout to this view; every findViewById below depends on the ids
		// in that layout.
		inflater.inflate(R.layout.chart_layout, this, true);

		mRootLayout = (ChartRootLayout) findViewById(R.id.rootLayout);
		mAreaLayout = (ChartAreaLayout) findViewById(R.id.chartAreaLayout);
		// The area layout and several renderers get a back reference to this chart so they can
		// read its state while drawing.
		mAreaLayout.area = this;
		mGridLinesRenderer = (GridLinesRenderer) findViewById(R.id.gridLineLayout);
		mAxisRenderer = (ChartAxisLayout) findViewById(R.id.axisLayout);
		mChartStripLinesRenderer = (ChartStripLinesRenderer) findViewById(R.id.stripLinesLayout);
		mChartStripLinesRenderer.sfChart = this;

		mTechnicalIndicatorRenderer = (TechnicalIndicatorRenderer) findViewById(R.id.technicalIndicatorLayout);
		mTechnicalIndicatorRenderer.sfChart = this;

		mSeriesLayout = (FrameLayout) findViewById(R.id.seriesLayout);
		mDataMarkerLayout = (RelativeLayout) findViewById(R.id.dataMarkerLayout);

		mVisibleSeries = new ChartSeriesCollection();
		// Only the full series collection is observed; mVisibleSeries is kept up to date by
		// addSeries, removeSeries and invalidateVisibleSeries.
		mSeries = new ChartSeriesCollection();
		mSeries.setOnCollectionChangedListener(seriesCollectionChanged);

		mAxes = new ObservableArrayList<ChartAxis>();

		// Going through the setters attaches the collection listeners, so behaviors and indicators
		// added later are wired to this chart.
		setBehaviors(new ObservableArrayList<ChartBehavior>());

		setTechnicalIndicators(new ObservableArrayList<FinancialTechnicalIndicator>());

		// A palette change recolors every segment of the visible series, refreshes all legend
		// icons (null means all of them) and schedules one update.
		mColorModel = new ChartColorModel();
		mColorModel.setColorPalette(ChartColorPalette.Metro);
		mColorModel.setValueChangedListener(new ChartColorModel.ValueChangedListener() {
			@Override
			public void valueChanged(String property) {
				// need to make the legend color change
				for (ChartSeries series : mVisibleSeries) {
					for (ChartSegment segment : series.mChartSegments) {
						series.updateColor(segment);
					}
				}
				updateLegendColor(null);
				scheduleUpdateArea();
			}
		});

		// Lets child layers draw outside their own bounds and into the padding set below, which
		// would otherwise clip them.
		this.setClipChildren(false);
		this.setClipToPadding(false);

		// crosshair always on top
		mBehaviorRenderer = new BehaviorRenderer(getContext(), this);
		mRootLayout.addView(mBehaviorRenderer);

		mTitle = (ChartTitle) findViewById(R.id.chartTitle);
		mTitle.area = this;

		mTitle.setTextSize(18f);
		mTitle.setPadding(0, 0, 0, 10);
		mTitle.setTextColor(Color.BLACK);

		// Masks the screen size class out of the layout bits; large and extra-large screens get 20
		// pixels of padding, others 10. setPadding takes raw pixels, not density-independent
		// units.
		int size = (this.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

		if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// larger device
			this.setPadding(20, 20, 20, 20);
		} else {
			// smaller device
			this.setPadding(10, 10, 10, 10);
		}

		mSeriesBounds = new RectF();

		// Because areaType starts at -1, this call always installs the Cartesian axis and grid
		// layouts.
		this.setAreaType(CARTESIAN_AXES);

	}

	/**
	 * Switching installs fresh axis and grid layout objects that point back at this chart; asking
	 * for the current type does nothing.
	 */
	private void setAreaType(int areaType) {

		if (this.areaType != areaType) {

			this.areaType = areaType;

			// Accumulation charts have no axes, so both the axis and the grid line layers are
			// hidden.
			if (areaType == NONE) {
				mAxisRenderer.setVisibility(View.GONE);
				mGridLinesRenderer.setVisibility(View.GONE);
			}

			else if (areaType == CARTESIAN_AXES) {

				// The Cartesian and polar branches each replace both layouts and show both layers
				// again, undoing an earlier NONE.
				mGridLinesRenderer.axisLayout = new CartesianGridLinesRenderer();
				((CartesianGridLinesRenderer) mGridLinesRenderer.axisLayout).mArea = this;
				mAxisRenderer.axisLayout = new ChartCartesianAxisLayout();
				((ChartCartesianAxisLayout) mAxisRenderer.axisLayout).mArea = this;
				mAxisRenderer.setVisibility(View.VISIBLE);
				mGridLinesRenderer.setVisibility(View.VISIBLE);
			}

			else {
				mGridLinesRenderer.axisLayout = new PolarGridLinesRenderer();
				((PolarGridLinesRenderer) mGridLinesRenderer.axisLayout).mArea = this;
				mAxisRenderer.axisLayout = new ChartPolarAxisLayout();
				((ChartPolarAxisLayout) mAxisRenderer.axisLayout).mArea = this;
				mAxisRenderer.setVisibility(View.VISIBLE);
				mGridLinesRenderer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Coalesces updates: the first call requests a layout and sets mIsScheduled, and later calls
	 * do nothing until updateArea clears the flag during onLayout.
	 */
	void scheduleUpdateArea() {

		if (!mIsScheduled) {
			mIsScheduled = true;
			mRootLayout.requestLayout();
		}

	}

	/**
	 * The Axis collection associated with the SfChart
	 * @return The axes.
	 */
	public ArrayList<ChartAxis> getAxes() {
		return mAxes;
	}

	/**
	 * Sums the absolute y values per x value over the series in the group that are visible, whose
	 * runtime class name contains "100", and that are registered on currentSeries' x-axis; NaN
	 * counts as 0. For example, two such series with y 30 and -10 at x = 1 give {1: 40}. Returns
	 * null when the group is null or empty, and an empty map when no series qualifies.
	 */
	final HashMap<Double, Double> getTotalValues(List<ChartSeries> groupedSeries, StackingSeriesBase currentSeries) {
		HashMap<Double, Double> groupTotals = null;
		double[] yValues;
		double[] xValues;
		if (groupedSeries != null && groupedSeries.size() > 0) {
			groupTotals = new HashMap<Double, Double>();
			for (ChartSeries s : groupedSeries) {
				if (s.getClass().getName().contains("100") && s.mVisibility == com.evdevex.charts.enums.Visibility.Visible
						&& currentSeries.getActualXAxis().mRegisteredSeries.contains(s)) {

					yValues = ((StackingSeriesBase) s).getYValues();
					xValues = s.getXValues();
					// Only the first mDataCount entries of the x and y arrays are read.
					for (int j = 0; j < s.mDataCount; j++) {
						double d = yValues[j];
						if (Double.isNaN(d)) {
							d = 0;
						}

						if (groupTotals.containsKey(xValues[j])) {
							groupTotals.put(xValues[j], Math.abs(d) + groupTotals.get(xValues[j]));
						} else {
							groupTotals.put(xValues[j], Math.abs(d));
						}

					}

				}
			}

		}
		return groupTotals;
	}

	// sbs series

	private double getTotalWidth() {
		// Adds up, over slot keys 0 to size-1, the widest actual width in each slot. For example,
		// slots {0: [0.8, 0.6], 1: [0.8]} give 0.8 + 0.8 = 1.6. Slot keys are read as consecutive
		// integers from 0, the way calculateSbsPosition numbers them.
		double totalWidth = 0d;
		if (sideBySideSeriesPosition != null) {
			for (int i = 0; i < sideBySideSeriesPosition.size(); i++) {
				double groupWidth = 0d;
				List<ChartSeries> groupingSeries = sideBySideSeriesPosition.get(i);
				for (ChartSeries series : groupingSeries) {
					double seriesWidth = ((CartesianSeries) series).getActualWidth();
					if (groupWidth > seriesWidth) {
						continue;
					}

					groupWidth = seriesWidth;

				}

				totalWidth += groupWidth;
			}
		}
		return (totalWidth);
	}

	/**
	 * Returns the largest actual width among the series of one slot, or 0 for an empty list.
	 */
	private double getSBSMaxWidth(List<ChartSeries> groupingSeries) {
		double groupWidth = 0d;
		for (ChartSeries series : groupingSeries) {
			double seriesWidth = ((CartesianSeries) series).getActualWidth();
			if (groupWidth > seriesWidth) {
				continue;
			}

			groupWidth = seriesWidth;

		}
		return (groupWidth);
	}

	/**
	 * Turns the slots in sideBySideSeriesPosition into each series' sbsInfo, the offset range the
	 * series occupies around an x position, scaled by the minimum x gap. It does nothing until
	 * calculateSbsPosition has built the slots.
	 */
	final void updateSBS() {
		double cumulatedSpaces = 0;
		double currentIndex = 0;
		double minimum = 0;
		double maximum = 0;
		double seriesWidth = 0;
		double totalWidth = 0;

		if (sideBySideSeriesPosition != null) {
			// A minimum of Double.MAX_VALUE means no x gap was measured; it is replaced by 1
			// before use.
			double sbsMinWidth = mSideBySideMinWidth;
			totalWidth = getTotalWidth();

			// Average of the per-slot widest widths; scaled by sbsMinWidth it is the span of the
			// whole row of slots, centred on zero when each series is as wide as its slot's widest
			// series.
			totalWidth = totalWidth / sideBySideSeriesPosition.size();
			for (int i = 0; i < sideBySideSeriesPosition.size(); i++) {
				double groupWidth = 0;

				List<ChartSeries> groupingSeries = sideBySideSeriesPosition.get(i);
				groupWidth = getSBSMaxWidth(groupingSeries);
				for (ChartSeries series : groupingSeries) {
					double actualSpacing = ((CartesianSeries) series).getActualSpacing();
					double actualWidth = ((CartesianSeries) series).getActualWidth();
					double sbsSpacing;

					// Spacing and width are both clamped to the range 0 to 1 before use.
					if (actualSpacing < 0) {
						sbsSpacing = 0d;
					} else if (actualSpacing > 1) {
						sbsSpacing = 1d;
					} else {
						sbsSpacing = ((CartesianSeries) series).getActualSpacing();
					}
					if (actualWidth < 0) {
						seriesWidth = 0d;
					} else if (actualWidth > 1) {
						seriesWidth = 1d;
					} else {
						seriesWidth = ((CartesianSeries) series).getActualWidth();
					}

					// Without side-by-side placement every series is centred on the x position: a
					// width of 0.8 gives [-0.4, 0.4].
					if (!mSideBySideSeriesPlacement) {
						((CartesianSeries) series).sbsInfo = new DoubleRange(-seriesWidth / 2, seriesWidth / 2);
					} else {

						if (((CartesianSeries) series).getActualXAxis() == null) {
							((CartesianSeries) series).sbsInfo = DoubleRange.getEmpty();
						}

						if (sbsMinWidth == Double.MAX_VALUE) {
							sbsMinWidth = 1;
						}

						// seriesCount is the number of slots that calculateSbsPosition set on the
						// x-axis.
						int seriesCount = ((CartesianSeries) series).getActualXAxis().sideBySideSeriesCount;
						// The series in slot 0 resets the running offset to the left edge of the
						// row: with sbsMinWidth 1 and totalWidth 0.8 it starts at -0.4.
						if (((CartesianSeries) series).sideBySideIndex == 0) {
							currentIndex = -sbsMinWidth * totalWidth / 2;
						}

						// A series narrower than its slot's widest series is shifted right by half
						// the difference so it stays centred in the slot. Example with two slots
						// holding one 0.8-wide series each, spacing 0 and sbsMinWidth 1: slot 0
						// gets [-0.4, 0] and slot 1 gets [0, 0.4].
						cumulatedSpaces = currentIndex + (groupWidth - seriesWidth) / seriesCount * sbsMinWidth / 2;

						minimum = cumulatedSpaces;

						maximum = cumulatedSpaces + seriesWidth / seriesCount * sbsMinWidth;
						// Spacing is cut evenly from both ends of the range: with spacing 0.2 and
						// two slots it is 0.1, so [-0.4, 0] shrinks to [-0.35, -0.05].
						double spacing = sbsMinWidth * (sbsSpacing) / seriesCount;
						if (!Double.isNaN(minimum)) {
							minimum = minimum + spacing / 2;
							maximum = maximum - spacing / 2;
						}
						((CartesianSeries) series).sbsInfo = new DoubleRange(minimum, maximum);
						// The running offset moves to the end of the unshrunk range, so spacing
						// does not shift the following slots.
						cumulatedSpaces = maximum + spacing / 2;

					}
				}

				// the next group starts where this group ended
				currentIndex = cumulatedSpaces;
			}

		}
	}

	/**
	 * Fills bottomValues and topValues of every stacked series by piling values per x value,
	 * positives and negatives on separate piles, one pair of piles per grouping label. It runs
	 * once until stackingValuesCalculated is reset, and only after calculateSbsPosition has built
	 * the slots. For example, series A with y [5, -2] and B with y [3, -4] at x [1, 2] in one
	 * group give A bottoms [0, 0] and tops [5, -2], and B bottoms [5, -2] and tops [8, -6].
	 */
	final void updateStackingValues() {
		if (sideBySideSeriesPosition == null || stackingValuesCalculated) {
			return;
		}

		HashMap<Double, Double> positiveYValues = null, negativeYValues = null;
		double value, stackingValue;
		HashMap<String, HashMap<Double, Double>> positivePiles = null, negativePiles = null;
		double[] yValues = null, xValues = null;
		List<ChartSeries> groupedSeries;
		HashMap<Double, Double> groupTotals;
		for (ChartSeries s : mVisibleSeries) {

			// The flag is set inside the loop, so a chart without visible series leaves it false
			// and the next call tries again.
			stackingValuesCalculated = true;
			if (s instanceof StackingSeriesBase) {

				for (ChartSeries xa : ((StackingSeriesBase) s).getActualXAxis().mRegisteredSeries) {
					if (xa instanceof StackingSeriesBase && xa.mVisibility != com.evdevex.charts.enums.Visibility.Gone) {
						// Piles are recreated for every qualifying series on the x-axis, so each
						// pass restacks from zero and the last pass leaves the final values.
						positivePiles = new HashMap<String, HashMap<Double, Double>>();
						negativePiles = new HashMap<String, HashMap<Double, Double>>();
						for (ChartSeries ya : ((StackingSeriesBase) s).getActualYAxis().mRegisteredSeries) {
							if (ya instanceof StackingSeriesBase) {
								// Only stacking series registered on both axes and of the same
								// runtime class as xa are stacked together.
								if (((StackingSeriesBase) s).getActualXAxis().mRegisteredSeries.contains(ya)
										&& compareSeries((StackingSeriesBase) ya, (StackingSeriesBase) xa)) {

									// Series with Gone visibility are skipped and take no part in
									// any pile.
									if (ya.mVisibility != com.evdevex.charts.enums.Visibility.Gone) {
										// Each grouping label keeps its own piles, so each group stacks on
										// its own, even when another group's series comes between.
										String group = ((StackingSeriesBase) ya).mGroupingLabel + "";
										// String concatenation turns a null label into "null", so
										// all unlabeled series share one pair of piles.
										if (!positivePiles.containsKey(group)) {
											positivePiles.put(group, new HashMap<Double, Double>());
											negativePiles.put(group, new HashMap<Double, Double>());
										}
										positiveYValues = positivePiles.get(group);
										negativeYValues = negativePiles.get(group);
									} else {
										continue;
									}

									// Totals for the percentage conversion come from the series'
									// slot, or from every series on the y-axis when it sits in no
									// slot.
									groupedSeries = getGroupedSeries(ya);
									if (groupedSeries == null) {
										groupedSeries = ((StackingSeriesBase) s).getActualYAxis().mRegisteredSeries;
									}
									groupTotals = getTotalValues(groupedSeries, (StackingSeriesBase) s);
									int count = ya.mDataCount;
									yValues = (((StackingSeriesBase) ya).getYValues());
									xValues = ya.getXValues();
									for (int i = 0; i < count; i++) {
										double x = xValues[i];
										value = yValues[i];
										if (groupTotals != null && groupTotals.size() > 0) {
											// For series whose class name contains "100", each
											// value becomes its share of the x total times 100: 30
											// of a total of 40 becomes 75. A NaN result, such as 0
											// of 0, becomes 0.
											if (ya.getClass().toString().contains("100")) {
												value = (value / groupTotals.get(x)) * 100;
												if (Double.isNaN(value)) {
													value = 0;
												}
											}
										}
										// Zero counts as positive. The first value at an x starts
										// at 0; later ones start at the pile's current height,
										// which then grows by the value.
										if (value >= 0) {
											// Piles are keyed by x value, so two points of one
											// series at the same x stack on each other.
											if (!positiveYValues.containsKey(xValues[i])) {
												positiveYValues.put(xValues[i], value);
												((StackingSeriesBase) ya).bottomValues[i] = 0d;
												((StackingSeriesBase) ya).topValues[i] = value;
											} else {
												stackingValue = positiveYValues.get(xValues[i]);

												(((StackingSeriesBase) ya)).bottomValues[i] = positiveYValues.get(xValues[i]);
												(((StackingSeriesBase) ya)).topValues[i] = (stackingValue + value);
												positiveYValues.put(xValues[i], ((StackingSeriesBase) ya).topValues[i]);
											}

										} else {
											// Negative values pile downward separately, so a
											// negative never lowers a positive stack at the same
											// x.
											if (!negativeYValues.containsKey(xValues[i])) {
												negativeYValues.put(xValues[i], value);

												(((StackingSeriesBase) ya)).bottomValues[i] = 0;
												(((StackingSeriesBase) ya)).topValues[i] = value;
											} else {
												(((StackingSeriesBase) ya)).bottomValues[i] = negativeYValues.get(xValues[i]);
												(((StackingSeriesBase) ya)).topValues[i] = negativeYValues.get(xValues[i])
														+ value;
												negativeYValues.put(xValues[i], (negativeYValues.get(xValues[i]) + value));
											}
										}

									}

									// the following checks use the last stacked series
									s = ya;
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Returns the slot list that contains the series, scanning slot keys 0 to size-1, or null when
	 * the series is in no slot. sideBySideSeriesPosition must not be null when this is called.
	 */
	List<ChartSeries> getGroupedSeries(ChartSeries series) {
		for (int i = 0; i < sideBySideSeriesPosition.size(); i++) {
			if (sideBySideSeriesPosition.get(i).contains(series)) {
				return sideBySideSeriesPosition.get(i);
			}
		}

		return null;
	}

	/**
	 * True when the two series carry different grouping labels and newSeries is registered on
	 * previousSeries' x-axis. A null label reads as the empty string, so null and empty labels
	 * count as the same group, and a null previousSeries always gives false.
	 */
	boolean checkGroupingSeries(StackingSeriesBase previousSeries, StackingSeriesBase newSeries) {
		String g1 = "";
		String g2 = "";
		if (previousSeries != null && newSeries != null) {
			if (previousSeries.mGroupingLabel != null)
				g1 = previousSeries.mGroupingLabel.toString();
			if (newSeries.mGroupingLabel != null)
				g2 = newSeries.mGroupingLabel.toString();

		}

		if (previousSeries != null && !g1.equals(g2)
				&& previousSeries.getActualXAxis().mRegisteredSeries.contains(newSeries)) {
			return true;
		}

		return false;
	}

	/**
	 * Builds sideBySideSeriesPosition, the map from slot index to the series drawn in that slot,
	 * then runs updateSBS. It does nothing while the map exists, so adding or removing a
	 * side-by-side series sets the map to null to force a rebuild.
	 */
	final void calculateSbsPosition() {

		HashMap<String, Integer> sbsGroup;
		if (sideBySideSeriesPosition != null) {
			return;
		}

		sideBySideSeriesPosition = new HashMap<Integer, List<ChartSeries>>();

		// Clears every assignment first so each side-by-side series is placed at most once in the
		// pass below.
		for (ChartSeries cs : mVisibleSeries) {
			if (cs instanceof CartesianSeries) {
				((CartesianSeries) cs).isSbsValueCalculated = false;
			}
		}

		// Slot numbers restart at 0 for each visible Cartesian series; series already assigned are
		// skipped through their isSbsValueCalculated flag.
		for (ChartSeries s : mVisibleSeries) {
			int sideBySideIndex = -1;
			if (s instanceof CartesianSeries) {
				// Maps a grouping label to the slot it most recently opened for this series'
				// x-axis.
				sbsGroup = new HashMap<String, Integer>();
				boolean canGroup = false;
				// Series without an x-axis get no slot.
				if (((CartesianSeries) s).getActualXAxis() == null) {
					continue;
				}

				for (ChartSeries cs : (((CartesianSeries) s).getActualXAxis().mRegisteredSeries)) {
					if (cs.isSideBySide()) {

						if (!((CartesianSeries) cs).isSbsValueCalculated) {

							// A stacking series pulls in every stacking series on its y-axis that
							// is also on its x-axis, so the series of one stack are placed
							// together.
							if (cs instanceof StackingSeriesBase) {
								for (ChartSeries ya : ((StackingSeriesBase) cs).getActualYAxis().mRegisteredSeries) {
									if (((StackingSeriesBase) cs).getActualXAxis().mRegisteredSeries.contains(ya)
											&& ya instanceof StackingSeriesBase) {
										if (!((StackingSeriesBase) ya).isSbsValueCalculated) {
											String groupName = ((StackingSeriesBase) ya).mGroupingLabel + "";
											canGroup = true;
											// A series joins its label's slot only if that slot's
											// last series is on the same y-axis and has the same
											// runtime class; otherwise it opens a new slot. For
											// example, stacked series S1 and S2 labelled "a"
											// followed by a non-stacking side-by-side series C,
											// registered in that order, give slots 0: [S1, S2] and
											// 1: [C] with a slot count of 2.
											if (sideBySideSeriesPosition.size() > 0 && sbsGroup.size() > 0
													&& sbsGroup.containsKey(groupName)) {
												if (sideBySideSeriesPosition.get(sbsGroup.get(groupName)).size() > 0) {

													int groupSize = sideBySideSeriesPosition.get(
															sbsGroup.get(groupName)).size();
													StackingSeriesBase prev = (StackingSeriesBase) sideBySideSeriesPosition
															.get(sbsGroup.get(groupName)).get(groupSize - 1);
													if (prev != null
															&& (prev).getActualYAxis().mRegisteredSeries
																	.contains(ya)) {
														canGroup = compareSeries(prev, (StackingSeriesBase) ya);
													} else {
														canGroup = false;
													}
												} else {
													canGroup = false;
												}

											}

											if (sbsGroup.containsKey(groupName) && canGroup) {
												sideBySideSeriesPosition.get(sbsGroup.get(groupName)).add(
														ya);
												((StackingSeriesBase) ya).sideBySideIndex = sbsGroup.get(groupName);
												((StackingSeriesBase) ya).isSbsValueCalculated = true;

											} else {
												// Opening a slot records it for the label, so a
												// later series with that label compares against this
												// slot; the x-axis slot count is kept at the highest
												// index plus one.
												sideBySideIndex++;
												sbsGroup.put(groupName, sideBySideIndex);
												(((CartesianSeries) s)).getXAxis().sideBySideSeriesCount = sideBySideIndex + 1;

												sideBySideSeriesPosition.put(sideBySideIndex,
														new ArrayList<ChartSeries>());
												sideBySideSeriesPosition.get(sideBySideIndex).add(
														ya);
												((StackingSeriesBase) ya).sideBySideIndex = sideBySideIndex;

												((StackingSeriesBase) ya).isSbsValueCalculated = true;
											}
										}
									}
								}
							} else {
								// Every non-stacking side-by-side series gets a slot of its own.
								sideBySideSeriesPosition.put(++sideBySideIndex, new ArrayList<ChartSeries>());
								(((CartesianSeries) s)).getXAxis().sideBySideSeriesCount = sideBySideIndex + 1;
								sideBySideSeriesPosition.get(sideBySideIndex).add(cs);
								((CartesianSeries) cs).sideBySideIndex = sideBySideIndex;
								((CartesianSeries) cs).isSbsValueCalculated = true;
							}
						}
					}
				}
				// Placement is recomputed after each visible Cartesian series is processed, so the
				// last call sees all slots.
				updateSBS();
			}
		}
	}

	/**
	 * Two series match when their runtime classes have the same name, whatever their data or axes.
	 */
	boolean compareSeries(StackingSeriesBase previousSeries, StackingSeriesBase newSeries) {
		String p = previousSeries.getClass().toString();
		String n = newSeries.getClass().toString();

		if (p.equals(n)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Recomputes mSideBySideMinWidth from scratch over every side-by-side Cartesian series in
	 * mSeries, hidden ones included, that has a data manager and at least two points. If none
	 * qualifies, the minimum stays Double.MAX_VALUE, which updateSBS reads as 1.
	 */
	final void invalidateMinWidth() {

		mPreviousSBSMinWidth = mSideBySideMinWidth;
		mSideBySideMinWidth = Double.MAX_VALUE;

		if (mSeries == null) {
			return;
		}
		for (ChartSeries s : mSeries) {
			if (s instanceof CartesianSeries) {
				CartesianSeries cartesianSeries = (CartesianSeries)s;
				if (cartesianSeries.isSideBySide()) {
					if (cartesianSeries.mChartDataManager != null) {
						if (cartesianSeries.mDataCount <= 1) {
							continue;
						}

						updateMinWidth(cartesianSeries.mChartDataManager.xValues, cartesianSeries.mDataCount, cartesianSeries.isIndexed());
					}
				}
			}
		}
	}

	/**
	 * Narrows mSideBySideMinWidth to the smallest non-zero gap between the first count x values
	 * after sorting. For example, x = [3, 1, 1, 6] sorts to [1, 1, 3, 6] with gaps 0, 2 and 3; the
	 * zero gap is ignored, so the width is 2. Indexed series, a null array or all-equal values
	 * give 1.
	 */
	final void updateMinWidth(double[] x, int count, boolean isIndexed) {
		double minWidth;
		if (x != null& !isIndexed) {
			double dx = 0, min = Double.MAX_VALUE;
			double[] sortedX;
			
			// Sorts a copy, so the series' own x order is left as it is.
			sortedX = x.clone();

			Arrays.sort(sortedX, 0, count);

			for (int j = 0; j < count - 1; j++) {
				dx = sortedX[j + 1] - sortedX[j];

				// Duplicate x values give a zero gap, which is skipped instead of collapsing the
				// width to zero.
				min = Math.min((dx == 0) ? min : Math.abs(dx), min);
			}

			minWidth = min;
		} else {
			minWidth = 1;
		}
		if (minWidth == Double.MAX_VALUE) {
			minWidth = 1;
		}

		// Keeps the smallest width over all series fed in since the last invalidateMinWidth.
		mSideBySideMinWidth = Math.min(mSideBySideMinWidth, minWidth);

		// Stacking values are updated along with the minimum side-by-side series width.
		updateStackingValues();

	}

	/**
	 * Refreshes legend icon colors: with a null or accumulation series every item is refreshed,
	 * otherwise only the first item belonging to the series. Nothing happens while the legend is
	 * missing, hidden or has no layout.
	 */
	void updateLegendColor(ChartSeries series) {

		if (mLegend != null && mLegend.mVisibility == com.evdevex.charts.enums.Visibility.Visible && mLegend.legendLayout != null) {
			if (mLegend.legendLayout.legendItems != null) {

				for (ChartLegendItem item : mLegend.legendLayout.legendItems) {
					if (series != null && !(series instanceof AccumulationSeries)) {
						if (series == item.mSeries) {
							mLegend.legendLayout.updateLegendIconColor(item);
							break;
						}
					} else {
						mLegend.legendLayout.updateLegendIconColor(item);
					}
				}
			}
		}
	}

	/**
	 * Attaches a series appended to mSeries: sets its chart, adds its views, registers its axes in
	 * mAxes, adds it to mVisibleSeries when it fits the area type, adds its legend item and
	 * schedules an update.
	 */
	final void addSeries(ChartSeries series) {

		stackingValuesCalculated = false;
		// Only the first visible series decides the area type: Cartesian, accumulation with no
		// axes, or polar for any other kind.
		if (mVisibleSeries.size() == 0) {
			if (series instanceof CartesianSeries) {
				setAreaType(CARTESIAN_AXES);
			}

			else if (series instanceof AccumulationSeries) {
				setAreaType(NONE);
			}

			else {
				setAreaType(POLAR_AXIS);
			}

		}

		series.mArea = this;
		// The series adds its own renderer views to the shared series and data marker layouts.
		series.addSeriesView(mSeriesLayout, mDataMarkerLayout);

		if (series instanceof CartesianSeries) {
			CartesianSeries cartesianSeries = (CartesianSeries) series;

			if (cartesianSeries.getXAxis() != null) {
				// Axes shared by several series are added to mAxes only once.
				if (!mAxes.contains(cartesianSeries.getXAxis())) {
					mAxes.add(cartesianSeries.getXAxis());
				}

				cartesianSeries.getXAxis().mSfChart = this;

			}

			if (cartesianSeries.getYAxis() != null) {

				cartesianSeries.getYAxis().mSfChart = this;
				if (!mAxes.contains(cartesianSeries.getYAxis())) {
					mAxes.add(cartesianSeries.getYAxis());
				}

			}
			// A new side-by-side series invalidates the slot map, so calculateSbsPosition rebuilds
			// it.
			if (cartesianSeries.isSideBySide()) {
				sideBySideSeriesPosition = null;
			}
			
			// A series whose kind does not fit the current area type stays in mSeries but is not
			// drawn.
			if ((areaType == CARTESIAN_AXES || areaType == Integer.MAX_VALUE)
					&& series.mVisibility == com.evdevex.charts.enums.Visibility.Visible) {
				mVisibleSeries.add(series);
			}
		}

		else if (series instanceof AccumulationSeries
				&& (areaType == NONE || areaType == Integer.MAX_VALUE)
				&& series.mVisibility == com.evdevex.charts.enums.Visibility.Visible) {
			mVisibleSeries.add(series);
		}

		else if (series instanceof PolarSeries
				&& (areaType == POLAR_AXIS || areaType == Integer.MAX_VALUE)
				&& series.mVisibility == com.evdevex.charts.enums.Visibility.Visible) {
			mVisibleSeries.add(series);
		}

		// The legend position follows the series' index in the full collection.
		addLegend(mSeries.indexOf(series), series);
		series.onAttachedToChart();
		// Every visible series rebuilds its segments on the next update, since slots and stacking
		// values may have changed.
		resetSegments();

		scheduleUpdateArea();

	}

	/**
	 * Works like addSeries, except the area type is re-derived from the first series of mSeries
	 * before attaching, the legend item goes to the given index, and a series already in
	 * mVisibleSeries is not added twice.
	 */
	final void addSeriesAtIndex(final int i, ChartSeries series) {

		stackingValuesCalculated = false;
		// invalidateVisibleSeries rebuilds mVisibleSeries only if the first series' kind changes
		// the area type.
		invalidateVisibleSeries();

		series.mArea = this;
		series.addSeriesView(mSeriesLayout, mDataMarkerLayout);

		if (series instanceof CartesianSeries) {
			CartesianSeries cartesianSeries = (CartesianSeries) series;

			if (cartesianSeries.getXAxis() != null) {
				if (!mAxes.contains(cartesianSeries.getXAxis())) {
					mAxes.add(cartesianSeries.getXAxis());
				}

				cartesianSeries.getXAxis().mSfChart = this;

			}

			if (cartesianSeries.getYAxis() != null) {

				cartesianSeries.getYAxis().mSfChart = this;
				if (!mAxes.contains(cartesianSeries.getYAxis())) {
					mAxes.add(cartesianSeries.getYAxis());
				}

			}

			if (cartesianSeries.isSideBySide()) {
				sideBySideSeriesPosition = null;
			}

			if ((areaType == CARTESIAN_AXES || areaType == Integer.MAX_VALUE)
					&& series.mVisibility == com.evdevex.charts.enums.Visibility.Visible && !mVisibleSeries.contains(series)) {
				mVisibleSeries.add(series);
			}
		}

		else if (series instanceof AccumulationSeries
				&& (areaType == NONE || areaType == Integer.MAX_VALUE)
				&& series.mVisibility == com.evdevex.charts.enums.Visibility.Visible
				&& !mVisibleSeries.contains(series)) {
			mVisibleSeries.add(series);
		}

		else if (series instanceof PolarSeries
				&& (areaType == POLAR_AXIS || areaType == Integer.MAX_VALUE)
				&& series.mVisibility == com.evdevex.charts.enums.Visibility.Visible
				&& !mVisibleSeries.contains(series)) {
			mVisibleSeries.add(series);
		}
		addLegend(i, series);
		series.onAttachedToChart();
		resetSegments();
		scheduleUpdateArea();
	}

	/**
	 * Adds a legend item only when the legend exists and is visible and the series asks to appear
	 * on it; getLegend creates the legend, this method never does.
	 */
	void addLegend(int index, ChartSeries series) {

		if (mLegend != null && mLegend.mVisibility == com.evdevex.charts.enums.Visibility.Visible
				&& series.mVisibilityOnLegend == com.evdevex.charts.enums.Visibility.Visible) {
			mLegend.addLegendItem(index, series);
		}

	}

	/**
	 * Removes the attached series.
	 * @param series The series.
	 */
	final void removeSeries(ChartSeries series) {

		// Clearing the flag makes the next updateStackingValues restack without this series.
		stackingValuesCalculated = false;
		// The legend item is removed even while the legend is hidden.
		if (mLegend != null && series.mVisibilityOnLegend == com.evdevex.charts.enums.Visibility.Visible) {
			mLegend.removeLegendItem(series);
		}

		if (mVisibleSeries.contains(series)) {
			mVisibleSeries.remove(series);
		}
		// The area type is re-derived from the first series of mSeries.
		invalidateVisibleSeries();

		series.removeSeriesView(mSeriesLayout, mDataMarkerLayout);

		// Every series that is neither accumulation nor polar is treated as Cartesian here.
		if (!(series instanceof AccumulationSeries) && !(series instanceof PolarSeries)) {
			CartesianSeries cartesianSeries = (CartesianSeries) series;

			ChartAxis xAxis = cartesianSeries.getXAxis();
			ChartAxis yAxis = cartesianSeries.getYAxis();
			if (xAxis != null) {
				if (xAxis.mRegisteredSeries.contains(series)) {
					xAxis.removeRegisteredSeries(series);
				}

				// An axis left with no series is dropped from mAxes unless it is the chart's
				// primary axis; the secondary axis is likewise kept below.
				if (xAxis.mRegisteredSeries.size() == 0 && xAxis != mPrimaryAxis) {
					mAxes.remove(xAxis);
				}
			}

			if (yAxis != null) {
				if (yAxis.mRegisteredSeries.contains(series)) {
					yAxis.removeRegisteredSeries(series);
				}

				if (yAxis.mRegisteredSeries.size() == 0 && yAxis != mSecondaryAxis) {
					mAxes.remove(yAxis);

				}

			}
		}

		// Stacking series also invalidate the slot map, since they are placed in slots too.
		if (series.isSideBySide() || series instanceof StackingSeriesBase) {
			sideBySideSeriesPosition = null;
		}

		resetSegments();
		scheduleUpdateArea();

	}

	/**
	 * Re-derives the area type from the first series of mSeries and, when it changes, rebuilds
	 * mVisibleSeries from the Visible series of the matching kind and hides the renderer view of
	 * every other Visible series. For example, if an accumulation series becomes first while the
	 * type is Cartesian, the type switches to NONE and the Cartesian series' views are hidden.
	 * When the type is unchanged, mVisibleSeries is left as it is.
	 */
	void invalidateVisibleSeries() {

		if (mSeries.size() == 0) {
			// With no series the chart falls back to Cartesian axes and shows nothing.
			setAreaType(CARTESIAN_AXES);
			mVisibleSeries.clear();
		}

		else {
			int type = CARTESIAN_AXES;
			if (mSeries.get(0) instanceof CartesianSeries) {
				type = CARTESIAN_AXES;
			}

			else if (mSeries.get(0) instanceof AccumulationSeries) {
				type = NONE;
			}

			else {
				type = POLAR_AXIS;
			}
			if (type != areaType) {

				setAreaType(type);
				mVisibleSeries.clear();

				for (ChartSeries series : mSeries) {
					// Views are first made visible, then hidden again for series that do not
					// match, so a series hidden by an earlier switch reappears when its kind fits
					// again.
					if (series.mSeriesRenderer != null) {
						series.mSeriesRenderer.getView().setVisibility(View.VISIBLE);
					}

					if (series.mVisibility == com.evdevex.charts.enums.Visibility.Visible) {
						if (areaType == CARTESIAN_AXES && series instanceof CartesianSeries) {
							mVisibleSeries.add(series);
						}

						else if (areaType == NONE && series instanceof AccumulationSeries) {
							mVisibleSeries.add(series);
						}

						else if (areaType == POLAR_AXIS && series instanceof PolarSeries) {
							mVisibleSeries.add(series);
						}

						else {
							if (series.mSeriesRenderer != null) {
								series.mSeriesRenderer.getView().setVisibility(View.GONE);
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Forces updateArea to call internalCreateSegments again for each visible series.
	 */
	private void resetSegments() {

		for (ChartSeries series : mVisibleSeries) {
			series.mSegmentsCreated = false;
		}

	}

	/**
	 * Gives a Cartesian series the chart's primary x-axis or secondary y-axis when it has none;
	 * axes already set are kept.
	 */
	void setAxisForSeries(CartesianSeries series) {
		if (series != null) {

			if (series.getXAxis() == null) {
				series.setXAxis(mPrimaryAxis);
			}

			if (series.getYAxis() == null) {
				series.setYAxis(mSecondaryAxis);
			}

		}
	}

	void setAxisThickness(float left, float top, float right, float bottom) {
		mAxisLeft = left;
		mAxisBottom = bottom;
		mAxisRight = right;
		mAxisTop = top;

	}

	int getSeriesIndex(ChartSeries series) {
		return mSeries.indexOf(series);
	}

	/**
	 * Measures the axis and grid line layouts against mAvailableSize, then moves the series, data
	 * marker, strip line and indicator layers to the plot area's top-left corner and clips the
	 * strip line and indicator layers to its size.
	 */
	private void measureAxis() {

		if (areaType == CARTESIAN_AXES || areaType == POLAR_AXIS || areaType == Integer.MAX_VALUE) {
			mAxisRenderer.axisLayout.measure(mAvailableSize);
			mAxisRenderer.invalidate();

			mGridLinesRenderer.axisLayout.measure(mAvailableSize);
			mGridLinesRenderer.invalidate();
		}

		else if (areaType == NONE) {
			// Without axes the plot area is the whole available size, starting at 0,0.
			mSeriesClipRect = new RectF();
			mSeriesClipRect.right = mAvailableSize.mWidth;
			mSeriesClipRect.bottom = mAvailableSize.mHeight;
		}

		mSeriesLayout.setX(mSeriesClipRect.left);
		mSeriesLayout.setY(mSeriesClipRect.top);

		mDataMarkerLayout.setX(mSeriesClipRect.left);
		mDataMarkerLayout.setY(mSeriesClipRect.top);

		mChartStripLinesRenderer.setX(mSeriesClipRect.left);
		mChartStripLinesRenderer.setY(mSeriesClipRect.top);

		mTechnicalIndicatorRenderer.setX(mSeriesClipRect.left);
		mTechnicalIndicatorRenderer.setY(mSeriesClipRect.top);
		// Clip bounds start at 0,0 because the layers were already moved to the plot area's
		// corner.
		mTechnicalIndicatorRenderer.setClipBounds(new RectF(0, 0, mSeriesClipRect.width(), mSeriesClipRect.height()));

		mChartStripLinesRenderer.setClipBounds(new RectF(0, 0, mSeriesClipRect.width(), mSeriesClipRect.height()));

	}

	/**
	 * Collection of behaviors like TrackBall.
	 *
	 * @return The Behaviors.
	 */
	public ObservableArrayList<ChartBehavior> getBehaviors() {
		return mBehaviors;
	}

	/**
	 * @param behaviors The Behaviors.
	 */
	public void setBehaviors(ObservableArrayList<ChartBehavior> behaviors) {
		// Replacing the collection attaches this chart's listener to the new list; behaviors
		// already in it are not initialised, since only onAddObject calls init.
		mBehaviors = behaviors;
		behaviors.setOnCollectionChangedListener(behaviorCollectionChanged);
	}

	/**
	 * Collection of financial technical indicators.
	 *
	 * @return The TechnicalIndicators.
	 */
	public ObservableArrayList<FinancialTechnicalIndicator> getTechnicalIndicators() {
		return mIndicators;
	}

	/**
	 * @param indicators The TechnicalIndicators.
	 */
	public void setTechnicalIndicators(ObservableArrayList<FinancialTechnicalIndicator> indicators) {
		// Indicators already in the new list are not attached, since only add notifications call
		// addTechnicalIndicator.
		mIndicators = indicators;
		indicators.setOnCollectionChangedListener(indicatorCollectionChanged);
	}

	/**
	 * Keeps the chart in step with the series collection: each change maps to removeSeries,
	 * addSeries or addSeriesAtIndex, and a clear tears down views, legend and axis links directly.
	 */
	ObservableArrayList.OnCollectionChangedListener seriesCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {

		@Override
		public void onSetObject(final int index, Object value) {
			// The collection already holds the new series at index; the replaced one is the series
			// whose renderer is still in the series layout but that the collection no longer holds.
			for (int i = mSeriesLayout.getChildCount() - 1; i >= 0; i--) {
				// Each child of the series layout is a SeriesRenderer that knows its series;
				// looping backwards keeps indexes valid while removeSeries takes views out.
				ChartSeries old = ((SeriesRenderer) mSeriesLayout.getChildAt(i)).mSeries;
				if (!mSeries.contains(old)) {
					removeSeries(old);
				}
			}
			addSeriesAtIndex(index, (ChartSeries) value);
		}

		@Override
		public void onRemoveObject(final Object object) {
			removeSeries((ChartSeries) object);
		}

		@Override
		public void onRemoveIndex(final int index, final Object object) {
			removeSeries((ChartSeries) object);
		}

		@Override
		public void onClearList() {

			// Clearing removes every view and axis link in place, without calling removeSeries for
			// each series.
			stackingValuesCalculated = false;

			// remove all series
			for (int i = mSeriesLayout.getChildCount() - 1; i >= 0; i--) {

				mSeriesLayout.removeViewAt(i);
			}

			if (mLegend != null) {
				mLegend.clear();
			}

			if (mDataMarkerLayout != null) {

				for (int i = mDataMarkerLayout.getChildCount() - 1; i >= 0; i--) {

					mDataMarkerLayout.removeViewAt(i);
				}
			}

			// Unregisters each visible Cartesian series from its axes and drops those axes from
			// mAxes, keeping the primary and secondary axes.
			for (int i = mVisibleSeries.size() - 1; i >= 0; i--) {

				ChartSeries s = mVisibleSeries.get(i);
				if (s instanceof CartesianSeries) {
					CartesianSeries cartesianSeries = (CartesianSeries) s;
					ChartAxis xAxis = cartesianSeries.getXAxis();
					ChartAxis yAxis = cartesianSeries.getYAxis();

					if (xAxis != null) {
						if (xAxis.mRegisteredSeries.contains(s)) {
							xAxis.removeRegisteredSeries(s);
						}
						if (xAxis != mPrimaryAxis) {
							mAxes.remove(xAxis);
						}
					}
					if (yAxis != null) {
						if (yAxis.mRegisteredSeries.contains(s)) {
							yAxis.removeRegisteredSeries(s);
						}
						if (yAxis != mSecondaryAxis) {
							mAxes.remove(yAxis);
						}
					}
				}

			}

			mVisibleSeries.clear();
			scheduleUpdateArea();

		}

		@Override
		public void onAddObject(Object value) {
			addSeries((ChartSeries) value);

		}

		@Override
		public void onAddIndex(int index, Object value) {
			addSeriesAtIndex(index, (ChartSeries) value);

		}

		@Override
		public void onAddAll(int count) {

		}
	};

	/**
	 * Only onAddObject acts: a new behavior gets this chart, may displace a default selection
	 * behavior or an existing tooltip behavior, and is then initialised.
	 */
	ObservableArrayList.OnCollectionChangedListener behaviorCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {

		@Override
		public void onSetObject(final int index, Object value) {

		}

		@Override
		public void onRemoveObject(final Object object) {

		}

		@Override
		public void onRemoveIndex(final int index, final Object object) {
		}

		@Override
		public void onClearList() {
		}

		@Override
		public void onAddObject(Object value) {
			ChartBehavior behavior = (ChartBehavior) value;
			behavior.sfChart = SfChart.this;

			if (behavior instanceof ChartSelectionBehavior) {
				// A user selection behavior may replace the built-in default; see
				// removeDefaultSelectionBehaviors.
				removeDefaultSelectionBehaviors();
			}

			if (behavior instanceof ChartTooltipBehavior && value instanceof ChartTooltipBehavior) {
				removeDefaultTooltipBehaviors(value);
			}

			// init runs last, after sfChart is set and any replaced behavior is gone.
			behavior.init();
		}

		@Override
		public void onAddIndex(int index, Object value) {

		}

		@Override
		public void onAddAll(int count) {

		}
	};

	/**
	 * Adds and removes of indicators, by object or by index, map to addTechnicalIndicator and
	 * removeTechnicalIndicator; set and clear notifications change nothing.
	 */
	ObservableArrayList.OnCollectionChangedListener indicatorCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {

		@Override
		public void onSetObject(final int index, Object value) {
		}

		@Override
		public void onRemoveObject(final Object object) {
			removeTechnicalIndicator((FinancialTechnicalIndicator) object);
		}

		@Override
		public void onRemoveIndex(final int index, final Object object) {

			removeTechnicalIndicator((FinancialTechnicalIndicator) object);
		}

		@Override
		public void onClearList() {

		}

		@Override
		public void onAddObject(Object value) {
			addTechnicalIndicator((FinancialTechnicalIndicator) value);
		}

		@Override
		public void onAddIndex(int index, Object value) {
			addTechnicalIndicator((FinancialTechnicalIndicator) value);
		}

		@Override
		public void onAddAll(int count) {

		}
	};

	/**
	 * Removes the default selection behavior once any non-default selection behavior is in the
	 * list; if several defaults exist, only the last one found is removed. Removal waits until
	 * after the loop so the list is not changed while it is iterated.
	 */
	void removeDefaultSelectionBehaviors() {

		int defaultBehaviorIndex = -1;
		boolean canDefaultRemove = false;
		for (ChartBehavior chartBehavior : mBehaviors) {

			if (chartBehavior instanceof ChartSelectionBehavior) {
				if (((ChartSelectionBehavior) chartBehavior).isDefaultBehavior) {
					defaultBehaviorIndex = mBehaviors.indexOf(chartBehavior);
				} else {
					canDefaultRemove = true;
				}
			}
		}

		if (defaultBehaviorIndex >= 0) {
			if (canDefaultRemove) {
				mBehaviors.remove(defaultBehaviorIndex);
			}
		}

	}

	/**
	 * Removes one tooltip behavior other than currentBehavior, the last one found, so a newly
	 * added tooltip replaces the previous one; with two older tooltip behaviors, one of them
	 * stays.
	 */
	void removeDefaultTooltipBehaviors(Object currentBehavior) {

		int defaultBehaviorIndex = -1;
		for (ChartBehavior chartBehavior : mBehaviors) {

			if (chartBehavior instanceof ChartTooltipBehavior) {
				if (currentBehavior != chartBehavior) {
					defaultBehaviorIndex = mBehaviors.indexOf(chartBehavior);
				}
			}
		}

		if (defaultBehaviorIndex >= 0) {
			mBehaviors.remove(defaultBehaviorIndex);
		}

	}

	/**
	 * Detaches an indicator: drops its own axes from mAxes, unregisters it from the series it is
	 * registered with, and schedules an update.
	 */
	void removeTechnicalIndicator(FinancialTechnicalIndicator indicator) {
		if (indicator.mYAxis != null) {
			mAxes.remove(indicator.mYAxis);
		}

		if (indicator.mXAxis != null) {
			mAxes.remove(indicator.mXAxis);
		}

		if (indicator.registeredSeries != null)
			indicator.registeredSeries.registeredTechnicalIndicator.remove(indicator);
		scheduleUpdateArea();
	}

	/**
	 * Attaches an indicator and its axes to this chart, then lets it validate its registered
	 * series before an update is scheduled.
	 */
	private void addTechnicalIndicator(FinancialTechnicalIndicator indicator) {
		indicator.sfChart = this;
		if (indicator.mXAxis != null) {
			indicator.mXAxis.mSfChart = this;
			mAxes.add(indicator.mXAxis);
		}
		if (indicator.mYAxis != null) {
			indicator.mYAxis.mSfChart = this;
			mAxes.add(indicator.mYAxis);
		}
		indicator.validateRegisterSeries();
		scheduleUpdateArea();
	}

	/**
	 * Does the work queued by scheduleUpdateArea on every layout pass: assign default axes,
	 * rebuild stale segments, generate indicator points, measure axes, redraw series and markers,
	 * then notify behaviors.
	 */
	void updateArea() {

		// Default axes are assigned first so every Cartesian series has axes before its segments
		// are built.
		for (ChartSeries s : mVisibleSeries) {
			if (s instanceof CartesianSeries) {
				setAxisForSeries((CartesianSeries) s);
			}
		}

		for (ChartSeries s : mVisibleSeries) {

			// Only series marked stale rebuild their segments; their data marker labels are
			// discarded so new ones are created.
			if (!s.mSegmentsCreated) {
				s.internalCreateSegments();
				s.dataMarkerLabels.clear();
				s.mCanCreateNewDataMarker = true;
				// Custom label views in a series' marker layout are removed only when a
				// label-created listener is set and labels are shown.
				if ((s.mDataMarkerRenderer != null) && (s.onDataMarkerLabelCreatedListener != null)
						&& (s.dataMarker != null) && s.dataMarker.showLabel) {
					if (((RelativeLayout) s.mDataMarkerRenderer).getChildCount() > 0) {
						((RelativeLayout) s.mDataMarkerRenderer).removeAllViews();
					}
				}
				s.mSegmentsCreated = true;
			}

			// Series that are also AxisBase instances refresh their range here.
			if (s instanceof AxisBase) {
				s.updateRange();
			}
		}

		if (mIndicators != null) {
			for (FinancialTechnicalIndicator indicator : mIndicators) {
				// Points are generated only for a visible indicator that has not generated them
				// yet and has both a data manager and a data source.
				if (indicator.getVisibility() == com.evdevex.charts.enums.Visibility.Visible && !indicator.mPointsGenerated) {
					if (indicator.mChartDataManager != null)
						if (indicator.getVisibility() == com.evdevex.charts.enums.Visibility.Visible && indicator.getDataSource() != null) {

							indicator.generatePoints();
						}

				}

			}
		}

		if (mTechnicalIndicatorRenderer != null) {
			mTechnicalIndicatorRenderer.invalidate();
		}

		// Axes are measured after segments and indicator points exist, and the plot layers are
		// moved to the new plot area before the series redraw.
		measureAxis();

		for (ChartSeries s : mVisibleSeries) {
			s.invalidate();
			if (s.dataMarker != null) {
				// When markers or labels are shown, mCanCreateNewDataMarker goes back to false
				// after drawing, so it is true only during the pass that rebuilt the series'
				// segments.
				if (s.dataMarker.showLabel || s.dataMarker.showMarker) {
					s.drawMarkerAndLabel();
					s.mCanCreateNewDataMarker = false;
				}
			}
		}

		// Cleared before behaviors run, so a scheduleUpdateArea made from onLayoutUpdated requests
		// a new layout.
		mIsScheduled = false;
		if (mBehaviorRenderer != null) {
			mBehaviorRenderer.invalidate();
		}

		if (mChartStripLinesRenderer != null) {
			mChartStripLinesRenderer.getView().invalidate();
		}

		if (mBehaviors != null) {
			for (ChartBehavior behavior : mBehaviors) {
				behavior.onLayoutUpdated();
			}
		}

		// While a finger is down the axes keep their scrolling flag; otherwise every axis is
		// marked as not scrolling.
		if (!isTouchDown) {
			for (final ChartAxis axis : mAxes) {
				axis.isScrolling = false;
			}

		}

	}

	/**
	 * The title of the chart area.
	 * @return The Title.
	 */
	public ChartTitle getTitle() {
		return mTitle;
	}

	/**
	 * The legend of the chart, created on first access.
	 * @return The Legend.
	 */
	public ChartLegend getLegend() {
		if (mLegend == null) {
			mLegend = new ChartLegend(this.getContext());
			mLegend.area = this;
		}

		return mLegend;
	}

	/**
	 * Color Model is used to dynamically change the color
	 * assigned to each data point.
	 * @return @ChartColorModel
	 */
	public ChartColorModel getColorModel() {
		return mColorModel;
	}

	/**
	 * Gets a value indicating whether side-by-side series are placed next to each other.
	 * <b>True</b> - Default value; side-by-side series are placed next to each other.
	 * <b>False</b> - Side-by-side series are centered on the same position.
	 */
	public boolean isSideBySideSeriesPlacement() {
		return mSideBySideSeriesPlacement;
	}

	/**
	 * Recomputes sbsInfo at once from the existing slots, then marks only side-by-side series
	 * stale so they rebuild their segments with the new ranges.
	 */
	public void setSideBySideSeriesPlacement(boolean value) {
		if (mSideBySideSeriesPlacement != value) {
			mSideBySideSeriesPlacement = value;
			updateSBS();

			// Side-by-side series need new segments when the property value changes.
			for (ChartSeries series : mVisibleSeries) {
				if(series.isSideBySide()) {
					series.mSegmentsCreated = false;
				}	
			}

			scheduleUpdateArea();
		}
	}

	/**
	 * The area where one or more series are drawn in the chart.
	 * @return The SeriesClipRect.
	 */
	public RectF getSeriesClipRect() {
		return mSeriesClipRect;
	}

	/**
	 * @return The series collection.
	 */
	public ChartSeriesCollection getSeries() {
		return mSeries;
	}

	/**
	 * @param value The series collection.
	 */
	public void setSeries(ChartSeriesCollection value) {
		// Replacing the collection detaches every old series, installs this chart's listener on
		// the new one and attaches each of its series through addSeries.
		if (this.mSeries == value) {
			return;
		}

		if (this.mSeries != null) {
			for (ChartSeries s : this.mSeries) {
				// removeSeries does not change the old collection, so this loop is not disturbed
				// by the removals.
				removeSeries(s);
			}
		}

		mSeries = value;
		mSeries.setOnCollectionChangedListener(seriesCollectionChanged);

		// Visible series are rebuilt entirely from the new collection.
		mVisibleSeries.clear();

		if (mSeries != null) {
			for (ChartSeries s : mSeries) {
				addSeries(s);
			}
		}
	}

	/**
	 * The primary axis is used to measure the Value along the width of the chart.
	 * @return The PrimaryAxis.
	 */
	public ChartAxis getPrimaryAxis() {
		return mPrimaryAxis;
	}

	/**
	 * The primary axis is used to measure the Value along the width of the chart.
	 * @param value
	 *            The PrimaryAxis.
	 */
	public void setPrimaryAxis(ChartAxis value) {

		if (mPrimaryAxis == value) {
			return;
		}

		// Passing null removes the primary axis from mAxes and from every visible series that used
		// it, marking those series stale.
		if (value == null && mPrimaryAxis != null) {
			mAxes.remove(mPrimaryAxis);

			for (ChartSeries series : (mVisibleSeries)) {
				if (series instanceof CartesianSeries) {
					if (((CartesianSeries) series).getXAxis() == mPrimaryAxis) {
						((CartesianSeries) series).setXAxis(null);
						series.mSegmentsCreated = false;
					}
				}
			}
			mPrimaryAxis = null;
			return;
		}

		// The primary axis is always made horizontal, whatever orientation it had.
		value.mOrientation = Orientation.Horizontal;

		if (mPrimaryAxis != null && mAxes.contains(mPrimaryAxis)) {
			mAxes.remove(mPrimaryAxis);

			for (ChartSeries series : (mVisibleSeries)) {
				if (series instanceof CartesianSeries) {
					if (((CartesianSeries) series).getXAxis() == mPrimaryAxis) {
						((CartesianSeries) series).setXAxis(null);
					}
				}
			}
		}
		mPrimaryAxis = value;
		mPrimaryAxis.mSfChart = this;

		if (!mAxes.contains(mPrimaryAxis)) {
			// Inserted at the front of mAxes; setSecondaryAxis does the same, so whichever is set
			// last comes first.
			mAxes.add(0, mPrimaryAxis);
		}

		// Recalculate the minimum width of side-by-side series without an x-axis.
		for (ChartSeries s : mVisibleSeries) {
			if (s instanceof CartesianSeries) {
				if (((CartesianSeries) s).getXAxis() == null && s.isSideBySide()) {
					((CartesianSeries) s).updateMinWidth();
				}
			}
		}

		scheduleUpdateArea();
	}

	/**
	 * The secondary axis is used to measure the Value along the height of the chart.
	 * @return The SecondaryAxis.
	 */
	public RangeAxisBase getSecondaryAxis() {
		return mSecondaryAxis;
	}

	/**
	 * The secondary axis is used to measure the Value along the height of the chart.
	 * @param value
	 *            The SecondaryAxis.
	 */
	public void setSecondaryAxis(RangeAxisBase value) {

		if (mSecondaryAxis == value) {
			return;
		}

		// Mirrors setPrimaryAxis for the y-axis: null detaches it from every visible series, and a
		// new axis is made vertical and put at the front of mAxes.
		if (value == null && mSecondaryAxis != null) {
			mAxes.remove(mSecondaryAxis);

			for (ChartSeries series : (mVisibleSeries)) {
				if (series instanceof CartesianSeries) {
					if (((CartesianSeries) series).getYAxis() == mSecondaryAxis) {
						((CartesianSeries) series).setYAxis(null);
						series.mSegmentsCreated = false;
					}
				}
			}
			mSecondaryAxis = null;
			return;
		}

		// Unlike setPrimaryAxis, no minimum-width step follows, since updateMinWidth works on x
		// values only.
		value.mOrientation = Orientation.Vertical;

		if (mSecondaryAxis != null && mAxes.contains(mSecondaryAxis)) {
			mAxes.remove(mSecondaryAxis);

			for (ChartSeries series : (mVisibleSeries)) {
				if (series instanceof CartesianSeries) {
					if (((CartesianSeries) series).getYAxis() == mSecondaryAxis) {
						((CartesianSeries) series).setYAxis(null);
					}
				}
			}
		}
		mSecondaryAxis = value;
		mSecondaryAxis.mSfChart = this;

		if (!mAxes.contains(mSecondaryAxis)) {
			mAxes.add(0, mSecondaryAxis);
		}

		scheduleUpdateArea();
	}

	/**
	 * The chart will be rendered again.
	 */
	public void redrawChart() {

		// Only invalidates views, so existing segments and axis measurements are reused;
		// reloadChart is the call that rebuilds segments.
		if (mAxisRenderer != null) {
			mAxisRenderer.invalidate();
		}

		if (mGridLinesRenderer != null) {

			mGridLinesRenderer.invalidate();
		}

		if (mSeries != null) {

			for (ChartSeries series : mSeries) {
				if (series.mSeriesRenderer != null) {
					series.mSeriesRenderer.getView().invalidate();
				}

				if (series.mDataMarkerRenderer != null) {
					series.mDataMarkerRenderer.getView().invalidate();
				}

			}
		}

		if (mChartStripLinesRenderer != null) {
			mChartStripLinesRenderer.getView().invalidate();
		}

	}

	/**
	 * Reload the chart, which reload and refresh the series rendering.
	 */
	public void reloadChart() {

		// Marks every series stale, hidden ones too, so the next layout pass rebuilds segments for
		// whichever are visible.
		for (ChartSeries series : mSeries) {
			series.mSegmentsCreated = false;
		}

		scheduleUpdateArea();

	}

	/**
	 * Convert screen Point to Data Value based on the particular
	 * associated Axis.
	 *
	 * @param axis
	 *            The axis used for the conversion
	 * @param point
	 *            The screen point of type PointF
	 * @return The DataValue.
	 */
	public float pointToValue(ChartAxis axis, PointF point) {

		// Screen points are shifted into plot-area coordinates before the axis converts them: with
		// bounds starting at (40, 20), the point (150, 80) becomes (110, 60).
		PointF location = new PointF(point.x - getSeriesBounds().left, point.y - getSeriesBounds().top);
		return axis.pointToValue(location);
	}

	/**
	 * Same shift as the PointF overload, for raw doubles.
	 */
	double pointToValue(ChartAxis axis, double x, double y) {

		x -= getSeriesBounds().left;
		y -= getSeriesBounds().top;
		return axis.pointToValue(x, y);
	}

	/**
	 * Gets the rectangular area which indicates plot area of the chart.
	 * @return The SeriesBounds.
	 */
	public RectF getSeriesBounds() {
		// The clip rectangle is offset by the area layout's position. The same RectF is refilled
		// on each call, so a caller keeping it sees it change.
		mSeriesBounds.set(mSeriesClipRect.left + mAreaLayout.getX(), mSeriesClipRect.top + mAreaLayout.getY(),
				mSeriesClipRect.right + mAreaLayout.getX(), mSeriesClipRect.bottom + mAreaLayout.getY());
		return mSeriesBounds;
	}

	/**
	 * Convert data value to a screen Point based on the particular
	 * associated Axis.
	 * @return The screen coordinate, or NaN when no axis is given.
	 */
	public float valueToPoint(ChartAxis valueAxis, double value) {
		if (valueAxis != null) {

			// The axis gives a position inside the plot area; adding the bounds' left or top edge,
			// by orientation, turns it into a chart coordinate.
			if (valueAxis.mOrientation == Orientation.Horizontal) {
				return valueAxis.valueToPoint(value) + getSeriesBounds().left;
			} else {
				return valueAxis.valueToPoint(value) + getSeriesBounds().top;
			}
		}

		return Float.NaN;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// A height spec of 0 carries no usable size, so the axes are not remeasured.
		if (heightMeasureSpec == 0) {
			return;
		}

		// mAvailableSize takes mActualSize's value when they differ; the axes are measured here
		// only if no update is pending, since updateArea measures them anyway.
		if ((mActualSize.mHeight != mAvailableSize.mHeight) || (mActualSize.mWidth != mAvailableSize.mWidth)) {

			mAvailableSize = mActualSize;

			if (!mIsScheduled) {
				measureAxis();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every layout pass runs updateArea, which is where the work queued by scheduleUpdateArea
		// happens.
		updateArea();
	}

	/**
	 * The callback executes when series get selected through touch interaction.
	 * A null listener is ignored.
	 * @param listener
	 *            The OnSelectionChanged.
	 */
	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		if (listener != null) {
			this.onSelectionChangedListener = listener;
		}
	}

	/**
	 * The void callback executes when series begin on changing its selection through touch interaction.
	 * @param listener
	 *            The OnSelectionChangingListener.
	 */
	public void setOnSelectionChangingListener(OnSelectionChangingListener listener) {
		this.onSelectionChangingListener = listener;
	}

	/**
	 * The callback executes before it start zooming through touch interaction.
	 * @param listener
	 *            The OnZoomStartListener.
	 */
	public void setOnZoomStartListener(OnZoomStartListener listener) {
		this.onZoomStartListener = listener;
	}

	/**
	 * The void callback executes on every value that changes while zooming through touch interaction.
	 * @param listener
	 *            The OnZoomDeltaListener.
	 */
	public void setOnZoomDeltaListener(OnZoomDeltaListener listener) {
		this.onZoomDeltaListener = listener;
	}

	/**
	 * The void callback executes when zooming completes through touch interaction.
	 * @param listener
	 *            The OnZoomEndListener.
	 */
	public void setOnZoomEndListener(OnZoomEndListener listener) {
		this.onZoomEndListener = listener;
	}

	/**
	 * The void callback executes when the zoom is reset.
	 * @param listener
	 *            The OnResetZoomListener.
	 */
	public void setOnResetZoomListener(OnResetZoomListener listener) {
		this.onResetZoomListener = listener;
	}

	/**
	 * The void callback executes when the chart scrolls through touch interaction.
	 * @param listener
	 *            The OnScrollListener.
	 */
	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	/**
	 * The void callback executes when we start selection zooming for chart area through touch interaction.
	 * @param listener
	 *            The OnSelectionZoomStartListener.
	 */
	public void setOnSelectionZoomStartListener(OnSelectionZoomStartListener listener) {
		this.onSelectionZoomStartListener = listener;
	}

	/**
	 * The void callback executes when value changes while selection zooming through touch interaction.
	 * @param listener
	 *            The OnSelectionZoomDeltaListener.
	 */
	public void setOnSelectionZoomDeltaListener(OnSelectionZoomDeltaListener listener) {
		this.onSelectionZoomDeltaListener = listener;
	}

	/**
	 * The void callback executes when selection zooming completes through touch interaction.
	 * @param listener
	 *            The OnSelectionZoomEndListener.
	 */
	public void setOnSelectionZoomEndListener(OnSelectionZoomEndListener listener) {
		this.onSelectionZoomEndListener = listener;
	}

	/**
	 * The void callback executes when labels are generated for the chart points.
	 * @param listener
	 *            The OnLabelsGeneratedListener.
	 */
	public void setOnLabelsGeneratedListener(OnLabelsGeneratedListener listener) {
		this.mOnLabelsGeneratedListener = listener;
	}

	/**
	 * The void callback gets triggered when the tooltip created.
	 * @param listener
	 *            The OnTooltipCreatedListener.
	 */
	public void setOnTooltipCreatedListener(OnTooltipCreatedListener listener) {
		this.mTooltipCreatedListener = listener;
	}

	/**
	 * The void callback is called when the tooltip dismissed on the chart.
	 * @param listener
	 *            The OnTooltipDismissListener.
	 */
	public void setOnTooltipDismissListener(OnTooltipDismissListener listener) {
		this.mTooltipDismissListener = listener;
	}

	/**
	 * Each raise method calls its listener with this chart when one is set and otherwise does
	 * nothing.
	 */
	void raiseOnSelectionChangedListener(ChartSelectionEvent args) {
		if (onSelectionChangedListener != null) {
			onSelectionChangedListener.onSelectionChanged(this, args);
		}
	}

	void raiseOnSelectionChangingListener(ChartSelectionChangingEvent args) {
		if (onSelectionChangingListener != null) {
			onSelectionChangingListener.onSelectionChanging(this, args);
		}
	}

	void raiseOnLabelsGeneratedListener(List<ChartPointInfo> list) {

		if (mOnLabelsGeneratedListener != null) {
			mOnLabelsGeneratedListener.onLabelsGenerated(this, list);
		}
	}

	void raiseOnTooltipCreatedListener(TooltipView element) {
		if (mTooltipCreatedListener != null) {
			mTooltipCreatedListener.onCreated(this, element);
		}
	}

	void raiseOnTooltipDismissListener(TooltipView element) {
		if (mTooltipDismissListener != null) {
			mTooltipDismissListener.onDismiss(this, element);
		}
	}

	/**
	 * Interface for getting notified at the beginning of the Zoom start.
	 */
	public interface OnZoomStartListener {
		public void OnZoomStartListener(SfChart chart, ChartZoomStartEvent args);
	}

	/**
	 * Interface for getting notified when the zoom range change
	 */
	public interface OnZoomDeltaListener {
		public void OnZoomDeltaListener(SfChart chart, ChartZoomDeltaEvent args);
	}

	/**
	 * Interface for getting notified at the end of the zoom
	 */
	public interface OnZoomEndListener {
		public void OnZoomEndListener(SfChart chart, ChartZoomEvent args);
	}

	/**
	 * Interface for getting notified at the beginning of the chart reset zoom
	 */
	public interface OnResetZoomListener {
		public void OnResetZoomListener(SfChart chart, ChartResetZoomEvent args);
	}

	public interface OnScrollListener {
		public void OnScrollListener(SfChart chart, ChartScrollEvent args);
	}

	public interface OnSelectionZoomStartListener {
		public void onSelectionZoomStartListener(SfChart chart, ChartSelectionZoomEvent args);
	}

	public interface OnSelectionZoomDeltaListener {
		public void OnSelectionZoomDeltaListener(SfChart chart, ChartSelectionZoomDeltaEvent args);
	}

	public interface OnSelectionZoomEndListener {
		public void OnSelectionZoomEndListener(SfChart chart, ChartSelectionZoomEvent args);
	}

	/**
	 * Interface for getting notified while the selection is changing.
	 */
	public interface OnSelectionChangingListener {
		public void onSelectionChanging(SfChart area, ChartSelectionChangingEvent args);
	}

	/**
	 *  Interface for getting notified while selection series get changed. It will be called when selection get changed.
	 */
	public interface OnSelectionChangedListener {
		public void onSelectionChanged(SfChart chart, ChartSelectionEvent args);
	}

	/**
	 * Interface for getting notified before label rendering
	 */
	public interface OnLabelsGeneratedListener {
		public void onLabelsGenerated(SfChart sfChart, List<ChartPointInfo> chartPointInfoList);
	}

	/**
	 * Interface for getting notified when the tooltip created
	 */
	public interface OnTooltipCreatedListener {
		public void onCreated(SfChart sfChart, TooltipView linearLayout);
	}

	/**
	 * Interface for getting notified when the tooltip removed
	 */
	public interface OnTooltipDismissListener {
		public void onDismiss(SfChart sfChart, TooltipView linearLayout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Accumulation series that explode on touch get the down and up events; any such series
		// marks the event as handled.
		for (ChartSeries series : (mSeries)) {
			if(series instanceof AccumulationSeries){
				if ( ((AccumulationSeries)series).isExplodableOnTouch()) {
					if (ev.getAction() == MotionEvent.ACTION_DOWN) {
						series.onTouchDown(ev);
					} else if (ev.getAction() == MotionEvent.ACTION_UP) {
						series.onTouchUp(ev);
					}
					handled = true;
				}
			}
		}

		// Whenever at least one behavior exists, every behavior sees every event and the event
		// counts as handled.
		if (getBehaviors() != null && getBehaviors().size() >= 1) {
			handled = true;
			for (ChartBehavior cb : mBehaviors) {
				cb.onTouchEvent(ev);
			}

			// The touch point, less the left and top padding, is tested against the plot area;
			// inside it the parent is asked not to intercept, so scrolling containers do not take
			// drags meant for the chart.
			if (getParent() != null && mSeriesClipRect.contains(ev.getX() - getPaddingLeft(), ev.getY() - getPaddingTop())) {
				getParent().requestDisallowInterceptTouchEvent(handled);
			}
		}

		// The base class still receives the event, but its result is ignored; the return value is
		// the handled field.
		super.onTouchEvent(ev);
		return handled;
	}

}
