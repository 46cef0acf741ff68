/*
 * Maps each known sentence prefix to a description, an optional wrapper class and a display order.
 * Raw lines are matched by parse, and getSentanceClassInstance then builds the wrapper for the
 * matched type.
 */
package ru.selrofen.data;

public enum SentenceType {
    GPZDA("$GPZDA", "Time & date", null, 0),
    GPRMC("$GPRMC", "Recommended Minimum Specific GNSS Data", SentenceGPRMC.class, 1),
    GPRMB("$GPRMB", "Recommended Minimum Navigation Information", null, 2),
    /**
     * This is the only entry built with false, so it alone is hidden from the data-select dialog.
     */
    GPGGA("$GPGGA", "Global Positioning System Fix Data", SentenceGPGGA.class, 3, false),
    GPGLL("$GPGLL", "Geographic Position - Latitude/Longitude", null, 4),
    GPVTG("$GPVTG", "Course Over Ground and Ground Speed", SentenceGPVTG.class, 5),

    PFAAS("$PFAAS", "Aviation airspeed and height", SentencePFAAS.class, 6),
    PFAAT("$PFAAT", "Aircraft attitude", SentencePFAAT.class, 7),
    PFAEN_1("$PFAEN,1", "Engine 1 information data", SentencePFAEN.class, 8),
    PFAEN_2("$PFAEN,2", "Engine 2 information data", SentencePFAEN.class, 9),
    PFACH_1("$PFACH,1", "Engine 1 CHT data", SentencePFACH.class, 10),
    PFACH_2("$PFACH,2", "Engine 2 CHT data", SentencePFACH.class, 11),
    PFAEG_1("$PFAEG,1", "Engine 1 EGT data", SentencePFAEG.class, 12),
    PFAEG_2("$PFAEG,2", "Engine 2 EGT data", SentencePFAEG.class, 13),
    PFAFU("$PFAFU", "Fuel tanks data", SentencePFAFU.class, 14),
    PFARA("$PFARA", "Radio altitude", SentencePFARA.class, 15),

    /**
     * A null class here, as for GPZDA, GPRMB and GPGLL, makes getSentanceClassInstance return
     * null.
     */
    PFCAN("$PFCAN", "Raw CANaerospace message dump", null, 16);

    private String key;
    private String desc;
    private Class<?> sentanceClass;
    private int order;
    private boolean showInDataSelectDialog;

    SentenceType(String key, String desc, Class sentanceClass, int order) {
        this(key, desc, sentanceClass, order, true);
    }

    SentenceType(String key, String desc, Class sentanceClass, int order, boolean showInDataSelectDialog) {
        this.key = key;
        this.desc = desc;
        this.sentanceClass = sentanceClass;
        this.order = order;
        this.showInDataSelectDialog = showInDataSelectDialog;
    }

    /**
     * Null, empty, or text not starting with '$' returns null before any matching is tried.
     */
    public static SentenceType parse(final String sentence) {
        if (sentence == null || sentence.length() < 1 || sentence.charAt(0) != '$')
            return null;

        // Entries are tried in declaration order, and the first key that is a prefix wins. For
        // example, "$PFAEN,2,..." fails "$PFAEN,1" and matches PFAEN_2, because the engine number
        // is part of the key.
        for (SentenceType type : values())
            if (sentence.startsWith(type.key))
                return type;

        return null;
    }

    @Override
    public String toString() {
        return desc;
    }

    public Class getSentanceClass() {
        return sentanceClass;
    }

    public int getOrder() {
        return order;
    }

    public boolean isShowInDataSelectDialog() {
        return showInDataSelectDialog;
    }

    /**
     * Returns instance of Sentence (descendant...) for data string.
     */
    public Object getSentanceClassInstance(String sentence) {
        if (sentanceClass != null)
            try {
                // This needs a public constructor taking one String. Any failure, including an
                // exception thrown inside that constructor, yields null.
                return sentanceClass.getConstructor(String.class).newInstance(sentence);
            } catch (Exception e) {
                return null;
            }

        return null;
    }
}
