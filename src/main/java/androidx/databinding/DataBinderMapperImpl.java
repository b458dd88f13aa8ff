/*
 * Resolves the app's four data-bound layouts to their generated binding classes for the data
 * binding runtime. The inner mapper keeps three static tables, built once when the class loads:
 * layout resource id to a local index, root-view tag to layout id, and variable id to variable
 * name. getDataBinder first turns the layout id into a local index, then checks that the root
 * view's tag names the same layout before it creates the binding. getLayoutId reads the tag table
 * the other way. The outer class only registers the inner mapper, and collectDependencies adds the
 * base-adapters mapper from the binding library.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.jalnedor.online.R;
import com.jalnedor.online.databinding.ActivityMessageErrorBindingImpl;
import com.jalnedor.online.databinding.ActivitySettlementBalanceBindingImpl;
import com.jalnedor.online.databinding.ActivitySubmitUnregisterBindingImpl;
import com.jalnedor.online.databinding.ActivityUnregisterCodeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The mapper that DataBindingUtil creates: it joins the app's bound layouts with the mappers of the
 * binding libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Registers the app mapper with the merged mapper, so lookups through this class reach the
     * four app layouts.
     */
    DataBinderMapperImpl() {
        addMapper(new AppDataBinderMapper());
    }

    /**
     * Maps the four bound layouts of the app to their binding classes. A bound layout carries the
     * tag "layout/<name>_0" on its root view.
     */
    static class AppDataBinderMapper extends DataBinderMapper {
        /**
         * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
         * means the layout id is not one of the app's.
         */
        private static final int LAYOUT_ACTIVITYMESSAGEERROR = 1;
        private static final int LAYOUT_ACTIVITYSETTLEMENTBALANCE = 2;
        private static final int LAYOUT_ACTIVITYSUBMITUNREGISTER = 3;
        private static final int LAYOUT_ACTIVITYUNREGISTERCODE = 4;

        /**
         * Maps an R.layout id to its local index, which getDataBinder reads to pick a switch case.
         */
        private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);
        /**
         * Maps a root-view tag to its R.layout id, which getLayoutId reads; it holds the same four
         * layouts as the table above.
         */
        private static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<>(4);
        // Variable ids as the binding classes use them in setVariable.
        private static final SparseArray<String> BR_NAMES = new SparseArray<>(3);

        static {
            INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_error, LAYOUT_ACTIVITYMESSAGEERROR);
            INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settlement_balance, LAYOUT_ACTIVITYSETTLEMENTBALANCE);
            INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_submit_unregister, LAYOUT_ACTIVITYSUBMITUNREGISTER);
            INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_unregister_code, LAYOUT_ACTIVITYUNREGISTERCODE);

            LAYOUT_IDS_BY_TAG.put("layout/activity_message_error_0", R.layout.activity_message_error);
            LAYOUT_IDS_BY_TAG.put("layout/activity_settlement_balance_0", R.layout.activity_settlement_balance);
            LAYOUT_IDS_BY_TAG.put("layout/activity_submit_unregister_0", R.layout.activity_submit_unregister);
            LAYOUT_IDS_BY_TAG.put("layout/activity_unregister_code_0", R.layout.activity_unregister_code);

            BR_NAMES.put(0, "_all");
            BR_NAMES.put(1, "message");
            BR_NAMES.put(2, "viewModel");
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            // A layout id that is not in the table yields 0, skips the block and ends in null,
            // which tells the caller this mapper does not know the layout.
            int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
            if (localizedLayoutId > 0) {
                final Object tag = view.getTag();
                // A root view without a tag cannot be matched, so a null tag fails here with a
                // RuntimeException before any case is tried.
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                switch (localizedLayoutId) {
                    case LAYOUT_ACTIVITYMESSAGEERROR:
                        // The tag must name the same layout as the id, e.g. id
                        // R.layout.activity_message_error with tag
                        // "layout/activity_message_error_0". Any other tag for this id throws
                        // instead of falling through to the next case.
                        if ("layout/activity_message_error_0".equals(tag)) {
                            return new ActivityMessageErrorBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_message_error is invalid. Received: " + tag);
                    case LAYOUT_ACTIVITYSETTLEMENTBALANCE:
                        if ("layout/activity_settlement_balance_0".equals(tag)) {
                            return new ActivitySettlementBalanceBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_settlement_balance is invalid. Received: " + tag);
                    case LAYOUT_ACTIVITYSUBMITUNREGISTER:
                        if ("layout/activity_submit_unregister_0".equals(tag)) {
                            return new ActivitySubmitUnregisterBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_submit_unregister is invalid. Received: " + tag);
                    case LAYOUT_ACTIVITYUNREGISTERCODE:
                        if ("layout/activity_unregister_code_0".equals(tag)) {
                            return new ActivityUnregisterCodeBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_unregister_code is invalid. Received: " + tag);
                }
            }
            return null;
        }

        /**
         * None of the app's bound layouts has a merge root, so no binding spans several views.
         */
        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            return null;
        }

        @Override
        public int getLayoutId(String tag) {
            if (tag == null) {
                return 0;
            }
            // Returns 0 both for a null tag and for a tag that is not in the table.
            Integer layoutId = LAYOUT_IDS_BY_TAG.get(tag);
            return layoutId == null ? 0 : layoutId;
        }

        @Override
        public String convertBrIdToString(int localId) {
            return BR_NAMES.get(localId);
        }

        @Override
        public List<DataBinderMapper> collectDependencies() {
            List<DataBinderMapper> result = new ArrayList<>(1);
            result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
            return result;
        }
    }
}
