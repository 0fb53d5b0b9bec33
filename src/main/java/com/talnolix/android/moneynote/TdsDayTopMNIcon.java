/*
 * Carries one record of thirteen values, two ints and eleven Strings, through plain setter and
 * getter pairs. No method reads more than one field. The date, time and alarm strings are stored
 * without parsing, so their format is fixed wherever they are produced and read.
 */
package com.talnolix.android.moneynote;

public class TdsDayTopMNIcon {
    /**
     * v_reg_sqno and v_pin_sqno are separate ints, and either reads as 0 until set.
     */
    private int v_reg_sqno;
    private String v_pin_ds;
    private String v_memo_nm;
    private String v_ocu_dt;
    private String v_ocu_dow;
    private String v_memo;
    private String v_reg_dt;
    private String v_reg_tm;
    private int v_pin_sqno;
    private String v_choice_dt_yn;
    /**
     * The color is kept as a String, so any text is accepted and the reader decides how to
     * interpret it.
     */
    private String v_color_no;
    private String v_alarm_dtm;
    private String v_multi_choice_yn;

    /**
     * Setter parameters here carry no i_ prefix, unlike the other holders; each setter still only
     * overwrites its field.
     */
    public void set_reg_sqno(int reg_sqno) {
        this.v_reg_sqno = reg_sqno;
    }

    public void set_pin_ds(String pin_ds) {
        this.v_pin_ds = pin_ds;
    }

    public void set_memo_nm(String memo_nm) {
        this.v_memo_nm = memo_nm;
    }

    public void set_ocu_dt(String ocu_dt) {
        this.v_ocu_dt = ocu_dt;
    }

    public void set_ocu_dow(String ocu_dow) {
        this.v_ocu_dow = ocu_dow;
    }

    public void set_memo(String memo) {
        this.v_memo = memo;
    }

    public void set_reg_dt(String reg_dt) {
        this.v_reg_dt = reg_dt;
    }

    public void set_reg_tm(String reg_tm) {
        this.v_reg_tm = reg_tm;
    }

    public void set_pin_sqno(int pin_sqno) {
        this.v_pin_sqno = pin_sqno;
    }

    public void set_choice_dt_yn(String choice_dt_yn) {
        this.v_choice_dt_yn = choice_dt_yn;
    }

    public void set_color_no(String color_no) {
        this.v_color_no = color_no;
    }

    public void set_alarm_dtm(String alarm_dtm) { this.v_alarm_dtm = alarm_dtm; }

    public void set_multi_choice_yn(String multi_choice_yn) { this.v_multi_choice_yn = multi_choice_yn; }

    public int get_reg_sqno() {
        return v_reg_sqno;
    }

    public String get_pin_ds() {
        return v_pin_ds;
    }

    public String get_memo_nm() {
        return v_memo_nm;
    }

    public String get_ocu_dt() {
        return v_ocu_dt;
    }

    public String get_ocu_dow() {
        return v_ocu_dow;
    }

    public String get_memo() {
        return v_memo;
    }

    public String get_reg_dt() {
        return v_reg_dt;
    }

    public String get_reg_tm() {
        return v_reg_tm;
    }

    public int get_pin_sqno() {
        return v_pin_sqno;
    }

    public String get_choice_dt_yn() {
        return v_choice_dt_yn;
    }

    public String get_color_no() {
        return v_color_no;
    }

    public String get_alarm_dtm() { return v_alarm_dtm; }

    public String get_multi_choice_yn() { return v_multi_choice_yn; }
}
