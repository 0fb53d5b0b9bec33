/*
 * Carries one calendar cell of note data: day and date strings, five int counts, up to three
 * preview texts each paired with a color string, and a money flag string. Each field has one
 * setter and one getter with no logic between them. The counts are kept as given, and v_tot_cnt is
 * not derived from the other four, so a caller that changes one count must also set the total if
 * the two should agree.
 */
package com.talnolix.android.moneynote;

public class TdsDayNote {
    private String v_day; // 일자
    private boolean v_in_month; // 표시중인 월의 일자여부
    private String v_ocu_dt; // 발생일자
    /**
     * Count fields start at 0 and accept any int, negatives included.
     */
    private int v_memo_cnt;
    private int v_checklist_cnt;
    private int v_diary_cnt;
    /**
     * Changed only by set_tot_cnt: setting memo 2, checklist 1 and diary 0 on a new instance still
     * leaves this at 0.
     */
    private int v_tot_cnt;
    private int v_reminder_cnt;
    private String v_year_month; // 년월
    private String v_note_content1; // 상위1건의 메모내용
    private String v_note_content1_color; // 상위1건의 메모색상
    /**
     * Slots two and three mirror slot one; a slot left unset reads back null for both its text and
     * its color.
     */
    private String v_note_content2;
    private String v_note_content2_color;
    private String v_note_content3;
    private String v_note_content3_color;
    /**
     * Kept as a plain String; no value passed in is checked here.
     */
    private String v_money_yn;

    public void set_day(String i_day) {
        this.v_day = i_day;
    }

    public void set_in_month(boolean i_in_month) { this.v_in_month = i_in_month; }

    public void set_ocu_dt(String i_ocu_dt) {
        this.v_ocu_dt = i_ocu_dt;
    }

    public void set_memo_cnt(int i_memo_cnt) { this.v_memo_cnt = i_memo_cnt; }

    public void set_checklist_cnt(int i_checklist_cnt) { this.v_checklist_cnt = i_checklist_cnt; }

    public void set_diary_cnt(int i_diary_cnt) { this.v_diary_cnt = i_diary_cnt; }

    public void set_tot_cnt(int i_tot_cnt) { this.v_tot_cnt = i_tot_cnt; }

    public void set_reminder_cnt(int i_reminder_cnt) { this.v_reminder_cnt = i_reminder_cnt; }

    public void set_year_month(String i_year_month) {this.v_year_month = i_year_month; }

    public void set_note_content1(String i_note_content1) {this.v_note_content1 = i_note_content1; }

    public void set_note_content1_color(String i_note_content1_color) {this.v_note_content1_color = i_note_content1_color; }

    public void set_note_content2(String i_note_content2) {this.v_note_content2 = i_note_content2; }

    public void set_note_content2_color(String i_note_content2_color) {this.v_note_content2_color = i_note_content2_color; }

    public void set_note_content3(String i_note_content3) {this.v_note_content3 = i_note_content3; }

    public void set_note_content3_color(String i_note_content3_color) {this.v_note_content3_color = i_note_content3_color; }

    public void set_money_yn(String i_money_yn) {this.v_money_yn = i_money_yn; }

    public String get_day() {
        return v_day;
    }

    public boolean get_in_month() { return v_in_month; }

    public String get_ocu_dt() {
        return v_ocu_dt;
    }

    public int get_memo_cnt() { return v_memo_cnt; }

    public int get_checklist_cnt() { return v_checklist_cnt; }

    public int get_diary_cnt() { return v_diary_cnt; }

    public int get_tot_cnt() { return v_tot_cnt; }

    public int get_reminder_cnt() { return v_reminder_cnt; }

    public String get_year_month() {return v_year_month;}

    public String get_note_content1() {return v_note_content1;}

    public String get_note_content1_color() {return v_note_content1_color;}

    public String get_note_content2() {return v_note_content2;}

    public String get_note_content2_color() {return v_note_content2_color;}

    public String get_note_content3() {return v_note_content3;}

    public String get_note_content3_color() {return v_note_content3_color;}

    public String get_money_yn() {
        return v_money_yn;
    }
}
