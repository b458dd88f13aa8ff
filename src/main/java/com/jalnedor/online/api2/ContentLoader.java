package com.jalnedor.online.api2;

public interface ContentLoader {

    /**
     * Loads one page of a list: at most pageSize rows after the cursor maxId ("0" for the first
     * page), reported through the callback as a map with "dataList" and the next "maxId".
     */
    void load(int pageSize, String maxId, DataCallback callback);

}
