/*
 * Builds and adjusts JFreeChart XY plots with a date axis on the domain and one coloured number
 * axis per dataset. createBasePlot starts a plot with its first dataset, addDataSet stacks further
 * datasets each with its own axis and renderer, and setPlotMarker highlights one time position.
 */
package ru.selrofen.common;

import java.awt.BasicStroke;
import java.awt.Color;

import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.util.DefaultShadowGenerator;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;

/**
 * Plot Utilities
 */
public class PlotUtility {

    private static final BasicStroke MARKER_STROKE_WIDE = new BasicStroke(7);
    private static final BasicStroke MARKER_STROKE = 
                    new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10, 
                                    new float[] { 5, 5 }, 0);
    
    /**
     * Every existing domain marker is removed first, so only one position is marked. It then draws
     * a thin dashed red line over a 7-pixel translucent grey band at the same x.
     */
    public static void setPlotMarker(final XYPlot plot, 
                    final double x) {
        plot.clearDomainMarkers();
        Marker m = new ValueMarker(x);
        m.setStroke(MARKER_STROKE);
        m.setPaint(Color.RED);
        plot.addDomainMarker(m, Layer.FOREGROUND);
        m = new ValueMarker(x);
        m.setStroke(MARKER_STROKE_WIDE);
        m.setPaint(new Color(100 ,100 ,100 ,70));
        plot.addDomainMarker(m, Layer.FOREGROUND);
    }

    public static XYPlot createBasePlot(XYDataset dataset, String label, 
                                    Color color) {
        XYItemRenderer renderer = new StandardXYItemRenderer();
        renderer.setSeriesPaint(0, color);
        DateAxis timeAxis = new DateAxis("Time");
        timeAxis.setLowerMargin(0.02); // reduce the default margins
        timeAxis.setUpperMargin(0.02);
        XYPlot plot = new XYPlot(dataset, timeAxis, createRangeAxis(label, color), 
                        renderer);
        plot.setDomainCrosshairVisible(false);
        return plot;
    }

    /**
     * Zero is not forced into the range, so values clustered far from it, such as 95 to 105, fill
     * the axis height. The label reuses the tick label font.
     */
    private static NumberAxis createRangeAxis(String label, 
                    Color color) {
        NumberAxis axis = new NumberAxis(label);
        axis.setLabelPaint(color);
        axis.setTickLabelPaint(color);
        axis.setAutoRangeIncludesZero(false);
        axis.setLabelFont(axis.getTickLabelFont());
        return axis;
    }

    /**
     * Each dataset takes the next index, with its own range axis and renderer. When the count is 1
     * but slot 0 holds null, index 0 is reused; for example, a plot built with a null dataset gets
     * its first added dataset at 0, while a plot already holding one gets the next at 1.
     */
    public static void addDataSet(final XYPlot plot, 
                    final XYDataset dataset, String label, Color color) {
        int num = plot.getDatasetCount();
        if (num == 1 && plot.getDataset(0) == null){ num = 0; }
        plot.setDataset(num, dataset);
        plot.setRangeAxis(num, createRangeAxis(label, color));
        plot.mapDatasetToRangeAxis(num, num);
        XYItemRenderer renderer = new StandardXYItemRenderer();
        renderer.setSeriesPaint(0, color);
        plot.setRenderer(num, renderer);
    }

    /**
     * Settings for default Plot
     */
    public static void setPlotDefaults(final XYPlot plot) {
        // Turns the domain crosshair on, unlike createBasePlot, which leaves it off, and enables
        // drop shadows.
        plot.setOrientation(PlotOrientation.VERTICAL);
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
        plot.setDomainCrosshairVisible(true);
        plot.setShadowGenerator(new DefaultShadowGenerator());
    }

}
