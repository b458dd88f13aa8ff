/*
 * Lazily created singleton that logs each ReportEvent and forwards it to OnlineApi according to
 * its eventType. "reportLeaning" goes to reportLearning with the course fields, and "report" goes
 * to reportSystem with data. Any other type is logged but not sent. Both calls pass a null
 * callback.
 */
package com.jalnedor.online.utils;

import android.text.TextUtils;
import android.util.Log;

import com.jalnedor.online.api2.OnlineApi;

public class ReportManager {

    public static final String TAG = "c0";

    private static ReportManager instance;

    private OnlineApi reportRepository;

    private ReportManager() {
        if (null == reportRepository) {
            reportRepository = new OnlineApi();
        }
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public void report(ReportEvent reportEvent) {
        doReport(reportEvent);
    }

    public void doReport(ReportEvent reportEvent) {
        // Every event is logged at error level, whatever its type, before it is dispatched.
        Log.e(TAG, "report: ---->" + reportEvent.toString());
        String eventType = reportEvent.getEventType();
        if (TextUtils.equals("reportLeaning", eventType)) {
            reportRepository.reportLearning(reportEvent.getCourseId(), reportEvent.getSectionId(), reportEvent.getProgress(), reportEvent.getTime(), null);
        } else if (TextUtils.equals("report", eventType)) {
            reportRepository.reportSystem(reportEvent.getData(), null);
        }
    }

}
