/*
 * Hosts a title bar pinned to the top and stacks other views below it: a caller-supplied content
 * view, a single reused load-error view, a small loading view and a full loading layout. The title
 * bar's child views are looked up once, and the show, hide and set methods switch their
 * visibility, so setting the right image hides the right text and the other way round. Showing the
 * error view hides the custom view, and hideLoadError brings it back. The two loading views are
 * created on demand and set to null when hidden, which is what the isXShowing checks test. Views
 * placed below the title bar find it by the id that getTitleBarLayoutParams assigns.
 */
package com.gy.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.library.R;

/**
 * 能切换显示内容的多功能布局
 *
 */
public class RootView extends RelativeLayout {

	/**
	 * Kept so the loading views can be built later, when they are first requested.
	 */
	private Context context;
	private View customView; //自定义布局，长期显示
	private ImageView backImage;
	private TextView backText;
	private View titleBar;
	private TextView title;
	private TextView rightText;
	private ImageView rightImage;
	private ImageView rightImageSecond;
	private View titleLine;
	/**
	 * Stops showLoadingLayoutWithText from adding a second LoadingLayout until hideLoadingLayout
	 * clears the flag.
	 */
	private boolean loading; //是否显示loading布局
	private SmallLoadingView smallLoadingView;
	private LoadingLayout loadingLayout;
	private LoadErrorView loadErrorView; //加载错误提示view
	/**
	 * The error-view click wrapper passes a click to the listener only while this is 0, and
	 * resetErrorClickCount sets it back to 0 after 1000 ms.
	 */
	private int errorClickCount; //错误布局点击次数，用于防重复点击

	public RootView(Context context) {
		super(context);
		init(context);
	}

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RootView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void resetErrorClickCount() {
		// Posted on the error view, so the reset runs on its thread after the delay. Example:
		// clicks at 0, 300 and 800 ms reach the listener once; a click at 1200 ms is accepted
		// again.
		loadErrorView.postDelayed(new Runnable() {
			@Override
			public void run() {
				errorClickCount = 0;
			}
		}, 1000);
	}

	private void init(Context context) {
		this.context = context;
		setBackgroundColor(getResources().getColor(R.color.bg_color));
		setFitsSystemWindows(true);
		initTitleBar();
		// Built once and reused, so each show call re-adds this same instance and keeps the click
		// listener set by setLoadErrorViewListener.
		loadErrorView = new LoadErrorView(context);
	}

	private void initTitleBar() {
		// Inflated with no parent, so the XML root's layout params are not applied;
		// getTitleBarLayoutParams supplies full width, wrapped height and top alignment instead.
		titleBar = LayoutInflater.from(getContext()).inflate(R.layout.title_layout, null);
		// This call also gives titleBar its id, which every later BELOW rule uses, so it must run
		// before any view is positioned below the bar.
		RelativeLayout.LayoutParams titleBarLayoutParams = getTitleBarLayoutParams();
		titleBar.setVisibility(VISIBLE); //默认显示title
		addView(titleBar, titleBarLayoutParams);
		// These references are taken only here; setTitleBar does not look them up again in a
		// replacement bar.
		backImage = (ImageView) titleBar.findViewById(R.id.back);
		backText = (TextView) titleBar.findViewById(R.id.back_text);
		title = (TextView) titleBar.findViewById(R.id.title);
		rightText = (TextView) titleBar.findViewById(R.id.right_text);
		rightImage = (ImageView) titleBar.findViewById(R.id.right_image);
		rightImageSecond = (ImageView) titleBar.findViewById(R.id.right_image_second);
		titleLine = titleBar.findViewById(R.id.title_line);
	}

	/**
	 * 展示加载错误的布局，显示失败状态和刷新按钮
	 *
	 * @param loadStatus 状态
	 */
	public void showLoadError(LoadErrorView.LoadStatus loadStatus) {
		// Removing first lets repeated calls re-add the view without it already having a parent;
		// removing a view that is not a child does nothing.
		removeView(loadErrorView);
		//错误视图展示，隐藏用户自定义布局
		if (customView != null) {
			customView.setVisibility(GONE);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, titleBar.getId());
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(loadErrorView, params);
		loadErrorView.setStatus(loadStatus);
	}

	/**
	 * 展示加载错误的布局，显示失败状态和刷新按钮
	 *
	 * @param loadStatus 状态
	 * @param loadErrorStr 错误信息
	 */
	public void showLoadErrorWithText(LoadErrorView.LoadStatus loadStatus, String loadErrorStr) {
		removeView(loadErrorView);
		//错误视图展示，隐藏用户自定义布局
		if (customView != null) {
			customView.setVisibility(GONE);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Unlike showLoadError, there is no BELOW rule here, so the error view is centred in the
		// whole RootView.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(loadErrorView, params);
		loadErrorView.setStatusWithMessage(loadStatus, loadErrorStr);
	}

	public void showTitleLine() {
		if (titleLine != null) {
			titleLine.setVisibility(VISIBLE);
		}
	}

	public void showTitleLineColor(int color) {
		if (titleLine != null) {
			titleLine.setVisibility(VISIBLE);
			titleLine.setBackgroundColor(color);
		}
	}

	public void showSmallLoading() {
		showSmallLoadingWithText("正在载入...");
	}

	public void showSmallLoadingWithText(String loadingText) {
		// Created lazily, because hideSmallLoading sets the field to null and the next show has to
		// build a fresh view.
		if (smallLoadingView == null) {
			smallLoadingView = new SmallLoadingView(context);
		}
		// Removed before it is added, so a second show call does not attach the same view twice.
		removeView(smallLoadingView);
		smallLoadingView.setLoadProgressText(loadingText);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, titleBar.getId());
		smallLoadingView.show();
		addView(smallLoadingView, params);
	}

	/**
	 * 展示加载数据状态布局,相当于加载框
	 */
	public void showLoadingLayout() {
		showLoadingLayoutWithText("数据加载中...");
	}

	public void showLoadingLayoutWithText(String loadingText) {
		// While already loading, the call is ignored, including new text; call hideLoadingLayout
		// first to change the text.
		if (!loading) {
			loading = true;
			loadingLayout = new LoadingLayout(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.BELOW, titleBar.getId());
			// BELOW together with ALIGN_PARENT_BOTTOM stretches the layout from under the title
			// bar to the bottom edge.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			loadingLayout.setLoadingText(loadingText);
			loadingLayout.showLoading();
			addView(loadingLayout, params);
		}
	}

	/**
	 * 显示右侧图片
	 */
	public void showRightImage() {
		if (rightImage != null) {
			rightImage.setVisibility(View.VISIBLE);
		}
	}

	public void setRightImage(int resId, View.OnClickListener onClickListener) {
		showTitleBar();
		// When resId is 0 or less, the image keeps its old drawable and visibility, but the right
		// text is still hidden below.
		if (resId > 0) {
			rightImage.setImageResource(resId);
			if (onClickListener != null) {
				rightImage.setOnClickListener(onClickListener);
			}
			showRightImage();
		}
		hideRightText();
	}

	/**
	 * Unlike setRightImage, this neither shows the title bar nor hides the right text.
	 */
	public void setRightImageSecond(int resId, View.OnClickListener onClickListener) {
		if (resId > 0) {
			rightImageSecond.setImageResource(resId);
			if (onClickListener != null) {
				rightImageSecond.setOnClickListener(onClickListener);
			}
			rightImageSecond.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示右侧文字
	 */
	public void showRightText() {
		if (rightText != null) {
			rightText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null listener leaves any earlier listener on the right text in place.
	 */
	public void setRightText(String desc, View.OnClickListener onClickListener) {
		showTitleBar();
		showRightText();
		rightText.setText(desc);
		if (onClickListener != null) {
			rightText.setOnClickListener(onClickListener);
		}
		hideRightImage();
	}

	public void setTitle(int resId) {
		showTitleBar();
		showTitleText();
		title.setText(resId);
	}

	public void setTitle(String title) {
		showTitleBar();
		showTitleText();
		this.title.setText(title);
	}

	/**
	 * 显示AppBar
	 */
	public void showTitleBar() {
		titleBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示App中间标题文字
	 */
	public void showTitleText() {
		if (title != null) {
			title.setVisibility(View.VISIBLE);
		}
	}

	public void updateSmallLoadingText(String text) {
		// After hideSmallLoading the field is null, so text updates are dropped until the view is
		// shown again.
		if (smallLoadingView != null && smallLoadingView.getVisibility() == VISIBLE) {
			smallLoadingView.setLoadProgressText(text);
		}
	}

	/**
	 * 自定义布局，长期显示，除非直接覆盖掉
	 *
	 * @param layout layout
	 */
	public void setCustomView(int layout) {
		// Each call adds another child; an earlier custom view stays attached but is no longer the
		// one that the error methods hide and show.
		customView = LayoutInflater.from(getContext()).inflate(layout, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, titleBar.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		addView(customView, params);
	}

	/**
	 * 自定义布局，长期显示，除非直接覆盖掉
	 *
	 * @param layout layout
	 */
	public void setCustomView(View layout) {
		customView = layout;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, titleBar.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		addView(customView, params);
	}

	/**
	 * 替换标题栏
	 */
	public void setTitleBar(View view) {
		// The replacement gets the same title_bar_layout id through getTitleBarLayoutParams, so
		// BELOW rules on other views still point at the bar.
		removeView(titleBar);
		//将自定义标题栏view加入TitleLayout
		titleBar = view;
		//设置标题的参数
		RelativeLayout.LayoutParams titleBarLayoutParams = getTitleBarLayoutParams();
		//添加自定义标题
		addView(this.titleBar, titleBarLayoutParams);
	}

	/**
	 * @return 获取RightText的TextView
	 */
	public TextView getRightTextView() {
		return rightText;
	}

	public View getTitleBar() {
		return this.titleBar;
	}

	public RelativeLayout.LayoutParams getTitleBarLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Setting the id is a side effect of this call, and it applies to whatever titleBar refers
		// to at that moment.
		titleBar.setId(R.id.title_bar_layout);
		return params;
	}

	/**
	 * 隐藏左上角按钮（image）
	 */
	public void hideBackImage() {
		if (backImage != null) {
			backImage.setVisibility(View.GONE);
		}
	}

	public void hideBackText() {
		if (backText != null) {
			// INVISIBLE keeps the back text's space in the bar, while hideBackImage uses GONE and
			// frees it.
			backText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 隐藏错误布局，并显示用户的自定义布局
	 */
	public void hideLoadError() {
		//隐藏错误布局，显示自定义布局
		if (customView != null) {
			customView.setVisibility(VISIBLE);
		}
		removeView(loadErrorView);
	}

	public void hideTitleLine() {
		if (titleLine != null) {
			titleLine.setVisibility(GONE);
		}
	}

	/**
	 * 隐藏小的加载框
	 */
	public void hideSmallLoading() {
		// Set to null so that isSmallLoadingShowing returns false and the next show creates a new
		// view.
		if (smallLoadingView != null) {
			smallLoadingView.hide();
			removeView(smallLoadingView);
			smallLoadingView = null;
		}
	}

	/**
	 * 隐藏加载动画布局
	 */
	public void hideLoadingLayout() {
		// When the loading flag is false, nothing is removed.
		if (loading) {
			loading = false;
			if (loadingLayout != null) {
				loadingLayout.hideLoading();
				removeView(loadingLayout);
				loadingLayout = null;
			}
		}
	}

	/**
	 * 隐藏右侧图片
	 */
	public void hideRightImage() {
		if (rightImage != null) {
			rightImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 隐藏右侧文字
	 */
	public void hideRightText() {
		if (rightText != null) {
			rightText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 隐藏AppBar
	 */
	public void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	/**
	 * 隐藏App中间标题文字
	 */
	public void hideTitleText() {
		if (title != null) {
			title.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置返回的图片
	 *
	 */
	public void setBackImg(int id) {
		if (backImage != null) {
			backImage.setImageResource(id);
		}
	}

	public void setBackTxtColor(int color) {
		if (backText != null) {
			backText.setTextColor(color);
		}
	}

	/**
	 * 设置错误布局的监听器,注意错误布局只有一个
	 *
	 * @param listener listener
	 */
	public void setLoadErrorViewListener(final View.OnClickListener listener) {
		if (loadErrorView != null) {
			// This wrapper replaces any earlier click listener on the error view; every wrapper
			// shares the same counter.
			loadErrorView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//防重复点击
					if (listener != null && errorClickCount == 0) {
						listener.onClick(v);
						//两次点击之间的间隔
						resetErrorClickCount();
					}
					// Counts every click, including an accepted one, so after an accepted click
					// the count is at least 1 and blocks further clicks until the delayed reset.
					++errorClickCount;
				}
			});
		}
	}

	/**
	 * 设置右侧文字颜色
	 *
	 * @param color color
	 */
	public void setRightTxtColor(int color) {
		rightText.setTextColor(color);
	}

	/**
	 * 设置标题栏的背景色
	 *
	 */
	public void setTitleBarBackgroundColor(int color) {
		titleBar.setBackgroundColor(color);
	}

	public void setTitleColor(int color) {
		title.setTextColor(color);
	}

	/**
	 * 监听左上角图片
	 *
	 */
	public void showBackImg(View.OnClickListener listener) {
		if (backImage != null) {
			showBackImage();
			backImage.setOnClickListener(listener);
		}
	}

	/**
	 * Relies on hideLoadingLayout setting the field to null.
	 */
	public boolean isLoadingLayoutShowing() {
		return (loadingLayout != null);
	}

	public boolean isSmallLoadingShowing() {
		return (smallLoadingView != null);
	}

	public void showBackImage() {
		if (backImage != null) {
			backImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 展示左侧按钮
	 */
	public void setBackImage(int resId) {
		if (backImage != null) {
			backImage.setVisibility(View.VISIBLE);
			backImage.setImageResource(resId);
		}
	}

	public void setBackText(String backText) {
		if (this.backText != null) {
			this.backText.setVisibility(View.VISIBLE);
			this.backText.setText(backText);
		}
	}

	public void setBackText(String backText, View.OnClickListener listener) {
		if (this.backText != null) {
			this.backText.setVisibility(View.VISIBLE);
			this.backText.setText(backText);
			if (listener != null) {
				this.backText.setOnClickListener(listener);
			}
		}
	}
}
