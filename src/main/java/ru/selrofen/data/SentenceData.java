/*
 * Catalogs every value the sentence classes can report. Each constant ties a SentenceType to a
 * label and a unit used for display. A sentence class answers getAvailableData by calling
 * getByType with its own type, and callers pass one of those constants back to getValue or
 * getObject on the same sentence. The constant names are part of the contract: the PFACH and PFAEG
 * classes read the cylinder digit out of the name, so spelling within those groups matters.
 */
package ru.selrofen.data;

import java.util.ArrayList;

public enum SentenceData {

  /*GPRMC*/
  GPRMC_SPEED(SentenceType.GPRMC, "Speed over ground", "Knots"),
  /**
   * Each constant's type, desc and dimension are set once by the constructor and never reassigned,
   * so labels are fixed for the life of the program.
   */
  GPRMC_COURSE(SentenceType.GPRMC, "Course over ground", "true degrees"),
  GPRMC_LAT(SentenceType.GPRMC, "Latitude", "degrees"),
  GPRMC_LONG(SentenceType.GPRMC, "Longitude", "degrees"),
  /*GPGGA*/
  GPGGA_GPS_QUALITY(SentenceType.GPGGA, "GPS Quality", "fix"),
  /*PFAAT*/
  PFAAT_PITCH(SentenceType.PFAAT, "Pitch angle (-90 to 90)", "degrees"),
  PFAAT_ROLL(SentenceType.PFAAT, "Roll angle (-180 to 180)", "degrees"),
  PFAAT_HEADING(SentenceType.PFAAT, "Heading angle", "degrees true"),
  PFAAT_ATTACK(SentenceType.PFAAT, "Angle of attack", "degrees"),
  PFAAT_GLOAD(SentenceType.PFAAT, "G load", "m/s2"),
  /*PFAAS*/
  PFAAS_SPEED(SentenceType.PFAAS, "Indicated airspeed", "km/h"),
  PFAAS_HEIGHT(SentenceType.PFAAS, "Barometric height", "meters"),
  PFAAS_V_SPEED(SentenceType.PFAAS, "Barometric vertical speed", "m/s"),
  PFAAS_C_PRESSURE(SentenceType.PFAAS, "Current barometric pressure", "hPa"),
  PFAAS_B_PRESSURE(SentenceType.PFAAS, "Basic barometric pressure", "hPa"),
  /*PFAEN*/
  PFAEN_E_SPEED_1(SentenceType.PFAEN_1, "Engine speed", "revolutions per minute"),
  /**
   * The _1 and _2 variants share labels and differ only in SentenceType, so SentencePFAEN can
   * offer either engine's set while reading the same fields for both.
   */
  PFAEN_R_SPEED_1(SentenceType.PFAEN_1, "Rotor speed", "revolutions per minute"),
  PFAEN_E_COOLANT_1(SentenceType.PFAEN_1, "Engine coolant temperature", "degrees Celsius"),
  PFAEN_OIL_TEMP_1(SentenceType.PFAEN_1, "Engine oil temperature", "degrees Celsius"),
  PFAEN_OIL_PRESS_1(SentenceType.PFAEN_1, "Engine oil pressure", "bars"),
  PFAEN_FUEL_PRESS_1(SentenceType.PFAEN_1, "Engine fuel system pressure", "bars"),
  PFAEN_FLOW_1(SentenceType.PFAEN_1, "Engine fuel flow rate", "liters per hour"),
  PFAEN_E_SPEED_2(SentenceType.PFAEN_2, "Engine speed", "revolutions per minute"),
  PFAEN_R_SPEED_2(SentenceType.PFAEN_2, "Rotor speed", "revolutions per minute"),
  PFAEN_E_COOLANT_2(SentenceType.PFAEN_2, "Engine coolant temperature", "degrees Celsius"),
  PFAEN_OIL_TEMP_2(SentenceType.PFAEN_2, "Engine oil temperature", "degrees Celsius"),
  PFAEN_OIL_PRESS_2(SentenceType.PFAEN_2, "Engine oil pressure", "bars"),
  PFAEN_FUEL_PRESS_2(SentenceType.PFAEN_2, "Engine fuel system pressure", "bars"),
  PFAEN_FLOW_2(SentenceType.PFAEN_2, "Engine fuel flow rate", "liters per hour"),
  /*PFACH*/
  PFACH_1_1(SentenceType.PFACH_1, "CHT for cylinder #1", "degrees Celsius"),
  /**
   * Names follow PFACH_<cylinder>_<engine>, and SentencePFACH.getValue takes the character at
   * index 6 as the cylinder, so PFACH_4_1 yields 4 and array slot 3. A two-digit cylinder number
   * or a changed prefix length would break that lookup.
   */
  PFACH_2_1(SentenceType.PFACH_1, "CHT for cylinder #2", "degrees Celsius"),
  PFACH_3_1(SentenceType.PFACH_1, "CHT for cylinder #3", "degrees Celsius"),
  PFACH_4_1(SentenceType.PFACH_1, "CHT for cylinder #4", "degrees Celsius"),
  PFACH_5_1(SentenceType.PFACH_1, "CHT for cylinder #5", "degrees Celsius"),
  PFACH_6_1(SentenceType.PFACH_1, "CHT for cylinder #6", "degrees Celsius"),
  PFACH_7_1(SentenceType.PFACH_1, "CHT for cylinder #7", "degrees Celsius"),
  PFACH_8_1(SentenceType.PFACH_1, "CHT for cylinder #8", "degrees Celsius"),
  PFACH_9_1(SentenceType.PFACH_1, "CHT for cylinder #9", "degrees Celsius"),
  PFACH_1_2(SentenceType.PFACH_2, "CHT for cylinder #1", "degrees Celsius"),
  PFACH_2_2(SentenceType.PFACH_2, "CHT for cylinder #2", "degrees Celsius"),
  PFACH_3_2(SentenceType.PFACH_2, "CHT for cylinder #3", "degrees Celsius"),
  PFACH_4_2(SentenceType.PFACH_2, "CHT for cylinder #4", "degrees Celsius"),
  PFACH_5_2(SentenceType.PFACH_2, "CHT for cylinder #5", "degrees Celsius"),
  PFACH_6_2(SentenceType.PFACH_2, "CHT for cylinder #6", "degrees Celsius"),
  PFACH_7_2(SentenceType.PFACH_2, "CHT for cylinder #7", "degrees Celsius"),
  PFACH_8_2(SentenceType.PFACH_2, "CHT for cylinder #8", "degrees Celsius"),
  PFACH_9_2(SentenceType.PFACH_2, "CHT for cylinder #9", "degrees Celsius"),
  /*PFAEG*/
  PFAEG_1_1(SentenceType.PFAEG_1, "EGT for cylinder #1", "degrees Celsius"),
  /**
   * Same PFAEG_<cylinder>_<engine> layout as the PFACH group, relied on by SentencePFAEG.getValue
   * through the character at index 6.
   */
  PFAEG_2_1(SentenceType.PFAEG_1, "EGT for cylinder #2", "degrees Celsius"),
  PFAEG_3_1(SentenceType.PFAEG_1, "EGT for cylinder #3", "degrees Celsius"),
  PFAEG_4_1(SentenceType.PFAEG_1, "EGT for cylinder #4", "degrees Celsius"),
  PFAEG_5_1(SentenceType.PFAEG_1, "EGT for cylinder #5", "degrees Celsius"),
  PFAEG_6_1(SentenceType.PFAEG_1, "EGT for cylinder #6", "degrees Celsius"),
  PFAEG_7_1(SentenceType.PFAEG_1, "EGT for cylinder #7", "degrees Celsius"),
  PFAEG_8_1(SentenceType.PFAEG_1, "EGT for cylinder #8", "degrees Celsius"),
  PFAEG_9_1(SentenceType.PFAEG_1, "EGT for cylinder #9", "degrees Celsius"),
  PFAEG_1_2(SentenceType.PFAEG_2, "EGT for cylinder #1", "degrees Celsius"),
  PFAEG_2_2(SentenceType.PFAEG_2, "EGT for cylinder #2", "degrees Celsius"),
  PFAEG_3_2(SentenceType.PFAEG_2, "EGT for cylinder #3", "degrees Celsius"),
  PFAEG_4_2(SentenceType.PFAEG_2, "EGT for cylinder #4", "degrees Celsius"),
  PFAEG_5_2(SentenceType.PFAEG_2, "EGT for cylinder #5", "degrees Celsius"),
  PFAEG_6_2(SentenceType.PFAEG_2, "EGT for cylinder #6", "degrees Celsius"),
  PFAEG_7_2(SentenceType.PFAEG_2, "EGT for cylinder #7", "degrees Celsius"),
  PFAEG_8_2(SentenceType.PFAEG_2, "EGT for cylinder #8", "degrees Celsius"),
  PFAEG_9_2(SentenceType.PFAEG_2, "EGT for cylinder #9", "degrees Celsius"),
  /*PFAFU*/
  PFAFU_TANK_1(SentenceType.PFAFU, "Fuel quantity in 1st tank", "percents"),
  /**
   * Both tanks belong to the single PFAFU type, so getByType returns them together.
   */
  PFAFU_TANK_2(SentenceType.PFAFU, "Fuel quantity in 2nd tank", "percents"),
  /*PFARA*/
  PFARA_ALT_8(SentenceType.PFARA, "Current radio altitude", "1/8 meter"),
  /**
   * The two radio-altitude constants share a description, so toString tells them apart only by
   * unit: "Current radio altitude (1/8 meter)" against "Current radio altitude (meters)".
   */
  PFARA_ALTITUDE(SentenceType.PFARA, "Current radio altitude", "meters"),
  /*GPVTG*/
  GPVTG_COURSE_TRUE(SentenceType.GPVTG, "Course over ground", "degrees true"),
  /**
   * The GPVTG constants come in pairs with identical labels, one true and one magnetic course, one
   * knots and one km/h speed, distinguished only by dimension.
   */
  GPVTG_COURSE_MAG(SentenceType.GPVTG, "Course over ground", "degrees magnetic"),
  GPVTG_SPEED_KNOT(SentenceType.GPVTG, "Speed over ground", "knots"),
  GPVTG_SPEED_GROUND(SentenceType.GPVTG, "Speed over ground", "km/h");

  /**
   * getByType filters on this field, so it decides which sentence class lists the constant.
   */
  private SentenceType type;
  private String desc;
  private String dimension;

  private SentenceData(SentenceType type, String desc, String dimension) {
    this.type = type;
    this.desc = desc;
    this.dimension = dimension;
  }

  @Override
  public String toString() {
    // The unit is appended in parentheses only when present. For example, GPRMC_SPEED gives "Speed
    // over ground (Knots)", while a null or empty dimension leaves the bare description.
    return desc + ((dimension != null && dimension.length() > 0) ? " (" + dimension + ")" : "");
  }
  
  public SentenceType getType() {
    return type;
  }  

  public String getDesc() {
    return desc;
  }

  public String getDimension() {
    return dimension;
  }

  /**
   * Builds a new list on each call by scanning values(), so the result keeps declaration order and
   * callers may modify it freely. A type with no constants gives an empty list.
   */
  static public ArrayList<SentenceData> getByType(SentenceType sentenceType) {
    ArrayList<SentenceData> list = new ArrayList<SentenceData>();
    for (SentenceData sentenceData : SentenceData.values()) {
      // sentenceType is the receiver of equals, so passing null throws NullPointerException
      // instead of returning an empty list.
      if (sentenceType.equals(sentenceData.getType())) {
        list.add(sentenceData);
      }
    }
    return list;
  }

  public Class getSentenceClass() {
    // Delegates to the constant's SentenceType, so all constants of one type report the same
    // class.
    return type.getSentanceClass();
  }
}
