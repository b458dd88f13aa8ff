/*
 * Edits a SpecialSessionRequestBean through four inputs: location (province and city from a server
 * list), start date, end date and session state. Picker choices are held in index fields and date
 * strings, and are written into the bean only by confirmFilter, which then notifies the
 * ConfirmResetListener. resetFilter clears the bean, the held choices and the inputs, then
 * notifies reset. When the view is created, the inputs are filled from the bean and the province
 * list is reloaded with a leading "全部" entry. An index of -1 means nothing was picked, so
 * confirming without picking keeps the bean's earlier location and state.
 */
package com.jalnedor.online.ui.mine.special;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.DateUtils;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.OssUploader;
import com.jalnedor.online.bean.CityBean;
import com.jalnedor.online.bean.ProvinceBean;
import com.jalnedor.online.bean.SessionState;
import com.jalnedor.online.bean.mine.SpecialSessionRequestBean;
import com.jalnedor.online.network.ConfirmResetListener;
import com.jalnedor.online.network.TripleIntCallback;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.view.AreaPickerDialog;
import com.jalnedor.online.view.BottomPickerDialog;
import com.jalnedor.online.view.DatePickerDialogFragment;
import com.jalnedor.online.view.JsmInputPopupView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SpecialSessionFilterFragment extends Fragment implements View.OnClickListener {
    private static final String KEY_PARAMS_BEAN = "key_params_bean";

    private Context context;
    private ConfirmResetListener listener;

    /**
     * Read from arguments in onCreate. fillInputs, confirmFilter and resetFilter use it directly,
     * so it must be present before the view is created.
     */
    private SpecialSessionRequestBean requestBean; //筛选条件实体

    private JsmInputPopupView locationInput;
    private JsmInputPopupView startTimeInput;
    private JsmInputPopupView endTimeInput;
    private JsmInputPopupView stateInput;

    private Button resetButton;
    private Button confirmButton;

    /**
     * Once the city response arrives, position 0 holds the added "全部" province with a single "全部"
     * city, and the server's provinces follow it.
     */
    private List<ProvinceBean> provinces;
    /**
     * Set only by an area picker selection and cleared by reset. While either index is -1, confirm
     * leaves the bean's location untouched.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;

    /**
     * Date-only text as shown in the inputs. The time of day is appended only when confirming.
     */
    private String startDate;
    private String endDate;
    /**
     * The order set in the constructor is the order of the state picker rows, so a picker position
     * indexes straight into this list.
     */
    private List<SessionState> stateOptions;
    private int stateIndex = -1;

    public SpecialSessionFilterFragment() {
        provinces = new ArrayList<>();
        stateOptions = new ArrayList<>();
        stateOptions.add(SessionState.ALL);
        stateOptions.add(SessionState.NO_START);
        stateOptions.add(SessionState.ING);
        stateOptions.add(SessionState.END);
    }

    private void confirmFilter() {
        // Both indexes are set together by the area picker, so this branch runs only after a
        // location was picked in this panel or an earlier one on the same fragment.
        if (provinceIndex != -1 && cityIndex != -1) {
            if (!provinces.isEmpty()) {
                ProvinceBean parent = provinces.get(provinceIndex);
                if (parent != null) {
                    List<CityBean> children = parent.children;
                    if (children != null && !children.isEmpty()) {
                        CityBean bean = children.get(cityIndex);
                        if (bean != null) {
                            // The id is copied as it is. The added "全部" city is given no id, so
                            // for it the location name is blanked while the input still reads
                            // "全部".
                            requestBean.locationId = bean.id;
                            requestBean.setLocationName(bean.label);
                            if (TextUtils.isEmpty(bean.id)) {
                                requestBean.setLocationName("");
                            }
                            locationInput.setInputValue(bean.label);
                        }
                    }
                }
            }
        }
        // A start date d becomes "d 00:00:00" and an end date becomes "d 23:59:59", so the whole
        // end day is included. An unset date sends an empty string.
        requestBean.startTime = TextUtils.isEmpty(startDate) ? "" : startDate + " 00:00:00";
        requestBean.endTime = TextUtils.isEmpty(endDate) ? "" : endDate + " 23:59:59";

        // Index 0 sends an empty status and shows "全部". With -1 the previous status and its
        // name are kept.
        if (stateIndex!=-1 && stateIndex!=0){
            // The bean stores the state's numeric type as text, and its display value as the name
            // shown when the panel reopens.
            SessionState state = stateOptions.get(stateIndex);
            requestBean.status = String.valueOf(state.getType());
            requestBean.setStatusName(state.getValue());
        }else{
            if (stateIndex==0){//全部
                requestBean.status = "";
                requestBean.setStatusName("全部");
            }
        }

        // The listener is told only after the bean is updated, so the host reloads with the new
        // values.
        if (listener != null) {
            listener.confirm();
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            requestBean = (SpecialSessionRequestBean) getArguments().getSerializable(KEY_PARAMS_BEAN);
        }
    }

    private void bindViews(View rootView) {
        locationInput = rootView.findViewById(R.id.input_session_location);
        startTimeInput = rootView.findViewById(R.id.input_session_start_time);
        endTimeInput = rootView.findViewById(R.id.input_session_end_time);
        stateInput = rootView.findViewById(R.id.input_session_state);

        resetButton = rootView.findViewById(R.id.btn_select_reset);
        confirmButton = rootView.findViewById(R.id.btn_select_confirm);
    }

    private void loadProvinces() {
        // Cleared before the request so reopening does not add the list twice. The reply is
        // asynchronous, and until it arrives the list is empty and the city picker will not open.
        provinces.clear();
        OssUploader uploader = new OssUploader();
        uploader.loadCities(new ResponseCallback<BaseResponse<List<ProvinceBean>>>() {
            @Override
            public void onResponse(BaseResponse<List<ProvinceBean>> response) {
                if (response != null && response.data != null) {
                    // A null data list inside a non-null response is skipped.
                    provinces.addAll(response.data);
                }

                List<CityBean> cityItems = new ArrayList<>();
                CityBean cityBean = new CityBean();
                cityBean.label = "全部";
                cityItems.add(cityBean);

                ProvinceBean wholeCountryBean = new ProvinceBean();
                wholeCountryBean.label = "全部";
                wholeCountryBean.children = cityItems;
                // Added only in onResponse. After a failure the list stays empty and the location
                // input does nothing when tapped.
                provinces.add(0, wholeCountryBean);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public static SpecialSessionFilterFragment newInstance(SpecialSessionRequestBean bean) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PARAMS_BEAN, bean);
        final SpecialSessionFilterFragment fragment = new SpecialSessionFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void resetFilter() {
        // Clearing the indexes to -1 means a later confirm with no new picks does not rewrite
        // location or state.
        requestBean.locationId = "";
        requestBean.startTime = "";
        requestBean.endTime = "";
        requestBean.status = "";
        startDate = "";
        endDate = "";
        provinceIndex = -1;
        cityIndex = -1;
        stateIndex = -1;
        requestBean.setLocationName("");
        requestBean.setStatusName("");
        locationInput.clearInput();
        startTimeInput.clearInput();
        endTimeInput.clearInput();
        stateInput.clearInput();
        // The host reloads with the cleared bean and closes the panel.
        if (listener != null) {
            listener.reset();
        }
    }

    private void bindListeners() {
        locationInput.setOnClickListener(this);
        startTimeInput.setOnClickListener(this);
        endTimeInput.setOnClickListener(this);
        stateInput.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void fillInputs() {
        loadProvinces();
        // The stored names let a reopened panel show the earlier choices even though the indexes
        // start at -1 in a new fragment.
        locationInput.setInputValue(requestBean.getLocationName());
        if (!TextUtils.isEmpty(requestBean.startTime)) {
            // Only the text before the first space is kept, e.g. "d 00:00:00" gives d.
            // confirmFilter appends the time again.
            String[] dates = requestBean.startTime.split(" ");
            startDate = dates[0];
            startTimeInput.setInputValue(startDate);
        } else {
            startTimeInput.setInputValue("");
        }
        if (!TextUtils.isEmpty(requestBean.endTime)) {
            String[] dates = requestBean.endTime.split(" ");
            endDate = dates[0];
            endTimeInput.setInputValue(endDate);
        } else {
            endTimeInput.setInputValue("");
        }
        stateInput.setInputValue(requestBean.getStatusName());
    }

    private void showCityPicker() {
        // Nothing opens until the province response has filled the list.
        if (provinces == null || provinces.size() < 1) {
            return;
        }
        AreaPickerDialog cityDialog = new AreaPickerDialog(context);
        cityDialog.setSelectCallback(new ValueCallback() {
            @Override
            public void invoke(Object response) {
                if (response instanceof AreaPickerDialog.AreaSelection) {
                    AreaPickerDialog.AreaSelection areaSelection = (AreaPickerDialog.AreaSelection) response;
                    // Only the indexes and the input text change here. The bean's location id is
                    // written later, by confirmFilter.
                    provinceIndex = areaSelection.provinceIndex;
                    cityIndex = areaSelection.cityIndex;
                    ProvinceBean parent = provinces.get(provinceIndex);
                    if (parent != null) {
                        List<CityBean> children = parent.children;
                        if (children != null && !children.isEmpty()) {
                            CityBean bean = children.get(cityIndex);
                            if (bean != null) {
                                if (TextUtils.isEmpty(bean.id)) {
                                    requestBean.setLocationName("");
                                }
                                locationInput.setInputValue(bean.label);
                            }
                        }
                    }

                }
            }
        });
        cityDialog.setData("选择城市", provinces);
        cityDialog.show();
    }

    private void showStatePicker() {
        BottomPickerDialog statePickerDialog = new BottomPickerDialog(context);
        List<String> stateStrings = new ArrayList<>();
        for (SessionState state : stateOptions) {
            stateStrings.add(state.getValue());
        }
        statePickerDialog.setPickerData("场次状态", stateStrings);
        statePickerDialog.setOnConfirmListener(new ValueCallback() {
            @Override
            public void invoke(Object object) {
                // The picker reports the chosen row position, which is cast to int and used as the
                // index into stateOptions.
                stateIndex = (int) object;
                stateInput.setInputValue(stateOptions.get(stateIndex).getValue());
            }
        });
        statePickerDialog.show();
    }

    private void showDatePicker(String dateText, final boolean isStart) {
        DatePickerDialogFragment.DatePickerBuilder builder = new DatePickerDialogFragment.DatePickerBuilder();
        if (!TextUtils.isEmpty(dateText)) {
            // When a date is already set, it is parsed to preselect it in the picker. Calendar
            // months are zero-based, so March is 2 in Calendar and is passed as 3.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = simpleDateFormat.parse(dateText);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                builder.year(calendar.get(Calendar.YEAR))
                        .month(calendar.get(Calendar.MONTH)+1)
                        .day(calendar.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialogFragment datePickerDialogFragment = builder.title("开始时间").build();
        datePickerDialogFragment.setOnDateSelectedListener(new TripleIntCallback() {
            @Override
            public void onValuesChanged(int year, int month, int day) {
                // isStart picks which date to update. The formatted text becomes both the stored
                // date and the input text.
                if (isStart) {
                    startDate = DateUtils.formatDate(year, month, day);
                    startTimeInput.setInputValue(startDate);
                } else {
                    endDate = DateUtils.formatDate(year, month, day);
                    endTimeInput.setInputValue(endDate);
                }
            }
        });
        // Shown through the child fragment manager, so the picker belongs to this fragment rather
        // than to the host activity.
        datePickerDialogFragment.show(getChildFragmentManager(), DatePickerDialogFragment.class.getSimpleName());
    }

    public void setListener(ConfirmResetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the area and state picker dialogs, which take a Context.
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Each known view id runs one action and returns, and any other id does nothing.
        int id = v.getId();
        if (id == R.id.input_session_location) {
            showCityPicker();
            return;
        }

        if (id == R.id.input_session_start_time) {
            showDatePicker(startDate, true);
            return;
        }

        if (id == R.id.input_session_end_time) {
            showDatePicker(endDate, false);
            return;
        }

        if (id == R.id.input_session_state) {
            showStatePicker();
            return;
        }

        if (id == R.id.btn_select_reset) {
            resetFilter();
            return;
        }

        if (id == R.id.btn_select_confirm) {
            confirmFilter();
            return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sepcial_session_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first because the listeners and fillInputs both use them.
        bindViews(view);
        bindListeners();
        fillInputs();
    }
}
