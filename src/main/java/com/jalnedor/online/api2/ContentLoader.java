package com.jalnedor.online.api2;

public interface ContentLoader {

    /**
     * Loads one page of content for a course and reports through the callback.
     */
    void load(int pageNumber, String courseId, DataCallback callback);

}
