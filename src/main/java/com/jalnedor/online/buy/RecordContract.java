/*
 * Defines the MVP contract for paged records. The presenter loads one page for a balance id, and
 * the view shows the RecordBean or an error text.
 */
package com.jalnedor.online.buy;

import com.gy.library.mvp.BasePresenter;
import com.gy.library.mvp.BaseView;
import com.jalnedor.online.bean.RecordBean;

public class RecordContract {
    public interface RecordView extends BaseView<RecordPresenter> {

        void showRecords(RecordBean recordBean);

        void showRecordError(String error);
    }

    public interface RecordPresenter extends BasePresenter {

        void loadRecords(String balanceId, int pageIndex);
    }
}
