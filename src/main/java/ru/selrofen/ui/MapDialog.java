/*
 * Shows a loaded track on an OpenStreetMap view in a non-modal dialog and links it to the main
 * frame. setData draws the route as short segments colored by GPS fix quality and records every
 * point in globalRoute. A mouse click snaps to the nearest recorded point, marks it and reports it
 * through mainFrame.mapPointSelected. In the other direction, setMapPosition marks a given message
 * and moves the view only when that point is off screen.
 */
package ru.selrofen.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openstreetmap.gui.jmapviewer.Coordinate;
import org.openstreetmap.gui.jmapviewer.DefaultMapController;
import org.openstreetmap.gui.jmapviewer.JMapViewer;
import org.openstreetmap.gui.jmapviewer.MapMarkerDot;
import org.openstreetmap.gui.jmapviewer.MapPolygonImpl;
import org.openstreetmap.gui.jmapviewer.OsmTileLoader;
import org.openstreetmap.gui.jmapviewer.interfaces.ICoordinate;
import org.openstreetmap.gui.jmapviewer.interfaces.TileSource;

import ru.selrofen.data.GpsQuality;
import ru.selrofen.data.NMEAMessage;
import ru.selrofen.data.NMEAMessageList;
import ru.selrofen.data.SentenceData;
import ru.selrofen.maps.GCoordinate;
import ru.selrofen.maps.GOsmTileSource;
import ru.selrofen.maps.HasZoomLock;

public class MapDialog extends JDialog {

	private MainFrame mainFrame;
	private JMapViewer map;
	private JLabel positionLabel = new JLabel();

	public MapDialog(Frame owner, MainFrame mainFrame) {
		// The false argument makes the dialog non-modal, so the main frame stays usable while the
		// map is open.
		super(owner, false);
		this.mainFrame = mainFrame;
		setTitle("Map Dialog");
		setLayout(new BorderLayout());

		//map init
		map = new JMapViewer();
		//available open street map tile sources
		TileSource[] tileSources = {new GOsmTileSource.LandscapeMap(), new GOsmTileSource.CycleMap()};
		JComboBox<TileSource> tileSourceSelector = new JComboBox<>(tileSources);
		// Choosing another entry swaps the tile source of the live map.
		tileSourceSelector.addItemListener(e -> map.setTileSource((TileSource) e.getItem()));
		map.setTileSource(tileSources[0]);
		map.setTileLoader(new OsmTileLoader(map));
		//system JMapViewer properties
		map.setPreferredSize(new Dimension(600, 400));
		setMapProperties();

		//creating panel for map and combo box
		JPanel boxPanel = new JPanel();
		boxPanel.setLayout(new BorderLayout());
		boxPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		boxPanel.add(tileSourceSelector, BorderLayout.EAST);
		boxPanel.add(positionLabel, BorderLayout.WEST);
		add(boxPanel, BorderLayout.NORTH);
		add(map, BorderLayout.CENTER);
		// Hiding instead of disposing keeps the same instance, its polygons and its route points
		// for the next showing.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		pack();
	}

	public void setData(NMEAMessageList messageList) {
		setTitle(messageList.fileName);
		setMapRouteWithFixData(messageList);
	}

	/**
	 * Every point passed to setData is appended here and never removed, so points from earlier
	 * files also stay clickable.
	 */
	private ArrayList<GCoordinate> globalRoute = new ArrayList<>();

	private void setMapProperties() {
		//show tile grid
		map.setTileGridVisible(true);
		//selection of longitude and latitude and point marking
		DefaultMapController mapController = new DefaultMapController(map) {
			@Override
			public void mouseClicked(MouseEvent e) {
				ICoordinate icc = map.getPosition(e.getPoint());
				positionLabel.setText(icc.toString());
				// Only route points within 0.01, in raw latitude/longitude units, qualify, and the
				// closest one wins. If no point is that close, the markers stay unchanged and the
				// label shows only the clicked coordinate.
				double minDist = 0.01;
				GCoordinate nearest = null;
				for (GCoordinate c:globalRoute) {
					double nd = calcDist(c, icc);
					if (nd < minDist) {
						minDist = nd;
						nearest = c;
					}
				}
				if (nearest != null) {
					map.removeAllMapMarkers();
					MapMarkerDot mmd = new MapMarkerDot(nearest);
					mmd.setColor(Color.RED);
					map.addMapMarker(mmd);
					positionLabel.setText(nearest.getMsg().getGpsData());

					mainFrame.mapPointSelected(nearest.getMsg());
				}
			}
		};
		// The left button drags the map.
		mapController.setMovementMouseButton(MouseEvent.BUTTON1);
	}

	public void setMapPosition(NMEAMessage nmeaMessage) {
		GCoordinate gCoordinate = new GCoordinate(nmeaMessage);
		map.removeAllMapMarkers();
		MapMarkerDot mmd = new MapMarkerDot(gCoordinate);
		mmd.setColor(Color.RED);
		map.addMapMarker(mmd);
		positionLabel.setText(nmeaMessage.getGpsData());
		// With checkOutside true, null means the point lies outside the visible area, and only
		// then is the view moved.
		if (map.getMapPosition(gCoordinate, true) == null) {
			TileSource tileSource = map.getTileController().getTileSource();
			// For zoom-locked sources, max zoom is capped at the current zoom while fitting to the
			// single marker, so the view recenters without zooming further in; the original limit
			// is restored right after.
			if (tileSource instanceof HasZoomLock) {
				HasZoomLock zlTileSource = (HasZoomLock) tileSource;
				int maxZoom = tileSource.getMaxZoom();
				int currentZoom = map.getZoom();
				zlTileSource.setMaxZoom(currentZoom);
				map.setDisplayToFitMapMarkers();
				zlTileSource.setMaxZoom(maxZoom);
			} else {
				// Other sources fall back to fitting all route polygons.
				map.setDisplayToFitMapPolygons();
			}
		}
	}

	private void setMapRouteWithFixData(NMEAMessageList messages) {
		ArrayList<GCoordinate> lroute = new ArrayList<>();
		GpsQuality prevGpsQuality = GpsQuality.UNKNOWN;
		GpsQuality curGpsQuality = GpsQuality.UNKNOWN;
		for (NMEAMessage msg : messages.list) {
			// A message without a GpsQuality value keeps the previous message's quality.
			Object oGpsQuality = msg.getObject(SentenceData.GPGGA_GPS_QUALITY);
			if (oGpsQuality instanceof GpsQuality) {
				curGpsQuality = (GpsQuality) oGpsQuality;
			}

			GCoordinate msgGc = new GCoordinate(msg);
			globalRoute.add(msgGc);

			lroute.add(msgGc);
			// The first point only opens a segment; there is nothing to draw yet.
			if (lroute.size() == 1) {
				prevGpsQuality = curGpsQuality;
				continue;
			}
			// add again for new polygons
			lroute.add(msgGc);

			Color currentColor;
			// Same quality keeps its color, and leaving FIX takes the new quality's color. Any
			// other change keeps the old quality's color: UNKNOWN→FIX draws in UNKNOWN's color,
			// and FIX→UNKNOWN also draws in UNKNOWN's.
			if (prevGpsQuality.equals(curGpsQuality)) {
				// same GPS QUALITY
				currentColor = prevGpsQuality.getColor();
			} else {
				if (GpsQuality.FIX.equals(prevGpsQuality)) {
					// from FIX to other quality - set next color
					currentColor = curGpsQuality.getColor();
				} else {
					currentColor = prevGpsQuality.getColor();
				}
			}
			MapPolygonImpl polygon = new MapPolygonImpl(lroute);
			polygon.setColor(currentColor);
			polygon.setBackColor(currentColor);
			map.addMapPolygon(polygon);
			lroute = new ArrayList<>();
			// The current point opens the next segment, so consecutive segments share their
			// endpoints.
			lroute.add(msgGc);
			prevGpsQuality = curGpsQuality;
		}
		// Fits the view to every polygon on the map, including those from earlier files.
		map.setDisplayToFitMapPolygons();
	}

	private double calcDist(Coordinate c1, ICoordinate c2) {
		// Plain Euclidean distance on degrees, with no allowance for earth curvature or for
		// longitude shrinking toward the poles.
		return Math.sqrt(Math.pow(c1.getLat() - c2.getLat(), 2) + Math.pow(c1.getLon() - c2.getLon(), 2));
	}
}
