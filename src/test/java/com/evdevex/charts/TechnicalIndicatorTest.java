/*
 * Tests technical indicators on the chart: simple, exponential and triangular moving averages, and
 * accumulation distribution. Each indicator is either linked by series name to a candle series or
 * given its own data source. The expected values are derived by hand from the ten fixed closes in
 * CLOSE. Checks read the computed yPoints directly or look for the signal colour at mapped pixels.
 * They cover adding, inserting and replacing data, setting a series name late, animation, and the
 * trackball over an average with no values.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TechnicalIndicatorTest {

    /**
     * Closes move +4, -2, then alternate +6 and -2, so averages of three differ from any single
     * close and errors show.
     */
    private static final double[] CLOSE = {10, 14, 12, 18, 16, 22, 20, 26, 24, 30};

    /**
     * No series here is drawn in magenta, so a matching pixel can only come from a signal line.
     */
    private static final int SIGNAL = Color.MAGENTA;

    /** Candles closing at CLOSE[0..count), high close + 3, low close - 1, volume 100, 200 ... */
    private static ObservableArrayList<ChartDataPoint> candles(int count, boolean categories) {
        ObservableArrayList<ChartDataPoint> list = new ObservableArrayList<>();
        for (int i = 0; i < count; i++) {
            double c = CLOSE[i];
            // The arguments are x, open, high, low, close and volume. Because the close is 1 above
            // the low in a 4-wide range, it always sits a quarter of the way up. The Integer x is
            // cast to Comparable so both branches reach the same constructor.
            list.add(new ChartDataPoint(categories ? "d" + i : (Comparable) i, c - 2, c + 3, c - 1, c, 100 * (i + 1)));
        }
        return list;
    }

    /** A chart with a candle series named "s". */
    private static SfChart candleChart(ChartAxis xAxis, boolean categories) {
        SfChart chart = ChartTesting.chart(xAxis);
        CandleSeries series = new CandleSeries();
        series.setName("s");
        // Indicators find this series through the name "s" set just above.
        series.setDataSource(candles(CLOSE.length, categories));
        chart.getSeries().add(series);
        return chart;
    }

    /**
     * Needs i ≥ 2. For example, sma3(2) = (10 + 14 + 12) / 3 = 12.
     */
    private static double sma3(int i) {
        return (CLOSE[i - 2] + CLOSE[i - 1] + CLOSE[i]) / 3;
    }

    private static void assertSignalAt(Bitmap bitmap, PointF p) {
        assertTrue(p.toString(), ChartTesting.near(bitmap, p.x, p.y, SIGNAL, 2));
    }

    /**
     * Unboxes yPoints into an array so whole sequences can be compared with assertArrayEquals.
     */
    private static double[] values(FinancialTechnicalIndicator indicator) {
        List<Double> y = indicator.yPoints;
        double[] values = new double[y.size()];
        for (int i = 0; i < values.length; i++) values[i] = y.get(i);
        return values;
    }

    @Test
    public void simpleMovingAverageFollowsTheNamedCandleSeriesOnCategories() {
        SfChart chart = candleChart(new CategoryAxis(), true);
        SimpleMovingAverageIndicator sma = new SimpleMovingAverageIndicator();
        sma.setSeriesName("s");
        sma.setPeriod(3);
        sma.setSignalLineColor(SIGNAL);
        sma.setStrokeWidth(4);
        chart.getTechnicalIndicators().add(sma);
        Bitmap bitmap = ChartTesting.draw(chart, "smaCategories");

        // A period of 3 yields values from index 2 on; each must lie on a magenta pixel at its
        // category.
        for (int i = 2; i < CLOSE.length; i++)
            assertSignalAt(bitmap, ChartTesting.at(chart, i, sma3(i)));

        // A point added to the shared list reaches both the series and the indicator.
        ChartSeries series = chart.getSeries().get(0);
        ((ObservableArrayList<ChartDataPoint>) series.getDataSource()).add(new ChartDataPoint("d10", 30, 35, 29, 32, 100));
        ChartTesting.draw(chart, "smaCategoriesAdded");
        assertEquals(CLOSE.length + 1, series.mDataCount);
        // Eleven points with a period of 3 give nine averages. The last, at index 8, is (30 + 24 +
        // 32) / 3.
        assertEquals((CLOSE[9] + CLOSE[8] + 32) / 3, values(sma)[CLOSE.length - 2], 1e-9);
    }

    @Test
    public void exponentialMovingAverageOfItsOwnDataDrawsOnItsOwnAxes() {
        SfChart chart = ChartTesting.chart(new NumericalAxis());
        ExponentialMovingAverageIndicator ema = new ExponentialMovingAverageIndicator();
        ema.setDataSource(candles(CLOSE.length, false));
        ema.setPeriod(3);
        // Own axes mean the positions below must be mapped through the indicator's axes, not the
        // chart's.
        ema.setXAxis(new NumericalAxis());
        ema.setYAxis(new NumericalAxis());
        ema.setSignalLineColor(SIGNAL);
        chart.getTechnicalIndicators().add(ema);
        Bitmap bitmap = ChartTesting.draw(chart, "emaOwnAxes");

        // The first EMA is the average of the first three closes, the last one is at the last close.
        assertSignalAt(bitmap, ChartTesting.at(chart, ema.getXAxis(), 2, ema.getYAxis(), 12));
        // The smoothing factor is 2 / (3 + 1) = 0.5, so each EMA is half the close plus half the
        // previous EMA. From 12 it runs 15, 15.5, 18.75, 19.375, 22.6875, 23.34375, and finally
        // 0.5 × 30 + 11.671875 = 26.671875.
        assertSignalAt(bitmap, ChartTesting.at(chart, ema.getXAxis(), 9, ema.getYAxis(), 26.671875));
    }

    @Test
    public void exponentialMovingAverageLongerThanTheDataDrawsNothing() {
        SfChart chart = candleChart(new NumericalAxis(), false);
        ((CandleSeries) chart.getSeries().get(0)).setBullFillColor(Color.GREEN);
        ExponentialMovingAverageIndicator ema = new ExponentialMovingAverageIndicator();
        // No period is set, so the default applies; with ten points nothing may be drawn, and the
        // candles must still appear.
        ema.setSeriesName("s");
        ema.setSignalLineColor(SIGNAL);
        chart.getTechnicalIndicators().add(ema);
        Bitmap bitmap = ChartTesting.draw(chart, "emaDefaultPeriod");

        assertEquals(0, ChartTesting.count(bitmap, SIGNAL));
        // Candle 5 opens at 20, closes at 22 and peaks at 25, so 24 lies on its wick above the
        // bull body.
        PointF wick = ChartTesting.at(chart, 5, CLOSE[5] + 2);
        assertTrue("the candles are drawn", ChartTesting.near(bitmap, wick.x, wick.y, Color.GREEN, 2));
    }

    @Test
    public void triangularMovingAverageAveragesTheAverages() {
        SfChart chart = candleChart(new NumericalAxis(), false);
        TriangularMovingAverageIndicator tma = new TriangularMovingAverageIndicator();
        tma.setSeriesName("s");
        tma.setPeriod(3);
        tma.setSignalLineColor(SIGNAL);
        chart.getTechnicalIndicators().add(tma);
        Bitmap bitmap = ChartTesting.draw(chart, "tma");

        // The first TMA averages the leading averages 10 and 12 with the first SMA, 12.
        assertSignalAt(bitmap, ChartTesting.at(chart, 2, (10 + 12 + 12) / 3.0));
        // The last TMA averages the three SMAs ending at index 9.
        assertSignalAt(bitmap, ChartTesting.at(chart, 9, (sma3(7) + sma3(8) + sma3(9)) / 3));
    }

    @Test
    public void accumulationDistributionRunsBelowZeroOnItsOwnAxis() {
        SfChart chart = candleChart(new NumericalAxis(), false);
        AccumulationDistributionIndicator ad = new AccumulationDistributionIndicator();
        ad.setSeriesName("s");
        ad.setYAxis(new NumericalAxis());
        ad.setSignalLineColor(SIGNAL);
        chart.getTechnicalIndicators().add(ad);
        Bitmap bitmap = ChartTesting.draw(chart, "accumulationDistribution");

        // Each close sits a quarter up its range: the flow is -volume / 2, so the total after
        // day i is -50 (i + 1)(i + 2) / 2.
        for (int i = 0; i < CLOSE.length; i += 3)
            assertSignalAt(bitmap, ChartTesting.at(chart, chart.getPrimaryAxis(), i, ad.getYAxis(),
                    -50.0 * (i + 1) * (i + 2) / 2));
    }

    @Test
    public void movingAveragesOfFiveClosesAndThePeriodsEffect() {
        SfChart chart = ChartTesting.chart(new NumericalAxis());
        SimpleMovingAverageIndicator sma = new SimpleMovingAverageIndicator();
        ExponentialMovingAverageIndicator ema = new ExponentialMovingAverageIndicator();
        TriangularMovingAverageIndicator tma = new TriangularMovingAverageIndicator();
        AccumulationDistributionIndicator ad = new AccumulationDistributionIndicator();
        for (FinancialTechnicalIndicator indicator : new FinancialTechnicalIndicator[]{sma, ema, tma, ad}) {
            indicator.setDataSource(candles(5, false));
            chart.getTechnicalIndicators().add(indicator);
        }
        sma.setPeriod(3);
        ema.setPeriod(3);
        tma.setPeriod(3);
        ChartTesting.layout(chart, 400, 300);

        // Closes 10, 14, 12, 18, 16.
        assertArrayEquals(new double[]{12, 44 / 3.0, 46 / 3.0}, values(sma), 1e-9);
        assertArrayEquals(new double[]{12, 15, 15.5}, values(ema), 1e-9);
        assertArrayEquals(new double[]{34 / 3.0, 116 / 9.0, 14}, values(tma), 1e-9);
        // AD adds -volume / 2 each day: -50, then -50 - 100 = -150, then -300, -500 and -750.
        assertArrayEquals(new double[]{-50, -150, -300, -500, -750}, values(ad), 1e-9);

        sma.setPeriod(2);
        ChartTesting.layout(chart, 400, 300);
        // A period of 2 averages neighbours: (10 + 14) / 2 = 12, 13, 15, 17, four values from five
        // closes.
        assertArrayEquals(new double[]{12, 13, 15, 17}, values(sma), 1e-9);
        sma.setPeriod(0);
        // Each period change needs a new layout before yPoints reflect it.
        ChartTesting.layout(chart, 400, 300);
        assertArrayEquals("a period of 0 counts as 1", new double[]{10, 14, 12, 18, 16}, values(sma), 0);
    }

    @Test
    public void seriesNameGivenAfterTheIndicatorJoinsTheChartStillLinksIt() {
        SfChart chart = candleChart(new NumericalAxis(), false);
        SimpleMovingAverageIndicator sma = new SimpleMovingAverageIndicator();
        sma.setPeriod(3);
        chart.getTechnicalIndicators().add(sma);
        sma.setSeriesName("s");
        ChartTesting.layout(chart, 400, 300);

        assertNotNull("linked to s", sma.yPoints);
        // 12 is sma3(2), the first value, so the indicator must use s's data even though it was
        // named after joining the chart.
        assertEquals(12, sma.yPoints.get(0), 1e-9);
    }

    @Test
    public void seriesWithoutANameIsPassedOverWhenLinking() {
        SfChart chart = ChartTesting.chart(new NumericalAxis());
        CandleSeries unnamed = new CandleSeries();
        unnamed.setDataSource(candles(3, false));
        chart.getSeries().add(unnamed);
        CandleSeries named = new CandleSeries();
        named.setName("px");
        named.setDataSource(candles(CLOSE.length, false));
        // The unnamed series comes first and has only 3 points. Linking to it would give one
        // average, not the eight that "px" gives.
        chart.getSeries().add(named);
        SimpleMovingAverageIndicator sma = new SimpleMovingAverageIndicator();
        sma.setSeriesName("px");
        sma.setPeriod(3);
        chart.getTechnicalIndicators().add(sma);
        ChartTesting.layout(chart, 400, 300);

        assertEquals(CLOSE.length - 2, sma.yPoints.size());
    }

    @Test
    public void entryAnimationRevealsTheLineUnlessDisabled() {
        SfChart chart = candleChart(new NumericalAxis(), false);
        SimpleMovingAverageIndicator sma = new SimpleMovingAverageIndicator();
        sma.setSeriesName("s");
        sma.setPeriod(3);
        sma.setSignalLineColor(SIGNAL);
        chart.getTechnicalIndicators().add(sma);
        TriangularMovingAverageIndicator still = new TriangularMovingAverageIndicator();
        still.setSeriesName("s");
        still.setPeriod(3);
        still.setSignalLineColor(Color.CYAN);
        still.setAnimationEnabled(false);
        chart.getTechnicalIndicators().add(still);
        // Measures and lays out twice by hand, then draws once without letting posted work run, to
        // catch the first animated frame.
        for (int i = 0; i < 2; i++) {
            chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            chart.layout(0, 0, 400, 300);
        }
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        assertFalse("nothing is shown as the animation starts", ChartTesting.count(bitmap, SIGNAL) > 0);
        assertTrue("an indicator without animation is drawn at once", ChartTesting.count(bitmap, Color.CYAN) > 100);

        // ChartTesting's draw must then show the animated line complete, ending at sma3(9).
        assertSignalAt(ChartTesting.draw(chart, "smaAnimated"), ChartTesting.at(chart, 9, sma3(9)));
    }

    @Test
    public void indicatorOnCategoriesFollowsASecondSourceAndItsAddAll() {
        SfChart chart = ChartTesting.chart(new CategoryAxis());
        SimpleMovingAverageIndicator sma = new SimpleMovingAverageIndicator();
        sma.setPeriod(3);
        sma.setDataSource(candles(4, true));
        chart.getTechnicalIndicators().add(sma);
        ObservableArrayList<ChartDataPoint> data = candles(5, true);
        // Replacing the 4-point source with a new list must drop the old one and follow the new
        // one, including the later addAll.
        sma.setDataSource(data);
        data.addAll(candles(CLOSE.length, true).subList(5, CLOSE.length));
        ChartTesting.layout(chart, 400, 300);

        assertEquals(CLOSE.length - 2, sma.yPoints.size());
        assertEquals(sma3(9), sma.yPoints.get(7), 1e-9);
        // On a category axis the ninth average's x is its index, 9.
        assertEquals(9, sma.xPoints.get(7), 0);
    }

    @Test
    public void accumulationDistributionTakesAnInsertedPointWithoutVolume() {
        SfChart chart = ChartTesting.chart(new NumericalAxis());
        AccumulationDistributionIndicator ad = new AccumulationDistributionIndicator();
        ObservableArrayList<ChartDataPoint> data = candles(3, false);
        ad.setDataSource(data);
        chart.getTechnicalIndicators().add(ad);
        // This point has no volume argument, so its flow adds nothing: the total starts at 0 and
        // the later totals are the earlier ones, unchanged.
        data.add(0, new ChartDataPoint(-1, 8, 13, 9, 10));
        ChartTesting.layout(chart, 400, 300);

        assertArrayEquals(new double[]{0, -50, -150, -300}, values(ad), 1e-9);
    }

    @Test
    public void trackballOverATriangularAverageWithNoPointsYetShowsTheCandle() {
        SfChart chart = candleChart(new NumericalAxis(), false);
        TriangularMovingAverageIndicator tma = new TriangularMovingAverageIndicator();
        tma.setSeriesName("s");
        // A period equal to the data length leaves the TMA no values, the case in the test's name.
        tma.setPeriod(CLOSE.length);
        chart.getTechnicalIndicators().add(tma);
        ChartTrackballBehavior trackball = new ChartTrackballBehavior();
        chart.getBehaviors().add(trackball);
        List<String> labels = new ArrayList<>();
        chart.setOnLabelsGeneratedListener((c, list) -> {
            for (ChartPointInfo info : list)
                labels.add(info.getLabel());
        });
        ChartTesting.draw(chart, "tmaTrackball");
        PointF last = ChartTesting.at(chart, 9, CLOSE[9]);
        // The trackball takes coordinates inside the padding, so the padding is subtracted from
        // the pixel of the last candle.
        trackball.show(last.x - chart.getPaddingLeft(), last.y - chart.getPaddingTop());

        // Showing the trackball must not fail over the empty average, and four labels must be
        // generated from the candle.
        assertEquals(4, labels.size());
    }
}
