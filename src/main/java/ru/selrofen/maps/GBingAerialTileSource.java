/*
 * Bing aerial source whose zoom ceiling can be lowered but never raised past the inherited limits.
 */
package ru.selrofen.maps;

import org.openstreetmap.gui.jmapviewer.tilesources.BingAerialTileSource;

public class GBingAerialTileSource extends BingAerialTileSource implements HasZoomLock {
    private int maxZoom;

    public GBingAerialTileSource() {
        // The inherited maximum is captured once, so it is the starting value and the default.
        maxZoom = super.getMaxZoom();
    }

    @Override
    public void setMaxZoom(final int maxZoom) {
        // Values above the inherited maximum or below the inherited minimum are silently ignored,
        // and the old limit is kept.
        if (maxZoom > super.getMaxZoom() || maxZoom < super.getMinZoom())
            return;

        this.maxZoom = maxZoom;
    }

    /**
     * Returns the maximum zoom level for this tile source
     *
     * @return maximum zoom level (inclusive)
     */
    @Override
    public int getMaxZoom() {
        return maxZoom;
    }
}
