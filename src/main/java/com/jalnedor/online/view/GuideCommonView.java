/*
 * Shows a status prompt made of an icon, a text and a reload link, used for empty lists, missing
 * network and loading pages. A static table maps each STATE_ code to an icon and a text resource.
 * showState looks up a code and applies its entry, while showPromptInfo applies an entry supplied
 * by the caller. The reload link is shown only while the recorded state is STATE_RELOADING. The
 * view starts INVISIBLE until one of those methods receives a non-null entry.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnedor.online.R;

import java.util.HashMap;
import java.util.Map;

public class GuideCommonView extends LinearLayout {
    /**
     * Shared by every instance and filled once in the static block; its keys are the STATE_
     * constants.
     */
    private static Map<Integer, PromptInfo> promptMap;
    private ImageView iconView;
    private boolean initialized;
    private TextView promptView;
    private TextView reloadView;
    private int state;
    private Context context;

    /**
     * An iconRes of -1 hides the icon instead of loading an image.
     */
    public static class PromptInfo {
        int iconRes;
        int textRes;

        public PromptInfo(int iconRes, int textRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
        }

        /**
         * Builds an entry with the course-empty icon and a caller-chosen text.
         */
        public static PromptInfo forText(int textRes) {
            return new PromptInfo(R.drawable.icon_course_empty, textRes);
        }
    }

    static {
        HashMap hashMap = new HashMap();
        promptMap = hashMap;
        hashMap.put(0, new PromptInfo(R.drawable.icon_course_empty, R.string.empty_course_prompt));
        promptMap.put(4, new PromptInfo(R.drawable.icon_course_empty, R.string.empty_default_prompt));
        promptMap.put(1, new PromptInfo(R.drawable.icon_search_empty, R.string.empty_search_prompt));
        promptMap.put(2, new PromptInfo(R.drawable.icon_course_empty, R.string.message_empty_tips));
        promptMap.put(3, new PromptInfo(R.drawable.icon_course_empty, R.string.coupon_empty_tips));
        promptMap.put(-1, new PromptInfo(R.drawable.icon_network_err, R.string.empty_no_network_prompt));
        promptMap.put(-2, new PromptInfo(R.drawable.icon_page_internal_loading, R.string.empty_page_internal_loading_prompt));
        promptMap.put(-3, new PromptInfo(R.drawable.icon_page_internal_loading, R.string.empty_page_internal_reloading_prompt));
    }

    public GuideCommonView(Context context) {
        this(context, (AttributeSet) null);
    }

    public static final int STATE_EMPTY_COURSE = 0;
    public static final int STATE_EMPTY_SEARCH = 1;
    public static final int STATE_EMPTY_MESSAGE = 2;
    public static final int STATE_EMPTY_COUPON = 3;
    public static final int STATE_EMPTY_DEFAULT = 4;

    public static final int STATE_NO_NETWORK = -1;
    public static final int STATE_LOADING = -2;
    public static final int STATE_RELOADING = -3;

    public GuideCommonView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Assigned before initView, which displays this state once the child views exist.
        this.state = STATE_LOADING;
        this.context = context;
        initView();
    }

    private void initView() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vw_layout_guide, this);
        // The inflated layout must provide these three IDs, since showState dereferences all of
        // them.
        this.iconView = (ImageView) findViewById(R.id.iv_prompt);
        this.promptView = (TextView) findViewById(R.id.tv_prompt);
        this.reloadView = (TextView) findViewById(R.id.tv_reload);
        showState(this.state);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // Applied after showState has set VISIBLE, so a new view stays hidden until a caller shows
        // a state.
        setVisibility(View.INVISIBLE);
    }

    public GuideCommonView showState(int state) {
        this.state = state;
        // An unknown code still updates state but changes nothing on screen; returning this lets
        // calls be chained.
        PromptInfo promptInfo = promptMap.get(Integer.valueOf(state));
        if (promptInfo != null) {
            setVisibility(View.VISIBLE);
            // Hidden first and shown only for STATE_RELOADING, so switching away from that state
            // hides the link again.
            this.reloadView.setVisibility(GONE);
            if (this.state == STATE_RELOADING) {
                this.reloadView.setVisibility(View.VISIBLE);
            }
            this.iconView.setVisibility(promptInfo.iconRes != -1 ? View.VISIBLE : View.GONE);
            if (promptInfo.iconRes != -1) {
                this.iconView.setImageResource(promptInfo.iconRes);
            }
            this.promptView.setVisibility(View.VISIBLE);
            this.promptView.setText(promptInfo.textRes);
        }
        return this;
    }

    /**
     * Applies a caller-built entry without changing state, so the reload link follows the state
     * the last showState recorded; a null entry changes nothing.
     */
    public GuideCommonView showPromptInfo(PromptInfo promptInfo) {
        if (promptInfo != null) {
            setVisibility(View.VISIBLE);
            this.reloadView.setVisibility(GONE);
            if (this.state == STATE_RELOADING) {
                this.reloadView.setVisibility(View.VISIBLE);
            }
            this.iconView.setVisibility(promptInfo.iconRes != -1 ? View.VISIBLE : View.GONE);
            if (promptInfo.iconRes != -1) {
                this.iconView.setImageResource(promptInfo.iconRes);
            }
            this.promptView.setVisibility(View.VISIBLE);
            this.promptView.setText(promptInfo.textRes);
        }
        return this;
    }

    public void setReloadListener(OnClickListener onClickListener) {
        this.reloadView.setOnClickListener(onClickListener);
    }
}
