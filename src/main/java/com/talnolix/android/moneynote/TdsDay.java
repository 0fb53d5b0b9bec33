/*
 * Carries one calendar cell: a day label, whether it falls in the shown month, a date string,
 * three double totals, a memo flag string and a year-month string, each behind its own setter and
 * getter. The values are stored independently; nothing here computes the totals or checks that the
 * date and year-month agree.
 */
package com.talnolix.android.moneynote;

public class TdsDay {
    private String v_day; // 일자
    /**
     * Defaults to false, so a cell never passed to set_in_month reads as outside the month.
     */
    private boolean v_in_month; // 표시중인 월의 일자여부
    private String v_ocu_dt; // 발생일자
    private double v_dt_inc_sum; // 수입합계금액
    private double v_dt_exp_sum; // 지출합계금액
    private double v_dt_save_sum; // 저축합계금액
    private String v_memo_yn; // 메모여부
    private String v_year_month; // 년월

    public void set_day(String i_day) {
        this.v_day = i_day;
    }

    public void set_in_month(boolean i_in_month) { this.v_in_month = i_in_month; }

    public void set_ocu_dt(String i_ocu_dt) {
        this.v_ocu_dt = i_ocu_dt;
    }

    public void set_dt_inc_sum(double i_dt_inc_sum) {
        this.v_dt_inc_sum = i_dt_inc_sum;
    }

    public void set_dt_exp_sum(double i_dt_exp_sum) {
        this.v_dt_exp_sum = i_dt_exp_sum;
    }

    public void set_dt_save_sum(double i_dt_save_sum) {
        this.v_dt_save_sum = i_dt_save_sum;
    }

    public void set_memo_yn(String i_memo_yn) {
        this.v_memo_yn = i_memo_yn;
    }

    public void set_year_month(String i_year_month) {this.v_year_month = i_year_month; }

    /**
     * This getter is named getDay, unlike the get_ prefixed getters beside it and get_day in
     * TdsDayNote.
     */
    public String getDay() {
        return v_day;
    }

    public boolean get_in_month() { return v_in_month; }

    public String get_ocu_dt() {
        return v_ocu_dt;
    }

    public double get_dt_inc_sum() {
        return v_dt_inc_sum;
    }

    public double get_dt_exp_sum() {
        return v_dt_exp_sum;
    }

    public double get_dt_save_sum() {
        return v_dt_save_sum;
    }

    public String get_memo_yn() {
        return v_memo_yn;
    }

    public String get_year_month() {return v_year_month;}
}
