/*
 * Opens the app's SQLite file MN.db through SQLiteOpenHelper and, on the first open, creates the
 * tables and seeds defaults. TB_SET_BSC is a key/value settings store filled with initial rows,
 * such as the install date and the COLOR1 title color that CommonYmDialog reads. TB_FOLDER_BSC
 * gets three folders named from string resources. The remaining tables for transactions,
 * categories, year-month and week lists, budgets, notes and check items start empty. onUpgrade
 * does nothing, so schema changes reach only files created fresh by onCreate.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper stores this number in the database file; opening a file that holds a lower
     * number calls onUpgrade, which is empty.
     */
    public static final int DATABASE_VERSION = 2; // DB 버전 관리

    /**
     * Kept because onCreate receives only the database and needs a Context to read the folder
     * names from string resources.
     */
    Context context;

    /**
     * Nothing is opened here. The file is created, and onCreate runs, on the first
     * getWritableDatabase or getReadableDatabase call; the null factory means default cursors.
     */
    public DBHelper(Context context) {
        super(context, "MN.db", null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * SQLiteOpenHelper runs this once, when MN.db has no version yet, inside a transaction it
     * commits only if every statement succeeds. A failing execSQL therefore leaves no partial
     * schema, and the next open tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //쪽지 기본설정 테이블 생성
        String sqlTbSetBsc =
                "CREATE TABLE IF NOT EXISTS TB_SET_BSC (" +
                        "       REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT" +
                        "     , KEY_NM TEXT NOT NULL" +
                        "     , KEY_VAL TEXT NOT NULL" +
                        "     , DESC1 TEXT" +
                        ")";
        // KEY_NM has no UNIQUE constraint, so a lookup by name such as the COLOR1 query in
        // CommonYmDialog takes whichever row the query returns first; each key is inserted once
        // below.
        db.execSQL(sqlTbSetBsc);
        //시퀀스테이블 업데이트
        String sqlUpdSqSetBsc = "UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_SET_BSC'";
        db.execSQL(sqlUpdSqSetBsc);
        //초기값 (설치일자) 삽입
        String initNtSetBsc1 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('INSTALL_DATE',strftime('%Y%m%d','now','localtime'),'설치일자')";
        // strftime with 'localtime' stores the device's local date as eight digits in YYYYMMDD
        // form; the three date keys are seeded the same way.
        db.execSQL(initNtSetBsc1);
        //초기값 (전면광고알림일자) 삽입
        String initNtSetBsc2 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('FULL_AD_NOTICE_DATE',strftime('%Y%m%d','now','localtime'),'전면광고알림일자')";
        db.execSQL(initNtSetBsc2);
        //초기값 (리뷰알림일자) 삽입
        String initNtSetBsc3 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('APP_REVIEW_NOTICE_DATE',strftime('%Y%m%d','now','localtime'),'앱 리뷰 알림일자')";
        db.execSQL(initNtSetBsc3);
        //초기값 (리뷰작성여부) 삽입
        String initNtSetBsc4 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('APP_REVIEW_YN','N','앱 리뷰 작성 여부')";
        db.execSQL(initNtSetBsc4);
        //초기값 (컬러세팅) 삽입
        String initNtSetBsc5 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('COLOR1', '#3483DB', '타이틀 색상')";
        // COLOR1 and COLOR2 are #RRGGBB strings. CommonYmDialog passes COLOR1 to Color.parseColor,
        // so any replacement value must stay in a form that method accepts.
        db.execSQL(initNtSetBsc5);
        String initNtSetBsc6 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('COLOR2', '#1D68BB', '상태바 색상')";
        db.execSQL(initNtSetBsc6);
        //초기값 (시작시 스크린) 삽입
        String initNtSetBsc7 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_START_SCREEN','0','시작 시 스크린')";
        db.execSQL(initNtSetBsc7);
        //초기값 (시작 시 폴더) 삽입
        String initNtSetBsc8 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_DEFAULT_FOLDER','3','시작 시 폴더')";
        db.execSQL(initNtSetBsc8);
        //초기값 (시작 요일) 삽입
        String initNtSetBsc9 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_WEEK_START_DAY','9','미설정')";
        db.execSQL(initNtSetBsc9);
        //초기값 (글자 크기) 삽입
        String initNtSetBsc10 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_FONT_SIZE','2','글자 크기')";
        db.execSQL(initNtSetBsc10);
        //초기값 (기본 컬러) 삽입
        String initNtSetBsc11 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_DEFAULT_COLOR','1','기본 컬러')";
        db.execSQL(initNtSetBsc11);
        //초기값 (기본 정렬) 삽입
        String initNtSetBsc12 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_DEFAULT_SORT','0','기본 정렬')";
        db.execSQL(initNtSetBsc12);
        //초기값 (기본 정렬) 삽입
        String initNtSetBsc13 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_DEFAULT_SORT_CALENDAR','0','기본 정렬')";
        db.execSQL(initNtSetBsc13);
        //초기값 (보기 방식) 삽입
        String initNtSetBsc14 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_VIEW_DETAILS','Y','보기 방식')";
        db.execSQL(initNtSetBsc14);
        //초기값 (체크항목 아래로 이동) 삽입
        String initNtSetBsc15 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_MOVE_CHECKED_ITEM','B','체크항목 아래로 이동')";
        db.execSQL(initNtSetBsc15);
        //초기값 (체크항목 보이기/숨기기) 삽입
        String initNtSetBsc16 = "INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_HIDE_CHECKED_ITEM','N','체크항목 보이기/숨기기')";
        db.execSQL(initNtSetBsc16);

        //기본 테이블 생성 - 거래내역 상세 ----------------------------------------------------------------------
        String sqlTbIncExpDtl =
                "CREATE TABLE IF NOT EXISTS TB_INC_EXP_DTL (" +
                        "       REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT" +
                        "     , IEI_DS TEXT NOT NULL" +
                        "     , OCU_DT TEXT NOT NULL" +
                        "     , OCU_TM TEXT NOT NULL" +
                        "     , OCU_AM REAL NOT NULL" +
                        "     , CTGR_SQNO INTEGER NOT NULL" +
                        "     , OCU_CTNT TEXT" +
                        "     , UPD_DTM TEXT NOT NULL" +
                        ")";
        // OCU_AM is REAL, so amounts are stored as floating point. CTGR_SQNO is a plain INTEGER
        // with no FOREIGN KEY, so SQLite checks no link to another table.
        db.execSQL(sqlTbIncExpDtl);
        //시퀀스테이블 업데이트
        String sqlUpdSqTbIncExpDtl = "UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_INC_EXP_DTL'";
        db.execSQL(sqlUpdSqTbIncExpDtl);

        //기본 테이블 생성 - 카테고리  ----------------------------------------------------------------------
        String sqlTbCtgrBsc =
                "CREATE TABLE IF NOT EXISTS TB_CTGR_BSC (" +
                        "       REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT" + // SQLite에서 자동으로 증가
                        "     , IEI_DS TEXT NOT NULL" +
                        "     , CTGR_NM TEXT NOT NULL" +
                        "     , SORT_SQ INTEGER" +
                        ")";
        // SORT_SQ is nullable here, unlike in TB_FOLDER_BSC and TB_CHECK_LST, so a query that
        // orders categories can meet NULL values.
        db.execSQL(sqlTbCtgrBsc);
        //시퀀스테이블 업데이트
        String sqlUpdSqTbCtgrBsc = "UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_CTGR_BSC'";
        db.execSQL(sqlUpdSqTbCtgrBsc);

        //기본 테이블 생성 - 년,월  ----------------------------------------------------------------------
        String sqlTbChYMBsc =
                "CREATE TABLE IF NOT EXISTS TB_CHYM_BSC (" +
                        "       REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT" + // SQLite에서 자동으로 증가
                        "     , BAS_YM TEXT NOT NULL" +
                        "     , MM_NM TEXT" +
                        ")";
        db.execSQL(sqlTbChYMBsc);
        //시퀀스테이블 업데이트
        String sqlUpdSqTbChYMBsc = "UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_CHYM_BSC'";
        db.execSQL(sqlUpdSqTbChYMBsc);

        //기본 테이블 생성 - 년,월,주차  ----------------------------------------------------------------------
        String sqlTbChWKBsc =
                "CREATE TABLE IF NOT EXISTS TB_CHWK_BSC (" +
                        "        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT" + // SQLite에서 자동으로 증가
                        "      , WEEK_STA_DT TEXT NOT NULL" +
                        "      , WEEK_END_DT TEXT NOT NULL" +
                        "      , WEEK_NM TEXT" +
                        ")";
        // The week dates are TEXT, so range checks compare strings; fixed-width digit dates such
        // as the YYYYMMDD values seeded in TB_SET_BSC still sort correctly as text.
        db.execSQL(sqlTbChWKBsc);
        //시퀀스테이블 업데이트
        String sqlUpdSqTbChWKBsc = "UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_CHWK_BSC'";
        db.execSQL(sqlUpdSqTbChWKBsc);

        //기본 테이블 생성 - 예산상세  ----------------------------------------------------------------------
        String sqlTbBudgetDtl =
                "CREATE TABLE IF NOT EXISTS TB_BUDGET_DTL (" +
                        "       REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT" + // SQLite에서 자동으로 증가
                        "     , BUDGET_YM TEXT NOT NULL" +
                        "     , IEI_DS TEXT NOT NULL" +
                        "     , CTGR_SQNO INTEGER NOT NULL" +
                        "     , BUDGET_AM REAL NOT NULL" +
                        "     , SORT_SQ INTEGER" +
                        ")";
        // BUDGET_AM is REAL like OCU_AM, and CTGR_SQNO again carries no FOREIGN KEY.
        db.execSQL(sqlTbBudgetDtl);
        //시퀀스테이블 업데이트
        String sqlUpdSqTbBudgetDtl = "UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_BUDGET_DTL'";
        db.execSQL(sqlUpdSqTbBudgetDtl);

        //기본 테이블 생성 - 폴더  ----------------------------------------------------------------------
        String sqlTbFolderBsc =
                "CREATE TABLE IF NOT EXISTS TB_FOLDER_BSC (" +
                        "        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT" + // SQLite에서 자동으로 증가
                        "      , FOLDER_NAME TEXT NOT NULL" + //폴더이름
                        "      , SORT_SQ INTEGER NOT NULL" + //정렬순번
                        "      , LOCK_YN TEXT NOT NULL" + //잠금여부
                        "      , DEL_YN TEXT NOT NULL" + //삭제여부
                        "      , RSRV01 TEXT" + //예비 1
                        "      , RSRV02 TEXT" + //예비 2
                        ")";
        db.execSQL(sqlTbFolderBsc);
        //시퀀스테이블 업데이트
        String sqlUpdSqTbFolderBsc = "UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_FOLDER_BSC'";
        db.execSQL(sqlUpdSqTbFolderBsc);
        //폴더 기본값 전체, 즐겨찾기, 기본 삽입
        String initNtFolderBsc1 = "INSERT INTO TB_FOLDER_BSC (FOLDER_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES ('"+context.getString(R.string.folder_all)+"',1,'N','N')";
        // On the freshly created table these three inserts get REG_SQNO 1, 2 and 3 in insert
        // order, matching their SORT_SQ values.
        db.execSQL(initNtFolderBsc1);
        String initNtFolderBsc2 = "INSERT INTO TB_FOLDER_BSC (FOLDER_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES ('"+context.getString(R.string.folder_bookmark)+"',2,'N','N')";
        db.execSQL(initNtFolderBsc2);
        String initNtFolderBsc3 = "INSERT INTO TB_FOLDER_BSC (FOLDER_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES ('"+context.getString(R.string.folder_basic_box)+"',3,'N','N')";
        db.execSQL(initNtFolderBsc3);

        //기본 테이블 생성 - 쪽지상세 ----------------------------------------------------------------------
        String sqlTbNoteDtl =
                "CREATE TABLE IF NOT EXISTS TB_NOTE_DTL (" +
                        "        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT" + // SQLite에서 자동으로 증가
                        "      , VIEWPAGER_DS TEXT NOT NULL" + //뷰페이저 구분
                        "      , NOTE_TYPE TEXT NOT NULL" + //쪽지 구분
                        "      , OCU_DT TEXT NOT NULL" + //입력일자
                        "      , OCU_TM TEXT NOT NULL" + //입력시간
                        "      , FOLDER_REG_SQNO INTEGER NOT NULL" + //해당 쪽지가 속한 폴더, 실제 보관되는 폴더
                        "      , BF_FOLDER_REG_SQNO INTEGER NOT NULL" + //삭제하기 전 폴더. 폴더를 다시 되돌릴 때 사용.
                        "      , NOTE_TITLE TEXT NOT NULL" + //쪽지 제목
                        "      , NOTE_CONTENT TEXT NOT NULL" + //쪽지 내용
                        "      , COLOR_NO TEXT NOT NULL" + // 노트 칼라
                        "      , CHLST_COMPLETE_YN TEXT NOT NULL" +  //체크리스트 완료 여부
                        "      , PIN_YN TEXT NOT NULL" + //고정여부
                        "      , LOCK_YN TEXT NOT NULL" + //잠금여부
                        "      , ALARM_YN TEXT NOT NULL" + //알람여부
                        "      , DEL_YN TEXT NOT NULL" + //삭제여부
                        "      , REG_DTM TEXT NOT NULL" + //최초 등록 일시
                        "      , UPD_DTM TEXT NOT NULL" + //최종 수정 일시
                        "      , USE_DTM TEXT NOT NULL" + //최종 사용 일시
                        "      , DEL_DTM TEXT" + //삭제 일시
                        "      , ALARM_DTM TEXT" + //알림 일시
                        "      , CHECK_DTM TEXT" + //체크 일시
                        "      , BOOKMARK_YN TEXT" + //즐겨찾기 여부
                        ")";
        // The folder columns are plain integers with no FOREIGN KEY, and deletion is a DEL_YN flag
        // on the row, so SQLite never cascades anything from a folder to its notes.
        db.execSQL(sqlTbNoteDtl);
        //시퀀스테이블 업데이트
        String sqlUpdSqTbNoteDtl = "UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_NOTE_DTL'";
        db.execSQL(sqlUpdSqTbNoteDtl);

        //기본 테이블 생성 - 체크항목  ----------------------------------------------------------------------
        String sqlTbCheckLst =
                "CREATE TABLE IF NOT EXISTS TB_CHECK_LST (" +
                        "        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT" + // SQLite에서 자동으로 증가
                        "      , NOTE_REG_SQNO INTEGER NOT NULL" +
                        "      , SORT_SQ INTEGER NOT NULL" + //정렬순번
                        "      , CHECK_CONTENT TEXT NOT NULL" + //체크 항목 내용
                        "      , CHECK_YN TEXT NOT NULL" + //체크 여부
                        "      , UPD_DTM TEXT NOT NULL" + //업데이트 일시
                        "      , ALARM_DTM TEXT" + //알람일시
                        ")";
        // NOTE_REG_SQNO is an unconstrained integer, so SQLite neither checks nor cascades it;
        // SORT_SQ is NOT NULL here, so every insert must supply an order.
        db.execSQL(sqlTbCheckLst);
        //시퀀스테이블 업데이트
        String sqlUpdSqTbCheckLst = "UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_CHECK_LST'";
        db.execSQL(sqlUpdSqTbCheckLst);
    }

    /**
     * Empty, so after a version bump SQLiteOpenHelper only records the new number, and existing
     * tables and data stay as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //업그레이드 시 처리 없음
    }
}
