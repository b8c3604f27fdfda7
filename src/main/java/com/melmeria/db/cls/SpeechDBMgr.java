/*
 * Holds only the nested DB_TYPE enum, whose single value is TITLE_DATA.
 */
package com.melmeria.db.cls;

public class SpeechDBMgr {

    public enum DB_TYPE {
        TITLE_DATA
    }
}
