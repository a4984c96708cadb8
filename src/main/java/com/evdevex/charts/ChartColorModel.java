/*
 * Supplies chart element colors from one of three fixed ten-color palettes or from a
 * caller-supplied custom list. The constructor fills the fixed palettes, and getColor picks a
 * color by the selected palette and cycles through it by index. The setters report changes by
 * property name to a single optional listener. getContrastColor separately chooses black or white
 * to draw over a given color.
 */
package com.evdevex.charts;

import android.graphics.Color;

import com.evdevex.charts.enums.ChartColorPalette;

/**
 * Contains the color palettes, which are used for elements of the
 * chart; the palettes are the {@link com.evdevex.charts.enums.ChartColorPalette} options.
 */

public class ChartColorModel
{
    /**
     * The selected color palette.
     */
    ChartColorPalette mColorPalette = ChartColorPalette.None;
    /**
     * The custom colors used by the custom palette.
     */
    private java.util.ArrayList<Integer> mCustomColors;
    /**
     * A value indicating metro brushes.
     */
    int[] mMetroBrushes;

    /**
     *A value indicating tomato spectrum brushes.
     */
    int[] mTomatoSpectrum;

    /**
     * ChartColorModel class constructor to initiate new object.
     */
    public ChartColorModel()
    {
        // Filling the fixed palettes here means getColor never sees a null array for Metro,
        // TomatoSpectrum or Pineapple.
        updateMetroColors();
        updateTomatoSpectrumColors();
        updatePineappleColors();
    }

    /**
     * Gets a list of custom colors for the Chart.
     */
    public java.util.ArrayList<Integer> getCustomColors()
    {
        return mCustomColors;
    }

    public void setCustomColors(java.util.ArrayList<Integer> value)
    {
        // This compares object identity, so passing the same list does nothing, while a different
        // list with equal contents still notifies.
        if (mCustomColors == value) return;
        // Only an ObservableArrayList gets a listener, so later adds, removes, clears and sets on
        // it report "Collection". It also sends "Colors" at once, and "customColors" follows
        // below, so such a list gives two notifications. Later changes to a plain ArrayList notify
        // nothing.
        if (value instanceof ObservableArrayList)
        {
            ((ObservableArrayList)value).setOnCollectionChangedListener(new ObservableArrayList.OnCollectionChangedListener()
            {
                @Override
                public void onAddIndex(int index, Object object)
                {
                    if (valueChangedListener != null)
                        valueChangedListener.valueChanged("Collection");
                }

                @Override
                public void onAddObject(Object object)
                {
                    if (valueChangedListener != null)
                        valueChangedListener.valueChanged("Collection");
                }

                @Override
                public void onRemoveIndex(int index, Object object)
                {
                    if (valueChangedListener != null)
                        valueChangedListener.valueChanged("Collection");
                }

                @Override
                public void onRemoveObject(Object object)
                {
                    if (valueChangedListener != null)
                        valueChangedListener.valueChanged("Collection");
                }

                @Override
                public void onClearList()
                {
                    if (valueChangedListener != null)
                        valueChangedListener.valueChanged("Collection");
                }

                @Override
                public void onAddAll(int position)
                {
                    if (valueChangedListener != null)
                        valueChangedListener.valueChanged("Collection");
                }

                @Override
                public void onSetObject(int index, Object object)
                {
                    if (valueChangedListener != null)
                        valueChangedListener.valueChanged("Collection");
                }
            });
            if (valueChangedListener != null)
                valueChangedListener.valueChanged("Colors");

        }
        // A null list is accepted, and getColor then returns 0 for the Custom palette.
        mCustomColors = value;
        if (valueChangedListener != null)
            valueChangedListener.valueChanged("customColors");
    }

    /**
     * Holds at most one listener, and each setter replaces the previous one. Every notification
     * checks it for null, so having no listener is allowed.
     */
    ValueChangedListener valueChangedListener;

    public void setValueChangedListener(ValueChangedListener changedListener)
    {
        valueChangedListener = changedListener;
    }

    public ValueChangedListener getValueChangedListener()
    {
        return valueChangedListener;
    }

    public interface ValueChangedListener
    {
        void valueChanged(String propertyName);
    }

    /**
     * Gets the selected color palette.
     */
    public ChartColorPalette getColorPalette()
    {
        return mColorPalette;
    }

    public void setColorPalette(ChartColorPalette value)
    {
        // Notifies only on an actual change, so setting the same palette again does not trigger a
        // redraw.
        if (mColorPalette != value)
        {
            mColorPalette = value;

            if (valueChangedListener != null)
                valueChangedListener.valueChanged("colorPalette");
        }
    }

    private void updateMetroColors()
    {
        // The array is allocated only once, and a repeat call refills it in place.
        if (mMetroBrushes == null)
            mMetroBrushes = new int[10];
        mMetroBrushes[0] = 0xFFFEBE17;
        mMetroBrushes[1] = 0xFF4F4838;
        mMetroBrushes[2] = 0xFFC15146;
        mMetroBrushes[3] = 0xFF90A74F;
        mMetroBrushes[4] = 0xFFD0B388;
        mMetroBrushes[5] = 0xFF4BA992;
        mMetroBrushes[6] = 0xFF076668;
        mMetroBrushes[7] = 0xFF5E508A;
        mMetroBrushes[8] = 0xFF8E4C8B;
        mMetroBrushes[9] = 0xFF2D9AB5;
    }

    private void updateTomatoSpectrumColors()
    {
        if (mTomatoSpectrum == null)
            mTomatoSpectrum = new int[10];
        mTomatoSpectrum[0] = 0xFFE6DC96;
        mTomatoSpectrum[1] = 0xFFB4B565;
        mTomatoSpectrum[2] = 0xFF576B52;
        mTomatoSpectrum[3] = 0xFF416675;
        mTomatoSpectrum[4] = 0xFFD96D32;
        mTomatoSpectrum[5] = 0xFFFDA94E;
        mTomatoSpectrum[6] = 0xFFA39F10;
        mTomatoSpectrum[7] = 0xFFF8940B;
        mTomatoSpectrum[8] = 0xFFDBD54B;
        mTomatoSpectrum[9] = 0xFFBD4916;
    }

    private void updatePineappleColors()
    {
        if (mPineapple == null)
            mPineapple = new int[10];
        mPineapple[0] = 0xFFC2DFDB;
        mPineapple[1] = 0xFF657281;
        mPineapple[2] = 0xFF473939;
        mPineapple[3] = 0xFF3E563F;
        mPineapple[4] = 0xFF81B564;
        mPineapple[5] = 0xFFDBD3BF;
        mPineapple[6] = 0xFF9F5E44;
        mPineapple[7] = 0xFF294E11;
        mPineapple[8] = 0xFF723B0E;
        mPineapple[9] = 0xFF6E4A42;
    }


    /**
     * Pineapple color palette.
     */
    int[] mPineapple;

    /**
     * The index must be non-negative, because Java's % keeps the sign of the dividend. The fixed
     * palettes wrap every 10, so index 13 gives element 3.
     */
    public int getColor(int index)
    {
        if (mColorPalette == ChartColorPalette.Metro)
        {
            return mMetroBrushes[index % 10];
        }

        else if (mColorPalette == ChartColorPalette.TomatoSpectrum)
        {
            return mTomatoSpectrum[index % 10];
        }

        else if (mColorPalette == ChartColorPalette.Pineapple)
        {
            return mPineapple[index % 10];
        }
        else if (mColorPalette == ChartColorPalette.Custom && mCustomColors != null)
        {
            // Custom colors wrap by the list size, so with 3 colors, index 4 gives element 1. An
            // empty list, a null list or the None palette falls through to 0.
            int length = mCustomColors.size();
            if (length > 0)
            {
                return mCustomColors.get(index % length);
            }
        }
        return 0;
    }

    static int getContrastColor(int pixelColor)
    {
        // Color 0, which getColor returns when no palette applies, goes straight to black without
        // computing brightness.
        if (pixelColor == 0)
            return Color.BLACK;
            // Counting the perceptive luminance - human eye favors green color
        int[] colors = new int[]{Color.red(pixelColor), Color.green(pixelColor), Color.blue(pixelColor)};
        // This is a weighted root-mean-square of the channels, and alpha is ignored. The weights
        // sum to 1, so the result stays within 0 to 255. For pure red (255,0,0), sqrt(0.241*65025)
        // ≈ 125.2.
        double brightness = Math.sqrt(0.241 * (colors[0] * colors[0]) + 0.691 * (colors[1] * colors[1]) + 0.068 * (colors[2] * colors[2]));
        // The brightness is truncated to int before the comparison. Red at 125 is below 202 and
        // gets white text, while white (255) gets black.
        return (int) brightness < 202 ? Color.WHITE:Color.BLACK;
    }
}
