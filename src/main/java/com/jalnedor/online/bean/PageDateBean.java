/*
 * Holds page-based paging state: the total count, the current page, the page count and the page
 * size. All four are ints that read 0 until set, so a caller cannot tell an unset field from a
 * real zero.
 */
package com.jalnedor.online.bean;

public class PageDateBean {

    private int count;
    private int currPage;
    private int pageCount;
    private int pageSize;

    public int getCount() {
        return count;
    }

    public int getCurrPage() {
        return currPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
