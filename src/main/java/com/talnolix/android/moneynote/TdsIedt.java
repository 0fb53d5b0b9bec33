/*
 * Carries one row of amount data: an int view kind, an int key, a kind string, date and time
 * strings, a double amount, a category key and name, a content string, three per-date double
 * totals, a selection flag string and a note count. Each field has a plain setter and getter. The
 * per-date totals live on every row object, so rows of the same date each hold their own copy and
 * match only if the caller sets them alike.
 */
package com.talnolix.android.moneynote;

public class TdsIedt {
    /**
     * An int read back unchanged; which values occur is decided by whoever fills the row.
     */
    private int v_itemview_ds; // 아이템뷰구분
    private int v_reg_sqno; // 등록일련번호
    private String v_iei_ds; // 수입지출구분
    private String v_ocu_dt; // 발생일자
    private String v_ocu_tm; // 발생시간
    /**
     * Amounts are doubles, so sums built from them follow binary floating point: adding 0.1 and
     * 0.2 gives 0.30000000000000004.
     */
    private double v_ocu_am; // 발생금액
    private int v_ctgr_sqno; // 분류일련번호
    private String v_ctgr_nm; // 분류명
    private String v_ocu_ctnt; // 발생내용
    private double v_dt_inc_sum; // 발생일자별 수입합계
    private double v_dt_exp_sum; // 발생일자별 지출합계
    private double v_dt_save_sum; // 발생일자별 저축합계
    private String v_multi_choice_yn;
    /**
     * Starts at 0 and changes only through set_note_cnt.
     */
    private int v_note_cnt;

    public void set_itemview_ds(int i_itemview_ds) {
        this.v_itemview_ds = i_itemview_ds;
    }

    public void set_reg_sqno(int i_reg_sqno) {
        this.v_reg_sqno = i_reg_sqno;
    }

    public void set_iei_ds(String i_iei_ds) {
        this.v_iei_ds = i_iei_ds;
    }

    public void set_ocu_dt(String i_ocu_dt) {
        this.v_ocu_dt = i_ocu_dt;
    }

    public void set_ocu_tm(String i_ocu_tm) {
        this.v_ocu_tm = i_ocu_tm;
    }

    public void set_ocu_am(double i_ocu_am) {
        this.v_ocu_am = i_ocu_am;
    }

    public void set_ctgr_sqno(int i_ctgr_sqno) {
        this.v_ctgr_sqno = i_ctgr_sqno;
    }

    public void set_ctgr_nm(String i_ctgr_nm) {
        this.v_ctgr_nm = i_ctgr_nm;
    }

    public void set_ocu_ctnt(String i_ocu_ctnt) {
        this.v_ocu_ctnt = i_ocu_ctnt;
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

    public void set_multi_choice_yn(String i_multi_choice_yn) {
        this.v_multi_choice_yn = i_multi_choice_yn;
    }

    public void set_note_cnt(int i_note_cnt) {
        this.v_note_cnt = i_note_cnt;
    }


    public int get_itemview_ds() {
        return v_itemview_ds;
    }

    public int get_reg_sqno() {
        return v_reg_sqno;
    }

    public String get_iei_ds() {
        return v_iei_ds;
    }

    public String get_ocu_dt() {
        return v_ocu_dt;
    }

    public String get_ocu_tm() {
        return v_ocu_tm;
    }

    public double get_ocu_am() {
        return v_ocu_am;
    }

    public int get_ctgr_sqno() {
        return v_ctgr_sqno;
    }

    public String get_ctgr_nm() {
        return v_ctgr_nm;
    }

    public String get_ocu_ctnt() {
        return v_ocu_ctnt;
    }

    public double get_dt_inc_sum() { return v_dt_inc_sum; }

    public double get_dt_exp_sum() { return v_dt_exp_sum; }

    public double get_dt_save_sum() { return v_dt_save_sum; }

    public String get_multi_choice_yn() {
        return v_multi_choice_yn;
    }

    public int get_note_cnt() {
        return v_note_cnt;
    }

}
