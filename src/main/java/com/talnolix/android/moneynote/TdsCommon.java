/*
 * Holds seven String slots, one int slot, four long slots and five double slots, each behind one
 * setter that overwrites it and one getter that returns it. No setter reads or changes another
 * field, so callers decide what each numbered slot carries and must read it back through the
 * matching getter. Values stay until the next setter call, and nothing here is synchronized, so
 * concurrent use needs outside coordination.
 */
package com.talnolix.android.moneynote;

public class TdsCommon {
    /**
     * String slots stay null until their setter runs, so a getter called first returns null.
     */
    private String v_str01;
    private String v_str02;
    private String v_str03;
    private String v_str04;
    private String v_str05;
    private String v_str06;
    private String v_str07;
    /**
     * Only this numeric slot is an int; a long passed to set_num01 needs an explicit cast, which
     * keeps the low 32 bits, so 4294967297L becomes 1.
     */
    private int v_num01;
    /**
     * An unset long slot reads as 0, which looks the same as a stored 0.
     */
    private long v_num02;
    private long v_num03;
    private long v_num04;
    private long v_num05;
    /**
     * An unset double slot reads as 0.0, and a stored decimal such as 0.1 comes back as the
     * nearest binary double, not an exact decimal.
     */
    private double v_double_num01;
    private double v_double_num02;
    private double v_double_num03;
    private double v_double_num04;
    private double v_double_num05;

    /**
     * Each setter stores its argument as is, with no null or range check, so a later call replaces
     * the earlier value.
     */
    public void set_str01(String p_str01) {
        this.v_str01 = p_str01;
    }

    public void set_str02(String p_str02) {
        this.v_str02 = p_str02;
    }

    public void set_str03(String p_str03) {
        this.v_str03 = p_str03;
    }

    public void set_str04(String p_str04) {
        this.v_str04 = p_str04;
    }

    public void set_str05(String p_str05) {
        this.v_str05 = p_str05;
    }

    public void set_str06(String p_str06) {
        this.v_str06 = p_str06;
    }

    public void set_str07(String p_str07) {
        this.v_str07 = p_str07;
    }

    public void set_num01(int p_num01) {
        this.v_num01 = p_num01;
    }

    public void set_num02(long p_num02) {
        this.v_num02 = p_num02;
    }

    public void set_num03(long p_num03) {
        this.v_num03 = p_num03;
    }

    public void set_num04(long p_num04) {
        this.v_num04 = p_num04;
    }

    public void set_num05(long p_num05) {
        this.v_num05 = p_num05;
    }

    public void set_double_num01(double p_double_num01) {
        this.v_double_num01 = p_double_num01;
    }

    public void set_double_num02(double p_double_num02) {
        this.v_double_num02 = p_double_num02;
    }

    public void set_double_num03(double p_double_num03) {
        this.v_double_num03 = p_double_num03;
    }

    public void set_double_num04(double p_double_num04) {
        this.v_double_num04 = p_double_num04;
    }

    public void set_double_num05(double p_double_num05) {
        this.v_double_num05 = p_double_num05;
    }

    /**
     * Strings are immutable, so a caller holding the returned value cannot change the slot through
     * it.
     */
    public String get_str01() {
        return v_str01;
    }

    public String get_str02() {
        return v_str02;
    }

    public String get_str03() {
        return v_str03;
    }

    public String get_str04() {
        return v_str04;
    }

    public String get_str05() {
        return v_str05;
    }

    public String get_str06() {
        return v_str06;
    }

    public String get_str07() {
        return v_str07;
    }

    public int get_num01() {
        return v_num01;
    }

    public long get_num02() {
        return v_num02;
    }

    public long get_num03() {
        return v_num03;
    }

    public long get_num04() {
        return v_num04;
    }

    public long get_num05() {
        return v_num05;
    }

    public double get_double_num01() {
        return v_double_num01;
    }

    public double get_double_num02() {
        return v_double_num02;
    }

    public double get_double_num03() {
        return v_double_num03;
    }

    public double get_double_num04() {
        return v_double_num04;
    }

    public double get_double_num05() {
        return v_double_num05;
    }
}
