/*
 * Collects the parts of a greenDAO query: the DB_TYPE to search, offset, limit and page index,
 * equality and LIKE conditions keyed by a caller's string, a combine flag, sort property and
 * direction, plus an arbitrary data object. Other code fills it through the setters and reads it
 * back through the getters. A value of -1 in offset, limit or pageIndex marks it as unset. reset
 * clears everything for reuse; release also sets both maps to null.
 */
package com.melmeria.db.cls;

import androidx.collection.ArrayMap;

import org.greenrobot.greendao.Property;

/**
 * 对DB进行查询的助手类,类扩大了greenDao的查询条件
 */
public class DBQueryHelper {
    private SpeechDBMgr.DB_TYPE dbType;
    private int offset;
    private int limit;
    private int pageIndex;
    /**
     * Keys are the caller's index strings and values the greenDAO Property; adding the same index
     * again replaces the earlier property.
     */
    private ArrayMap<String, Property> eqMap;
    private ArrayMap<String, Property> likeMap;
    private boolean isConOr;
    private boolean isDesc;
    private Property orderProperty;
    private Object data;

    public DBQueryHelper(SpeechDBMgr.DB_TYPE dbType) {
        this.dbType = dbType;
        offset = -1;
        limit = -1;
        pageIndex = -1;
        eqMap = new ArrayMap<>();
        likeMap = new ArrayMap<>();
    }

    /**
     * True when both maps are empty, and also after release, when both are null.
     */
    public boolean noCon() {
        return (null == eqMap || eqMap.isEmpty()) && (null == likeMap || likeMap.isEmpty());
    }

    /**
     * After this, the add, del and empty methods throw NullPointerException, because they use the
     * maps without a null check.
     */
    public void release() {

        reset(null);
        likeMap = null;
        eqMap = null;
    }

    /**
     * Keeps the maps allocated but empty, and puts every setting back to its constructor value
     * except dbType, which takes the argument.
     */
    public void reset(SpeechDBMgr.DB_TYPE type) {

        if (null != eqMap) {
            eqMap.clear();
        }

        if (null != likeMap) {
            likeMap.clear();
        }

        offset = -1;
        limit = -1;
        pageIndex = -1;
        isConOr = false;
        isDesc = false;
        orderProperty = null;
        data = null;
        dbType = type;
    }

    /**
     * Argument order is (property, index), but the map is keyed by index.
     */
    public void addToEqMap(Property key, String index) {

        eqMap.put(index, key);
    }

    public void addToLikeMap(Property key, String index) {

        likeMap.put(index, key);
    }

    public void delItemEqMap(String index) {

        eqMap.remove(index);
    }

    public void delItemLikeMap(String index) {

        likeMap.remove(index);
    }

    public void emptyEqMap() {

        eqMap.clear();
    }

    public void emptyLikeMap() {

        likeMap.clear();
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public ArrayMap<String, Property> getEqMap() {
        return eqMap;
    }

    public ArrayMap<String, Property> getLikeMap() {
        return likeMap;
    }


    public SpeechDBMgr.DB_TYPE getDbType() {
        return dbType;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setDbType(SpeechDBMgr.DB_TYPE dbType) {
        this.dbType = dbType;
    }


    public boolean isConOr() {
        return isConOr;
    }

    public void setConOr(boolean conOr) {
        isConOr = conOr;
    }

    public boolean isDesc() {
        return isDesc;
    }

    public void setDesc(boolean desc) {
        isDesc = desc;
    }


    public Property getOrderProperty() {
        return orderProperty;
    }

    public void setOrderProperty(Property orderProperty) {
        this.orderProperty = orderProperty;
    }
}
