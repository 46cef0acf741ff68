/*
 * Handles menu actions that load an IQ archive's data-field definitions and a FIT recording into
 * one shared Context, then rebuilds the window as tabs. The "open-iq" command reads the
 * fit_contributions.json entry from the chosen zip archive, and "open-fit" parses the chosen FIT
 * file. Only after both loads have succeeded does an action rebuild the tabs, in this order:
 * charts, one table per lap, then a summary table.
 */
package com.garmin.monkeybrains.fitgraphs.ui;

import com.garmin.monkeybrains.fitgraphs.Context;
import com.garmin.monkeybrains.fitgraphs.fitparsing.FitFileReader;
import com.garmin.monkeybrains.fitgraphs.graph.FitGraphXYDataset;
import com.garmin.monkeybrains.fitgraphs.options.DataFieldDefinitionEntry;

import java.awt.Color;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

public class MainUiController implements ActionListener {
	
	private final JFrame mFrame;
	private final Context mContext;
	
	/**
	 * These flags are only ever set to true, so after both loads succeed, every later action
	 * rebuilds the tabs from the context.
	 */
	private boolean mReadIq;
	private boolean mReadFit;
	
	public MainUiController(JFrame frame) {
		mFrame = frame;
		mContext = new Context();
		mReadIq = false;
		mReadFit = false;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if (e.getActionCommand().equals("open-iq")) {
			
			JFileChooser fc = new JFileChooser();
			fc.setDialogTitle("Open IQ File");
			fc.setFileFilter(new FileNameExtensionFilter("IQ File", "iq"));
			int returnVal = fc.showOpenDialog(mFrame);
			
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				
				File file = fc.getSelectedFile();
				
				// Try-with-resources closes the archive, and any exception is only printed, which
				// leaves mReadIq unchanged so the tabs are not built.
				try (ZipFile zip = new ZipFile(file)) {
					
					ZipEntry contributions = zip.getEntry("fit_contributions.json");
					if (contributions != null) {
						
						InputStream is = zip.getInputStream(contributions);
						
						mContext.getDeveloperOptions().parseDatabase(mContext, is);
						is.close();
						
						mReadIq = true;
					} else {
						
						JOptionPane.showMessageDialog(mFrame, "Could not open IQ file " + file.getName());
					}
					
				} catch (Exception ex) {
					
					ex.printStackTrace(System.err);
				}
			}
			
		} else if (e.getActionCommand().equals("open-fit")) {
			
			JFileChooser fc = new JFileChooser();
			fc.setDialogTitle("Open FIT File");
			fc.setFileFilter(new FileNameExtensionFilter("FIT File", "fit"));
			// The chooser's own approve and cancel events also reach actionPerformed, but their
			// commands match neither branch, so they only re-run the check for both loads.
			fc.addActionListener(this);
			int returnVal = fc.showOpenDialog(mFrame);
			
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				
				File file = fc.getSelectedFile();
				
				try {
					
					FitFileReader reader = new FitFileReader(mContext);
					reader.parse(file);
					
					// Set only after parse returns without throwing, so a failed parse keeps the
					// tabs from being built.
					mReadFit = true;
					
				} catch (Exception ex) {
					
					ex.printStackTrace(System.err);
				}
			}
		}
		
		// The tabs need both the field definitions and the recorded data
		if (mReadIq && mReadFit) {
			buildTabs();
		}
	}
	
	private void buildTabs() {
		
		// Clears the previous tabs so that repeated builds replace the content instead of adding
		// to it.
		mFrame.getContentPane().removeAll();
		JTabbedPane tabbedPane = new JTabbedPane();
		buildCharts(tabbedPane);
		buildLapTables(tabbedPane);
		buildSummaryTables(tabbedPane);
		mFrame.add(tabbedPane);
		// Resizes the frame to fit the new tabbed pane.
		mFrame.pack();
	}
	
	private void buildCharts(JTabbedPane tabbedPane) {
		
		List<Integer> fieldNums = mContext.getDeveloperOptions().getFieldNums();
		
		for (Integer fieldNum : fieldNums) {
			
			DataFieldDefinitionEntry entry = mContext.getDeveloperOptions().getEntry(fieldNum);
			
			// Fields marked as lap-visible are left out of the charts, even when they are
			// chart-visible.
			if (entry.isChartVisible() && !entry.isLapVisible()) {
				
				JFreeChart xyChart = ChartFactory.createXYAreaChart(entry.getChartTitleTranslation(null), "Time", entry.getLabelTranslation(null), new FitGraphXYDataset(mContext, fieldNum, null));
				// Passing true makes the colour read the int's top byte as alpha, so the fill
				// colour can be translucent.
				Paint paint = new Color(entry.getFillColor(), true);
				((XYPlot)xyChart.getPlot()).getRenderer().setSeriesPaint(0, paint);
				tabbedPane.addTab(entry.getChartTitleTranslation(null), new ChartPanel(xyChart));
			}
		}
	}
	
	private void buildLapTables(JTabbedPane tabbedPane) {
		
		List<Integer> laps = mContext.getLapModel().getLaps();
		
		for (Integer i : laps) {
			
			JTable table = new JTable(new LapTableModel(mContext, i, null));
			// The lap number from the lap model is used as it is in the tab title.
			tabbedPane.addTab("Lap " + i, null, table, null);
		}
	}
	
	private void buildSummaryTables(JTabbedPane tabbedPane) {
		
		JTable table = new JTable(new SummaryTableModel(mContext, null));
		tabbedPane.addTab("Summary", null, table, null);
	}
}
