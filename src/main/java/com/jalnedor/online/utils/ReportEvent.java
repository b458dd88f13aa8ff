/*
 * Holds one event for ReportManager, and eventType selects which fields matter. "report" events
 * carry only data, while "reportLeaning" events carry course id, section id, progress and time.
 * The nested factory fills the private fields directly. There is no setter for eventType, so
 * outside this class only the factory can set it.
 */
package com.jalnedor.online.utils;

public class ReportEvent {

    private String eventType;
    private String data;
    private String courseId;
    private String sectionId;
    private int progress;
    private int time;

    public String getCourseId() {
        return courseId;
    }

    public String getData() {
        return data;
    }

    public String getEventType() {
        return eventType;
    }

    public int getProgress() {
        return progress;
    }

    public String getSectionId() {
        return sectionId;
    }

    public int getTime() {
        return time;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ReportEvent{" +
                "eventType='" + eventType + '\'' +
                ", data='" + data + '\'' +
                ", courseId='" + courseId + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", progress=" + progress +
                ", time=" + time +
                '}';
    }

    public static class ReportEventFactory {

        /**
         * Builds a "report" event. The learning fields keep their defaults of null and zero.
         */
        public ReportEvent createReport(String data) {
            ReportEvent reportEvent = new ReportEvent();
            reportEvent.data = data;
            reportEvent.eventType = "report";
            return reportEvent;
        }

        public ReportEvent createLearningReport(String courseId, String sectionId, int progress, int time) {
            ReportEvent reportEvent = new ReportEvent();
            // This type string must match the one ReportManager compares against, spelled exactly
            // as here.
            reportEvent.eventType = "reportLeaning";
            reportEvent.courseId = courseId;
            reportEvent.sectionId = sectionId;
            reportEvent.progress = progress;
            reportEvent.time = time;
            return reportEvent;
        }

    }

}
