/*
 * Draws a horizontally scrolling row of tabs, with a rounded gradient indicator under the selected
 * tab and an optional bottom line. setTabs builds the tabs. If a ViewPager with an adapter was set
 * first through setViewPager, the count comes from the adapter and each tab is a DotTabView;
 * otherwise each list item becomes a plain TextView. A tab click goes through selectTab, either
 * into the pager (whose onPageSelected reaches InternalPageListener) or straight to the strip.
 * Both paths animate the indicator with scrollToTab, restyle the tabs with updateTabStyles and
 * center the new tab with scrollToCenter, keeping currentPosition as the shared last selected
 * index.
 */
package com.gy.library.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gy.library.R;
import com.gy.library.util.DensityUtils3;

import java.util.List;

/**
 * 自定义可滚动的Tab_Indicator
 */

public class SlidingTabStrip extends HorizontalScrollView implements ValueAnimator.AnimatorUpdateListener {

    // @formatter:off
    private int scrollOffset         = 52;
    /**
     * These defaults are in dp until the constructor converts them with dp2px. Style attributes
     * then override the converted pixel values.
     */
    private int indicatorHeight      = 3;
    private int indicatorMarginBottom= 3;
    private int indicatorWidth       = 24;
    /**
     * The start and end colors bound the indicator's horizontal gradient, which runs left to right
     * across it.
     */
    private int indicatorStartColor  = 0xFFFF5033;
    private int indicatorEndColor    = 0xFFFF5033;
    private float indicatorRadius    = 1.5f;

    private boolean drawBottomLine   = true;


    /**
     * Text sizes end up in pixels and are applied with COMPLEX_UNIT_PX, so they are set exactly as
     * converted here.
     */
    private int tabTextSize          = 16;
    private int tabActiveTextSize    = 16;
    private int tabTextColor         = 0xFF8C8C8C;// #8c8c8c
    private int tabActiveTextColor   = 0xFF3D3D3D;// #3d3d3d
    /**
     * Every tab except the last gets twice this value as its right margin (see createTabMargins).
     */
    private int tabPadding           = 10; // dp
    /**
     * When true, tabs share the row by weight 1 and fill its height. When false, they wrap their
     * content, are centered, and get 2dp of top and bottom padding.
     */
    private boolean shouldExpand     = false;
    private boolean allCaps          = false;
    /**
     * When false, scrollToTab returns early, so the indicator is never placed or animated.
     */
    private boolean indicatorShow    = true;
    // @formatter:on

    private Paint indicatorPaint;
    private Paint bottomLinePaint;
    private LinearLayout tabContainer;

    /**
     * The list given to setTabs. It is read by index up to tabCount, which may come from the pager
     * adapter rather than from this list's size.
     */
    private List<? extends TabItem> tabItems;

    /**
     * Set by setTabs before any tab is added, because applyMargins and createTabMargins compare
     * positions with it to find the first and last tab.
     */
    private int tabCount;
    /**
     * Last selected index. It is the selection when no pager is attached, and scrollToTab always
     * starts the indicator from this tab.
     */
    private int currentPosition = 0;
    private float scrollFraction;

    private Context context;

    private ViewPager viewPager;
    /**
     * Outside listener that InternalPageListener calls after its own handling of each pager event.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private InternalPageListener pageListener = new InternalPageListener();

    private OnTabClickListener tabClickListener;
    private OnTabTouchListener tabTouchListener;

    /**
     * The indicator animation in progress. scrollToTab cancels it and detaches this strip before
     * starting a new one, so only one animator moves the indicator.
     */
    private ValueAnimator indicatorAnimator;

    private boolean animating = false;
    private View currentTab;
    private View targetTab;
    private Rect currentRect = new Rect();
    private Rect targetRect = new Rect();
    private Rect tabRect = new Rect();

    private final int animationDuration = 200;
    private long animationStartTime;
    /**
     * Display width read once in the constructor. scrollToTab compares tab screen rects with it to
     * find tabs lying past the right edge.
     */
    private int screenWidth = 0;

    /**
     * Replaced on every animation frame so that the gradient starts at the indicator's current
     * left edge.
     */
    private LinearGradient indicatorGradient;

    /**
     * Supplies each tab's label through getName. showDot decides the dot only for tabs built as
     * DotTabView.
     */
    public interface TabItem {
        String getName();

        String getDescription();

        boolean showDot();
    }

    public SlidingTabStrip(Context context) {
        this(context, null);
    }


    public SlidingTabStrip(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        this.context = ctx;
        // Taken from the default display, not from this view, so it is the full screen width
        // whatever size the strip is laid out at.
        screenWidth = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        tabContainer = new LinearLayout(ctx);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        tabContainer.setLayoutParams(params);

        // A HorizontalScrollView takes a single child, so every tab is added to this container
        // rather than to the strip.
        addView(tabContainer);

        // Converting the defaults before reading attributes means any attribute left out falls
        // back to a value that is already in pixels.
        scrollOffset = DensityUtils3.dp2px(ctx, scrollOffset);
        indicatorHeight = DensityUtils3.dp2px(ctx, indicatorHeight);
        indicatorMarginBottom = DensityUtils3.dp2px(ctx, indicatorMarginBottom);
        indicatorRadius = DensityUtils3.dp2px(ctx, indicatorRadius);
        indicatorWidth = DensityUtils3.dp2px(ctx, indicatorWidth);
        tabTextSize = DensityUtils3.dp2px(ctx, tabTextSize);
        tabActiveTextSize = DensityUtils3.dp2px(ctx, tabActiveTextSize);
        tabPadding = DensityUtils3.dp2px(ctx, tabPadding);

        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.SlidingTabStrip);
        scrollOffset = a.getDimensionPixelOffset(R.styleable.SlidingTabStrip_scorllo_offset, scrollOffset);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.SlidingTabStrip_indicator_height, indicatorHeight);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.SlidingTabStrip_indicator_width, indicatorWidth);
        indicatorStartColor = a.getColor(R.styleable.SlidingTabStrip_indicator_start_color, indicatorStartColor);
        indicatorEndColor = a.getColor(R.styleable.SlidingTabStrip_indicator_end_color, indicatorEndColor);
        indicatorRadius = a.getDimension(R.styleable.SlidingTabStrip_indicator_radius, indicatorRadius);
        indicatorMarginBottom = a.getDimensionPixelSize(R.styleable.SlidingTabStrip_indicator_margin_bottom, indicatorMarginBottom);
        tabTextSize = a.getDimensionPixelSize(R.styleable.SlidingTabStrip_tab_textsize, tabTextSize);
        tabActiveTextSize = a.getDimensionPixelSize(R.styleable.SlidingTabStrip_tab_active_textsize, tabActiveTextSize);
        tabTextColor = a.getColor(R.styleable.SlidingTabStrip_tab_textcolor, tabTextColor);
        tabActiveTextColor = a.getColor(R.styleable.SlidingTabStrip_tab_active_textcolor, tabActiveTextColor);
        tabPadding = a.getDimensionPixelSize(R.styleable.SlidingTabStrip_tab_padding, tabPadding);
        shouldExpand = a.getBoolean(R.styleable.SlidingTabStrip_should_expand, shouldExpand);
        allCaps = a.getBoolean(R.styleable.SlidingTabStrip_text_allcaps, allCaps);
        indicatorShow = a.getBoolean(R.styleable.SlidingTabStrip_indicator_show, indicatorShow);
        drawBottomLine = a.getBoolean(R.styleable.SlidingTabStrip_draw_bottom_line, true);
        // Returns the TypedArray to the system pool; it must not be read after this.
        a.recycle();

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);
        // Starting gradient, used until the first animation frame. onAnimationUpdate builds a new
        // one placed at the indicator.
        indicatorGradient = new LinearGradient(0, 0,
                DensityUtils3.dp2px(getContext(), indicatorWidth), 0, indicatorStartColor,
                indicatorEndColor, Shader.TileMode.CLAMP);
        indicatorPaint.setShader(indicatorGradient);

        bottomLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomLinePaint.setStyle(Paint.Style.FILL);
        bottomLinePaint.setColor(ctx.getResources().getColor(R.color.color_line));

        // Installed once here. It notifies tabTouchListener without taking the touch away from
        // scrolling or clicks.
        setupTouchListener();
    }

    /**
     * Gives the selected index: the pager's item when a pager is attached, otherwise
     * currentPosition.
     */
    private int getCurrentItem() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return currentPosition;
    }

    /**
     * Builds a DotTabView for pager mode, showing or hiding its dot according to the item before
     * it is added.
     */
    private void addDotTab(final int position, TabItem tabItem) {
        DotTabView view = new DotTabView(getContext());

        if (tabItem.showDot()) {
            view.showDot();
        } else {
            view.hideDot();
        }

        view.setText(tabItem.getName());

        addTab(position, view);
    }

    /**
     * Builds a centered, single-line TextView for list mode.
     */
    private void addTextTab(final int position, String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();

        addTab(position, textView);
    }

    /**
     * The click handler captures this position. It tells tabClickListener first, then selects, so
     * the listener runs while the old selection is still current.
     */
    private void addTab(final int position, View view) {
        view.setFocusable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
                selectTab(position);
            }
        });
        LinearLayout.LayoutParams lp_tab;
        if (shouldExpand) {
            lp_tab = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        } else {
            lp_tab = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_tab.gravity = Gravity.CENTER;
            view.setPadding(0, DensityUtils3.dp2px(getContext(), 2),
                    0, DensityUtils3.dp2px(getContext(), 2));
        }

        // The params reach the view only through applyMargins. That call skips positions outside
        // 0..tabCount-1, so tabCount has to be set before tabs are added.
        applyMargins(position, view, lp_tab);

        tabContainer.addView(view);
    }

    /**
     * True when a pager with an adapter is attached, even if the list is null or empty, or when
     * the list is non-empty. && binds tighter than ||.
     */
    private boolean hasTabSource(List<? extends TabItem> list) {
        return viewPager != null && viewPager.getAdapter() != null ||
                list != null && list.size() > 0;
    }

    /**
     * Restyles only when both indices are below the child count. The type of the previously
     * selected tab decides the cast for the new one, since all tabs from one setTabs call share a
     * type. Centering runs even when restyling is skipped.
     */
    private void updateTabStyles(int position, int lastPosition) {

        if (position < tabContainer.getChildCount() && lastPosition < tabContainer.getChildCount()) {

            View tab = tabContainer.getChildAt(lastPosition);

            if (tab instanceof TextView) {
                TextView lastTextView = (TextView) tab;
                View curTab = tabContainer.getChildAt(position);
                TextView titleTextView = (TextView) curTab;

                setupActiveTextStyle(titleTextView);

                setupTabTextStyle(lastTextView);
            } else if (tab instanceof DotTabView) {
                DotTabView dotTabView = (DotTabView) tab;
                TextView lastTextView = dotTabView.getTitleTextView();
                DotTabView curDotView = (DotTabView) tabContainer.getChildAt(position);
                TextView titleTextView = curDotView.getTitleTextView();

                setupActiveTextStyle(titleTextView);

                setupTabTextStyle(lastTextView);
            }
        }

        // Runs after restyling, so the measured width it reads may be the one from before the new
        // text size takes effect.
        scrollToCenter(position);
    }

    /**
     * Sets only the left and right margins on the given params and attaches them to the view.
     * Positions outside 0..tabCount-1 are left untouched.
     */
    private void applyMargins(int position, final View view, LinearLayout.LayoutParams layoutParams) {

        if (position < 0 || position >= tabCount) {
            return;
        }

        TabMargins margins = createTabMargins(position);
        layoutParams.leftMargin = margins.left;
        layoutParams.rightMargin = margins.right;

        view.setLayoutParams(layoutParams);
    }

    /**
     * With 3 tabs and tabPadding 10dp: tab 0 gets left 16dp and right 20dp, tab 1 gets right 20dp,
     * and tab 2 gets only right 16dp. With a single tab, position 0 also equals tabCount - 1, so
     * the first branch wins: right 16dp and no left margin.
     */
    private TabMargins createTabMargins(int position) {
        TabMargins margins = new TabMargins();
        if (position == tabCount - 1) {
            margins.setRight(DensityUtils3.dp2px(getContext(), 16));
        } else if (position == 0) {
            margins.setLeft(DensityUtils3.dp2px(getContext(), 16));
            margins.setRight(tabPadding * 2);
        } else {
            margins.setRight(tabPadding * 2);
        }
        return margins;
    }

    public static class TabMargins {
        private int left = 0;
        private int right = 0;

        public void setLeft(int left) {
            this.left = left;
        }

        public void setRight(int right) {
            this.right = right;
        }
    }

    /**
     * Draws after the children so that the indicator and line sit on top of the tabs.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabContainer.getChildCount() > 0) {
            indicatorPaint.setShader(indicatorGradient);
            // indicatorRect stays empty until the first animation frame, so no indicator shows
            // before scrollToTab has run once.
            canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint);
        }
        if (drawBottomLine) {
            // The line spans the wider of the strip and its content, so it still covers tabs that
            // have been scrolled into view.
            canvas.drawLine(0, getHeight(), Math.max(getWidth(), tabContainer.getWidth()), getHeight(), bottomLinePaint);
        }
    }

    /**
     * Written by onAnimationUpdate and read by dispatchDraw; it is the only state the two share
     * for the indicator.
     */
    private RectF indicatorRect = new RectF();

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is the indicator's center x. Example: with indicatorWidth 72px and a
        // value of 200.6, left = (int)(200.6 - 36) = 164 and right = 236. The rectangle ends
        // indicatorMarginBottom above the strip's bottom.
        indicatorRect.left = (int) ((float) animation.getAnimatedValue() - indicatorWidth / 2);
        indicatorRect.right = indicatorRect.left + indicatorWidth;
        indicatorRect.bottom = getHeight() - indicatorMarginBottom;
        indicatorRect.top = indicatorRect.bottom - indicatorHeight;
        indicatorGradient = new LinearGradient(indicatorRect.left, 0, indicatorRect.left
                + DensityUtils3.dp2px(getContext(), indicatorWidth), 0, indicatorStartColor, indicatorEndColor, Shader.TileMode.CLAMP);
        invalidate();
        // On the final frame this animator drops its listeners, so the last position stays drawn
        // until the next scrollToTab.
        if (animation.getAnimatedFraction() == 1) {
            if (indicatorAnimator != null){
                animation.removeAllUpdateListeners();
            }
        }
    }

    /**
     * Returns without changing anything when there is no tab source. Otherwise it clears the old
     * tabs, works out tabCount, and builds one tab per index: DotTabView when a pager adapter
     * exists, TextView otherwise.
     */
    public void setTabs(List<? extends TabItem> tabItems) {
        if (!hasTabSource(tabItems)) {
            return;
        }
        tabContainer.removeAllViews();
        this.tabItems = tabItems;

        this.tabCount = 0;

        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            this.tabCount = this.viewPager.getAdapter().getCount();
        } else {
            this.tabCount = tabItems.size();
        }

        for (int i = 0; i < tabCount; i++) {

            if (this.viewPager != null && this.viewPager.getAdapter() != null) {
                addDotTab(i, this.tabItems.get(i));
            } else {
                addTextTab(i, this.tabItems.get(i).getName());
            }
        }

        // Tab positions and widths are only known after layout, so placing the indicator and
        // centering waits for the next global layout.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16) {
                            // On API 16 and up the listener removes itself, so it runs once per
                            // setTabs call.
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        currentPosition = getCurrentItem();
                        // The current tab is also the target here, so the indicator animates from
                        // that tab to itself, which in effect places it without movement.
                        scrollToTab(tabContainer.getChildAt(currentPosition));
                        scrollToCenter(currentPosition);
                    }
                });

        // Styles and margins are applied at once, before layout; the selected tab gets the active
        // style.
        updateTabs();
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Animates the indicator's center from the currentPosition tab to the given tab over 200 ms.
     * It does nothing when there are no tabs, when the indicator is hidden, or when the selected
     * index is past the tab count.
     */
    private void scrollToTab(View tabView) {

        if (getCurrentItem() >= tabContainer.getChildCount()) {
            return;
        }

        if (tabContainer.getChildCount() == 0 || !indicatorShow) {
            return;
        }

        currentTab = tabContainer.getChildAt(currentPosition);
        targetTab = tabView;

        animating = true;
        animationStartTime = 0;

        // Centers in the container's coordinates: the left edge plus half the measured width.
        int currentX = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2;
        int targetX = targetTab.getLeft() + targetTab.getMeasuredWidth() / 2;

        currentTab.getGlobalVisibleRect(currentRect);
        targetTab.getGlobalVisibleRect(targetRect);

        // If the current tab lies fully off screen to the left, the start moves to half a tab
        // width left of 0. If it lies past the right edge, the start is screenWidth. Either way,
        // the indicator slides in from that side instead of from far away.
        if (currentRect.right < 0) { // 移动出屏幕外
            currentX = -currentTab.getMeasuredWidth() / 2;
        }
        if (currentRect.left > screenWidth) { // 移动出屏幕外
            currentX = screenWidth;
        }

        if (indicatorAnimator != null) {
            indicatorAnimator.removeAllUpdateListeners();
            indicatorAnimator.cancel();
        }
        indicatorAnimator = ValueAnimator.ofFloat(currentX, targetX);
        indicatorAnimator.setDuration(200);
        indicatorAnimator.addUpdateListener(this);
        indicatorAnimator.start();
    }

    /**
     * With a pager, this only moves the pager without smooth scrolling, and the visual update
     * comes through InternalPageListener.onPageSelected. Without a pager, clicking the tab that is
     * already selected does nothing.
     */
    private void selectTab(int newPosition) {
        if (viewPager != null) {
            viewPager.setCurrentItem(newPosition, false);
        } else if (newPosition != currentPosition) {
            if (newPosition < tabContainer.getChildCount()) {
                scrollToTab(tabContainer.getChildAt(newPosition));
            }
            updateTabStyles(newPosition, currentPosition);
            currentPosition = newPosition;
        }
    }

    /**
     * viewpager切换时回调该监听
     */
    private class InternalPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        /**
         * Updates the strip before passing the event on, so the outside listener runs with
         * currentPosition already set to the new page.
         */
        @Override
        public void onPageSelected(int position) {

            if (currentPosition != position) {
                scrollToTab(tabContainer.getChildAt(position));
                updateTabStyles(position, currentPosition);
                currentPosition = position;
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    /**
     * Animates scrollX over 300 ms so that the tab's center meets the strip's center. Example: tab
     * left 300, width 100, strip width 400 gives 300 + 50 - 200 = 150. HorizontalScrollView clamps
     * a negative or too-large result to its scroll range.
     */
    public void scrollToCenter(int newPosition) {
        if (tabContainer == null || tabContainer.getChildCount() == 0) {
            return;
        }

        if (newPosition < tabContainer.getChildCount()) {
            final View curView = tabContainer.getChildAt(newPosition);
            int curViewWidth = curView.getMeasuredWidth();
            int curX = curView.getLeft() + curViewWidth / 2 - getWidth() / 2;
            ObjectAnimator oa = ObjectAnimator.ofInt(SlidingTabStrip.this, "scrollX", curX);
            oa.setDuration(300);
            oa.start();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnTabTouchListener(OnTabTouchListener tabTouchListener) {
        this.tabTouchListener = tabTouchListener;
    }

    /**
     * 按下/移动时回调onTabTouchDown，抬起/取消时回调onTabTouchUp
     */
    private void setupTouchListener() {
        OnTouchListener onTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (tabTouchListener != null) {
                            tabTouchListener.onTabTouchDown();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (tabTouchListener != null) {
                            tabTouchListener.onTabTouchUp();
                        }
                        break;
                }
                return false;
            }
        };

        setOnTouchListener(onTouchListener);
    }

    /**
     * Read only when tabs are built, so it affects the next setTabs call, not existing tabs.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    private void setupTabTextStyle(TextView tab) {
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tab.getPaint().setFakeBoldText(false);
        tab.setTextColor(tabTextColor);
    }

    private void setupActiveTextStyle(TextView newTextView) {
        newTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabActiveTextSize);
        newTextView.getPaint().setFakeBoldText(true);
        newTextView.setTextColor(tabActiveTextColor);
    }

    /**
     * Must be called before setTabs for the strip to use the pager's count and DotTabView tabs.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
        }
    }

    /**
     * Applies the normal style and margins to every tab, then the active style to the selected
     * index. Children that are neither TextView nor DotTabView are skipped.
     */
    public void updateTabs() {

        for (int i = 0; i < tabCount; i++) {

            View v = tabContainer.getChildAt(i);

            TextView tab_title = null;
            LinearLayout.LayoutParams layoutParams = null;

            if (v instanceof TextView) {
                tab_title = (TextView) v;
                layoutParams = (LinearLayout.LayoutParams) tab_title.getLayoutParams();
                setupTabTextStyle(tab_title);
                applyMargins(i, tab_title, layoutParams);

            } else if (v instanceof DotTabView) {
                tab_title = ((DotTabView) v).getTitleTextView();
                layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                setupTabTextStyle(tab_title);

                applyMargins(i, v, layoutParams);
            } else {
                continue;
            }

            if (getCurrentItem() == i) {
                setupActiveTextStyle(tab_title);
            } else {
                setupTabTextStyle(tab_title);
            }

            tab_title.setAllCaps(allCaps);
        }
    }

    /**
     * pos is the tab's index, reported before the selection changes.
     */
    public interface OnTabClickListener {
        void onTabClick(int pos);
    }

    public interface OnTabTouchListener {
        /**
         * TabStrip Touch事件DOWN或MOVE时触发
         */
        void onTabTouchDown();

        /**
         * TabStrip Touch事件UP或CANCEL时触发
         */
        void onTabTouchUp();
    }
}
