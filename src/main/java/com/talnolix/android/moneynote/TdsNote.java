/*
 * Carries one note record: an int view kind, a String pager kind, the note's int key, type, date
 * and time strings, a folder key, name and row count, a previous folder key, title, content and
 * color, several flag strings, five timestamp strings, and selection and bookmark flags. Every
 * field has one setter and one getter that only store and return it; none reads another field.
 * Folder name and folder lock flag live on the note itself, so they change only when their setters
 * run, not when a TdsFolder changes.
 */
package com.talnolix.android.moneynote;

public class TdsNote {
    private int v_itemview_ds; // 아이템뷰구분
    private String v_viewpager_ds; // 뷰페이저구분
    private int v_reg_sqno; // 등록일련번호
    private String v_note_type; // 노트타입
    private String v_ocu_dt; // 발생+등록일자
    private String v_ocu_tm; // 발생+등록시간
    private int v_folder_reg_sqno; // 폴더등록일련번호
    private String v_folder_name; // 폴더명
    /**
     * Stored as given; this class does not count rows in any folder.
     */
    private int v_folder_row_cnt;
    /**
     * Kept apart from v_folder_reg_sqno, so one object can hold both the current and a prior
     * folder key; both read 0 until set.
     */
    private int v_bf_folder_reg_sqno;
    private String v_note_title;
    private String v_note_content;
    private String v_color_no;
    /**
     * Flag fields are Strings, not booleans: an unset one is null and any text passed in is kept,
     * so comparisons must match the exact stored string.
     */
    private String v_chlst_complete_yn;
    private String v_pin_yn;
    private String v_lock_yn;
    private String v_folder_lock_yn;
    private String v_alarm_yn;
    private String v_del_yn;
    /**
     * The five timestamp fields are plain Strings with no parsing, so sorting or comparing them
     * compares text, not time.
     */
    private String v_reg_dtm;
    private String v_upd_dtm;
    private String v_use_dtm;
    private String v_del_dtm;
    private String v_alarm_dtm;
    private String v_multi_choice_yn;
    private String v_bookmark_yn;

    public void set_itemview_ds(int i_itemview_ds) {
        this.v_itemview_ds = i_itemview_ds;
    }

    public void set_reg_sqno(int i_reg_sqno) {
        this.v_reg_sqno = i_reg_sqno;
    }

    /**
     * Setters store the argument as is; none rejects null or empty input.
     */
    public void set_viewpager_ds(String i_viewpager_ds) {this.v_viewpager_ds = i_viewpager_ds; }

    public void set_note_type(String i_note_type) {
        this.v_note_type = i_note_type;
    }

    public void set_ocu_dt(String i_ocu_dt) {
        this.v_ocu_dt = i_ocu_dt;
    }

    public void set_ocu_tm(String i_ocu_tm) {
        this.v_ocu_tm = i_ocu_tm;
    }

    public void set_folder_reg_sqno(int i_folder_reg_sqno) {
        this.v_folder_reg_sqno = i_folder_reg_sqno;
    }

    public void set_folder_name(String i_folder_name) {
        this.v_folder_name = i_folder_name;
    }

    public void set_folder_row_cnt(int i_folder_row_cnt) {
        this.v_folder_row_cnt = i_folder_row_cnt;
    }

    public void set_bf_folder_reg_sqno(int i_bf_folder_reg_sqno) {
        this.v_bf_folder_reg_sqno = i_bf_folder_reg_sqno;
    }

    public void set_note_title(String i_note_title) {
        this.v_note_title = i_note_title;
    }

    public void set_note_content(String i_note_content) {
        this.v_note_content = i_note_content;
    }

    public void set_color_no(String i_color_no) {
        this.v_color_no = i_color_no;
    }

    public void set_chlst_complete_yn(String i_chlst_complete_yn) {
        this.v_chlst_complete_yn = i_chlst_complete_yn;
    }

    public void set_pin_yn(String i_pin_yn) {
        this.v_pin_yn = i_pin_yn;
    }

    public void set_lock_yn(String i_lock_yn) {
        this.v_lock_yn = i_lock_yn;
    }

    public void set_folder_lock_yn(String i_folder_lock_yn) {
        this.v_folder_lock_yn = i_folder_lock_yn;
    }

    public void set_alarm_yn(String i_alarm_yn) {
        this.v_alarm_yn = i_alarm_yn;
    }

    public void set_del_yn(String i_del_yn) {
        this.v_del_yn = i_del_yn;
    }

    public void set_reg_dtm(String i_reg_dtm) {
        this.v_reg_dtm = i_reg_dtm;
    }

    public void set_upd_dtm(String i_upd_dtm) {
        this.v_upd_dtm = i_upd_dtm;
    }

    public void set_use_dtm(String i_use_dtm) {
        this.v_use_dtm = i_use_dtm;
    }

    public void set_del_dtm(String i_del_dtm) {
        this.v_del_dtm = i_del_dtm;
    }

    public void set_alarm_dtm(String i_alarm_dtm) {
        this.v_alarm_dtm = i_alarm_dtm;
    }

    public void set_multi_choice_yn(String i_multi_choice_yn) {
        this.v_multi_choice_yn = i_multi_choice_yn;
    }

    public void set_bookmark_yn(String i_bookmark_yn) {
        this.v_bookmark_yn = i_bookmark_yn;
    }

    /**
     * An unset view kind reads as 0, the same as a stored 0.
     */
    public int get_itemview_ds() {
        return v_itemview_ds;
    }

    public int get_reg_sqno() {
        return v_reg_sqno;
    }

    /**
     * Returns null if set_viewpager_ds was never called.
     */
    public String get_viewpager_ds() { return v_viewpager_ds;}

    public String get_note_type() {
        return v_note_type;
    }

    public String get_ocu_dt() {
        return v_ocu_dt;
    }

    public String get_ocu_tm() {
        return v_ocu_tm;
    }

    public int get_folder_reg_sqno() {
        return v_folder_reg_sqno;
    }

    public String get_folder_name() {
        return v_folder_name;
    }

    public int get_folder_row_cnt() {
        return v_folder_row_cnt;
    }

    public int get_bf_folder_reg_sqno() {
        return v_bf_folder_reg_sqno;
    }

    public String get_note_title() {
        return v_note_title;
    }

    public String get_note_content() {
        return v_note_content;
    }

    public String get_color_no() {
        return v_color_no;
    }

    public String get_chlst_complete_yn() {
        return v_chlst_complete_yn;
    }

    public String get_pin_yn() {
        return v_pin_yn;
    }

    public String get_lock_yn() {
        return v_lock_yn;
    }

    public String get_folder_lock_yn() {
        return v_folder_lock_yn;
    }

    public String get_alarm_yn() {
        return v_alarm_yn;
    }

    public String get_del_yn() {
        return v_del_yn;
    }

    public String get_reg_dtm() {
        return v_reg_dtm;
    }

    public String get_upd_dtm() {
        return v_upd_dtm;
    }

    public String get_use_dtm() {
        return v_use_dtm;
    }

    public String get_del_dtm() {
        return v_del_dtm;
    }

    public String get_alarm_dtm() {
        return v_alarm_dtm;
    }

    public String get_multi_choice_yn() {
        return v_multi_choice_yn;
    }

    public String get_bookmark_yn() {
        return v_bookmark_yn;
    }
}
