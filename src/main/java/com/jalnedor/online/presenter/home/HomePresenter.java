/*
 * Bridges the home screen view and HomeRepository: loadData fetches the home type list and refresh
 * fetches the home content. Each pushes non-null data to the view, or a text notice otherwise. The
 * presenter creates its own repository and holds the view for its whole life.
 */
package com.jalnedor.online.presenter.home;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.api2.HomeRepository;
import com.jalnedor.online.bean.HomeTypeBean;
import com.jalnedor.online.bean.course.HomeBean;
import com.jalnedor.online.home.HomeContract;

import java.util.List;

/**
 * Description: 首页presenter
 */
public class HomePresenter implements HomeContract.HomePresenter {
    private HomeContract.HomeView view;
    private HomeRepository repository;

    public HomePresenter(HomeContract.HomeView view) {
        this.view = view;
        this.repository = new HomeRepository();
    }

    @Override
    public void loadData() {
        repository.getHomeTypes(new ResponseCallback<BaseResponse<List<HomeTypeBean>>>() {
            @Override
            public void onResponse(BaseResponse<List<HomeTypeBean>> response) {
                // Only data is checked; a response whose data is null shows the literal "data is
                // null" notice instead of the types.
                if (response.data != null) {
                    view.showHomeTypes(response.data);
                } else {
                    view.showNotice("data is null");
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                view.showNotice(errorMessage);
            }
        });
    }

    @Override
    public void refresh() {
        // Reports through showMessage rather than showNotice, so refresh errors and loadData
        // errors reach the view through different methods.
        repository.getHome(new ResponseCallback<BaseResponse<HomeBean>>() {
            @Override
            public void onResponse(BaseResponse<HomeBean> response) {
                if (response.data != null) {
                    view.showHomeData(response.data);
                } else {
                    view.showMessage("data is null");
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                view.showMessage(errorMessage);
            }
        });
    }
}
