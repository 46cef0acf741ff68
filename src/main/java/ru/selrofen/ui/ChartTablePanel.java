/*
 * Shows NMEA message data as a time-series chart above a table with one row per message, keeping
 * the chart's crosshair marker, the selected row and the main frame's map point in step. setData
 * stores the message list and the chosen sentence fields, then updatePanels rebuilds the chart,
 * table model and per-series check boxes from them. Selecting a row moves the marker and the map
 * point. Clicking the chart moves the marker and selects the nearest row. Double-clicking a row
 * opens the full message. A table row index is used both as an item index in dataset 0 of the plot
 * and as an index into messages.list, so the two share one order.
 */
package ru.selrofen.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleEdge;

import ru.selrofen.Resources;
import ru.selrofen.common.PlotUtility;
import ru.selrofen.common.TableTools;
import ru.selrofen.data.NMEAMessage;
import ru.selrofen.data.NMEAMessageList;
import ru.selrofen.data.NMEASeries;
import ru.selrofen.data.SentenceData;

public class ChartTablePanel extends JSplitPane {

	private MainFrame mainFrame;

	// Table
	private NMEATableModel tableModel;
	private JTable table;

	private JFreeChart chart;
	private ChartPanel chartPanel;
	/**
	 * Row of "Show graph" check boxes under the chart, one per series; it starts empty and is
	 * refilled by updateBoxPanel.
	 */
	private JPanel boxPanel;

	// Plots
	private XYPlot mainPlot = null;
	private NMEAMessageList messages = null;
	/**
	 * Series built for the current chart, in the same order as spData, so index i here matches
	 * check box "S"+i and renderer i.
	 */
	private ArrayList<NMEASeries> series = null;

	/**
	 * Starts empty, so the first table model gets only the "Time" column.
	 */
	private ArrayList<SentenceData> spData = new ArrayList<SentenceData>();

	private ListSelectionListener tableListener;
	private ActionListener boxPanelActionListener;

	private MessageDataDialog messageDataDialog = null;

	public ChartTablePanel(MainFrame mainFrame) {
		super();
		this.mainFrame = mainFrame;
		
		this.boxPanel = initBoxPanel();
		this.chartPanel = initChartsPanel();
		
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(boxPanel, BorderLayout.SOUTH);
		topPanel.add(chartPanel, BorderLayout.CENTER);

		topPanel.setPreferredSize(new Dimension(1000, 800));
		
		JScrollPane scrollPane = initTablePanel();
		scrollPane.setPreferredSize(new Dimension(1000, 200));

		setOrientation(JSplitPane.VERTICAL_SPLIT);
		add(topPanel, JSplitPane.TOP);
		add(scrollPane, JSplitPane.BOTTOM);
		setDividerLocation(0.3);
		// The chart side takes three quarters of any extra height when the split pane is resized.
		setResizeWeight(0.75);
		invalidate();
	}

	private ChartPanel initChartsPanel() {
		this.chart = ChartFactory.createTimeSeriesChart("NMEA data", "Time of Day", "", null,
				true, true, false);

		chartPanel = new ChartPanel(chart, ChartPanel.DEFAULT_WIDTH, ChartPanel.DEFAULT_HEIGHT,
				ChartPanel.DEFAULT_MINIMUM_DRAW_WIDTH, ChartPanel.DEFAULT_MINIMUM_DRAW_HEIGHT,
				ChartPanel.DEFAULT_MAXIMUM_DRAW_WIDTH, ChartPanel.DEFAULT_MAXIMUM_DRAW_HEIGHT, false, false, false, true,
				true, true, false);

		chartPanel.setFillZoomRectangle(true);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.addChartMouseListener(new ChartMouseListener() {

			@Override
			public void chartMouseClicked(ChartMouseEvent cme) {
				onChartMouseClicked(cme);
			}

			@Override
			public void chartMouseMoved(ChartMouseEvent cme) {
				// NA
			}
		});
		
		return chartPanel;
	}

	private JScrollPane initTablePanel() {
		this.tableModel = new NMEATableModel(chart);
		this.table = new JTable(tableModel);
		table.setToolTipText("Double click shows entire message");
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(table);
		
		// Fires on every selection change, including ones caused programmatically, which is why
		// several methods detach it around their own updates.
		tableListener = (e) -> {
			int index = table.getSelectionModel().getLeadSelectionIndex();
			onTableSelectionChanged(index);
		};
		table.getSelectionModel().addListSelectionListener(tableListener);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoCreateRowSorter(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
					int index = table.rowAtPoint(e.getPoint());
					if (index != -1) {
						table.setRowSelectionInterval(index, index);
						// Guards against a row that has no matching message; the dialog is created
						// once on first use and then reused.
						if (messages.list.size() > index) {
							if (messageDataDialog == null) {
								messageDataDialog = new MessageDataDialog(mainFrame, "NMEA Message data");
							}
							messageDataDialog.perform(messages.list.get(index));
						}
					}
				}
			}
		});
		
		return scrollPane;
	}

	private void onChartMouseClicked(ChartMouseEvent event) {
	    int mouseX = event.getTrigger().getX();
	    int mouseY = event.getTrigger().getY();
	    // Point in standard coordinates
	    Point2D p = chartPanel.translateScreenToJava2D(new Point(mouseX, mouseY));
	    XYPlot plot = (XYPlot) chart.getPlot();
	    PlotRenderingInfo pri = chartPanel.getChartRenderingInfo().getPlotInfo();

	    // Obtain chart boundaries
	    Rectangle2D plotArea = pri.getDataArea();

	    // Get domain axis info
	    ValueAxis domainAxis = plot.getDomainAxis();
	    // java2DToValue turns the clicked x position within the data area into a domain value,
	    // which on this time-series chart is a time in milliseconds.
	    RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();

	    // Convert XY chart coordinates
	    double chartX = domainAxis.java2DToValue(p.getX(), plotArea, domainAxisEdge);

	    // Set crossline on the chart
		PlotUtility.setPlotMarker(plot, chartX);
		
		// put corresponding row on the Table
		// Taking corresponding data from data set
		TimeSeriesCollection dataset = (TimeSeriesCollection) plot.getDataset(0);
		if (dataset == null) {
			return;
		}
		int i;
		long millis = (long) chartX;
		// The row is the item at or before the clicked time, otherwise the first item after it;
		// for example, a click before the first point gives bounds {-1, 0} and selects row 0,
		// while a click between items 4 and 5 selects row 4.
		int[] bounds = dataset.getSurroundingItems(0, millis);
		if (bounds[0] >= 0) {
			i = bounds[0];
		} else if (bounds[1] >= 0) {
			i = bounds[1];
		} else {
			i = -1;
		}
		if (i >= 0) {
			TableTools.selectTableRow(table, i);
		}
	}

	/**
	 * Selects a row without telling onTableSelectionChanged, so the plot marker and map point are
	 * left unchanged.
	 */
	private void selectTableRow(int row) {
		table.getSelectionModel().removeListSelectionListener(tableListener);
		TableTools.selectTableRow(table, row);
		table.getSelectionModel().addListSelectionListener(tableListener);
	}

	public void setData(NMEAMessageList messages, ArrayList<SentenceData> spData) {
		this.messages = messages;
		this.spData = spData;
		updatePanels();
	}
	
	/**
	 * Moves the row and the plot marker to the given message without passing the change back to
	 * the main frame.
	 */
	public void setPosition(NMEAMessage msg) {
		int idx = this.messages.list.indexOf(msg);
		selectTableRow(idx);
		setPositionOnPlot(idx);
	}

	private void updatePanels() {
		// The chart must be rebuilt first: the table model reads its row count from the new plot,
		// and updateBoxPanel reads the series list that createCharts refills.
		this.chart = createCharts();
		
		chartPanel.setChart(chart);
		
		// Refreshing the model clears the table selection; detaching the listener keeps that
		// change from reaching onTableSelectionChanged.
		table.getSelectionModel().removeListSelectionListener(tableListener);
		tableModel.setChart(chart);
		tableModel.update(true);
		table.getSelectionModel().addListSelectionListener(tableListener);

		updateBoxPanel();

		validate();
	}

	private void onTableSelectionChanged(int index) {
		setPositionOnPlot(index);
		// The row index is also used as the index of the message sent to the map.
		this.mainFrame.selectMapPoint(this.messages.list.get(index));
	}

	private void setPositionOnPlot(int index) {
		if (mainPlot != null) {
			TimeSeriesCollection dataset = (TimeSeriesCollection) mainPlot.getDataset(0);
			if (dataset != null) {
				// Marker time is the start of the index-th period in series 0 of the first
				// dataset.
				long millis = dataset.getSeries(0).getTimePeriod(index).getFirstMillisecond();
				PlotUtility.setPlotMarker(mainPlot, millis);
			}
		}
	}

	/**
	 * Column 0 is the time, followed by one column per chosen sentence field, so the column count
	 * is spData.size() + 1.
	 */
	private String[] getTableModelColumns() {
		int columnsCount = spData.size();
		String[] columns = new String[columnsCount + 1];
		columns[0] = "Time";
		for (int i = 0; i < columnsCount; i++) {
			columns[i + 1] = spData.get(i).toString();
		}
		return columns;
	}

	/**
	 * Serves table cells straight from messages and spData; it keeps only the column names, the
	 * row count and the plot whose first series gives that count.
	 */
	private class NMEATableModel extends AbstractTableModel {

		private int numberOfRows = 0;

		protected Object[] columnsData;

		private XYPlot plot;

		public NMEATableModel(JFreeChart fChart) {
			setChart(fChart);
		}

		public void setChart(JFreeChart chart) {
			this.plot = chart.getXYPlot();
			this.columnsData = getTableModelColumns();
		}

		public void update(boolean updateColumns) {
			if (updateColumns) {
				this.columnsData = getTableModelColumns();
				fireTableStructureChanged();
			}
			// Row count equals the number of items in series 0 of the plot's first dataset.
			this.numberOfRows = plot.getDataset(0).getItemCount(0);
			fireTableDataChanged();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Column 0 and column 1 both give dsn 0; the time column still needs spData to be
			// non-empty, otherwise it shows "no data".
			int dsn = columnIndex == 0 ? 0 : columnIndex - 1;
			if (spData != null && spData.size() > dsn && messages.list.size() > rowIndex) {
				NMEAMessage msg = messages.list.get(rowIndex);
				if (columnIndex == 0) {
					return Resources.dateFormat.format(msg.getDate());
				}
				Object data = msg.getObject(spData.get(dsn));
				return data != null ? String.valueOf(data) : "";
			}
			return "no data";
		}

		@Override
		public String getColumnName(int columnIndex) {
			return (String) columnsData[columnIndex];
		}

		@Override
		public int getColumnCount() {
			return columnsData.length;
		}

		@Override
		public int getRowCount() {
			return numberOfRows;
		}
	}


	private JPanel initBoxPanel() {
		JPanel panel = new JPanel();
		boxPanelActionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String actCommand = e.getActionCommand();
				int sn = -1;
				// Check box action commands have the form "S" plus the series index, set in
				// updateBoxPanel; any other command leaves sn at -1 and does nothing.
				if (actCommand.startsWith("S")) {
					sn = Integer.parseInt(actCommand.substring(1));
				}
				if (sn > -1 && sn < series.size()) {
					// The current visibility of the first item of series 0 in renderer sn decides
					// the flip, and the range axis at the same index is hidden or shown with it.
					boolean vis = mainPlot.getRenderer(sn).getItemVisible(0, 0);
					mainPlot.getRenderer(sn).setSeriesVisible(0, !vis);
					mainPlot.getRangeAxis(sn).setVisible(!vis);
					chart.fireChartChanged();
				}
			}
		};
		return panel;
	}

	private void updateBoxPanel() {
		boxPanel.removeAll();
		boxPanel.add(new JLabel("Show graph: "));
		// Boxes start selected because every series is visible when the chart is rebuilt.
		for (int i = 0; i < series.size(); i++) {
			JCheckBox box = new JCheckBox(spData.get(i).getDesc());
			box.setActionCommand("S" + i);
			box.addActionListener(boxPanelActionListener);
			box.setSelected(true);
			boxPanel.add(box);
		}
	}

	/**
	 * Creates plot for this data.
	 *
	 * @param spData
	 *            Sentence data fields to show, one data set each
	 * @return Created plot object
	 */
	private XYPlot createPlot(ArrayList<SentenceData> spData) {
		// The first field creates the plot and each later one is added as another dataset; with an
		// empty list the result stays null.
		XYPlot plot = null;
		for (int i = 0; i < spData.size(); i++) {
			// Colors are taken from Resources.plotColors by field position.
			NMEASeries nts = this.messages.getSeries(spData.get(i), Resources.plotColors[i]);
			series.add(nts);
			if (plot == null) {
				plot = PlotUtility.createBasePlot(nts, nts.getLabel(), nts.getColor());
			} else {
				PlotUtility.addDataSet(plot, nts, nts.getLabel(), nts.getColor());
			}
		}
		return plot;
	}

	private JFreeChart createCharts() {
		// createPlot appends to this list, so it is replaced first to drop the previous chart's
		// series.
		series = new ArrayList<NMEASeries>();
		mainPlot = createPlot(spData);
		return new JFreeChart(messages.fileName, JFreeChart.DEFAULT_TITLE_FONT, mainPlot, true);
	}

	public ArrayList<SentenceData> getSpData() {
		return spData;
	}

	public NMEAMessageList getMessages() {
		return this.messages;
	}

}
