/*
 * Defines the MVP contract for the home screen. The presenter loads and refreshes data, and the
 * view shows home types, the home data, a notice text and messages.
 */
package com.jalnedor.online.home;

import com.gy.library.mvp.BasePresenter;
import com.gy.library.mvp.BaseView;
import com.jalnedor.online.bean.HomeTypeBean;
import com.jalnedor.online.bean.course.HomeBean;

import java.util.List;

public class HomeContract {
    public interface HomeView extends BaseView<HomePresenter> {

        void showHomeTypes(List<HomeTypeBean> homeTypeBeans);

        void showHomeData(HomeBean homeBean);

        void showNotice(String text);

        void showMessage(String msg);
    }

    public interface HomePresenter extends BasePresenter {
        void loadData();

        void refresh();
    }
}
