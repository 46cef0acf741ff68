/*
 * Lets callers read and cap the maximum zoom of a tile source.
 */
package ru.selrofen.maps;

public interface HasZoomLock {
    /**
     * Returns the maximum zoom level for this tile source
     *
     * @return maximum zoom level (inclusive)
     */
    int getMaxZoom();

    void setMaxZoom(final int maxZoom);
}
