/*
 * Groups three tile sources that spread requests across subdomains a, b and c. Each call to
 * getBaseUrl formats the host pattern with the next subdomain. The two Thunderforest sources also
 * append a query-string key to every tile URL.
 */
package ru.selrofen.maps;

import java.io.IOException;

public class GOsmTileSource {
    /**
     * Substituted for %s in each PATTERN.
     */
    private static final String[] SERVER = {"a", "b", "c"};

    public static class CycleMap extends AbstractGOsmTileSource {
        private static final String PATTERN = "http://%s.tile.opencyclemap.org/cycle";

        /**
         * This is a per-instance rotation index. Calls give a, b, c, then wrap: (2 + 1) % 3 = 0
         * returns a.
         */
        private int serverNum;

        public CycleMap() {
            super("Cyclemap", PATTERN, "opencyclemap");
        }

        @Override
        public String getBaseUrl() {
            String url = String.format(baseUrl, SERVER[serverNum]);
            serverNum = (serverNum + 1) % SERVER.length;
            return url;
        }
    }

    /**
     * Appended verbatim after the full tile URL built by the base class.
     */
    private static final String apiKeyStr = "?apikey=YOUR_API_KEY";

    public static class ThunderCycleMap extends AbstractGOsmTileSource {
        private static final String PATTERN = "http://%s.tile.thunderforest.com/cycle";

        private int serverNum;

        public ThunderCycleMap() {
            // This passes the same display name and id as CycleMap, so the two cannot be told
            // apart by those values.
            super("Cyclemap", PATTERN, "opencyclemap");
        }

        @Override
        public String getBaseUrl() {
            String url = String.format(baseUrl, SERVER[serverNum]);
            serverNum = (serverNum + 1) % SERVER.length;
            return url;
        }

        @Override
        public String getTileUrl(int zoom, int tilex, int tiley) throws IOException {
            // The key goes after the whole tile path, so the URL ends in "...png?apikey=..." form
            // only if the base path carries no query of its own.
            return super.getTileUrl(zoom, tilex, tiley) + apiKeyStr;
        }
    }

    public static class LandscapeMap extends AbstractGOsmTileSource {
        private static final String PATTERN = "http://%s.tile.thunderforest.com/landscape";

        private int serverNum;

        public LandscapeMap() {
            super("Landscapemap", PATTERN, "openlandscapemap");
        }

        @Override
        public String getBaseUrl() {
            String url = String.format(baseUrl, SERVER[serverNum]);
            serverNum = (serverNum + 1) % SERVER.length;
            return url;
        }

        @Override
        public String getTileUrl(int zoom, int tilex, int tiley) throws IOException {
            return super.getTileUrl(zoom, tilex, tiley) + apiKeyStr;
        }
    }
}
