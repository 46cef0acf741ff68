/*
 * Base for tile sources whose maximum zoom can be changed at runtime through HasZoomLock.
 */
package ru.selrofen.maps;

import org.openstreetmap.gui.jmapviewer.tilesources.AbstractOsmTileSource;

public abstract class AbstractGOsmTileSource extends AbstractOsmTileSource implements HasZoomLock {
    /**
     * The limit starts at 16, and setMaxZoom stores any value without a range check.
     */
    private int maxZoom = 16;

    public AbstractGOsmTileSource(final String name, final String baseUrl, final String id) {
        super(name, baseUrl, id);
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

    @Override
    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }
}
