/*
 * A horizontal level track: a grey line with one dot and label per level. Levels up to the current
 * one are filled, a ring marks the current level, and an accent line extends past it in proportion
 * to the score gained toward the next level. setData copies the levels, finds the current index,
 * shortens long names, starts a value animation that redraws each frame, and requests a new
 * layout. onMeasure sets the width from the level count, and onDraw computes every position from
 * stepWidth and the margins.
 */
package com.jalnedor.online.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.bean.mine.LevelBean;

import java.util.ArrayList;
import java.util.List;

public class MyLevelView extends View {
    private Paint lightFillPaint;
    private Paint darkFillPaint;
    private Paint grayFillPaint;
    private Paint baseLinePaint;
    private Paint accentStrokePaint;
    private Paint dotPaint;
    private TextPaint textPaint;
    /**
     * These defaults are replaced in the constructor by pixel sizes: a 4 dp dot radius and a 7 dp
     * ring radius.
     */
    private int ringRadius = 16;
    private int dotRadius = 8;
    private int marginStart = 0;
    private int marginEnd = 0;

    private float progress;

    private List<LevelBean.Level> levels = new ArrayList<>();
    /**
     * -1 means no level matched; onDraw then draws only the grey dots and labels.
     */
    private int currentIndex = -1;

    private ValueAnimator animator;

    private int currentScore;
    private int diffScore;

    /**
     * Horizontal spacing between level dots, which also sets the view width in onMeasure.
     */
    private int stepWidth = 0;
    private Context context;

    public MyLevelView(Context context) {
        this(context, null);
    }


    /**
     * Rounds to the nearest pixel: 8 dp at density 2.0 is 16.5, which becomes 16.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public void setData(LevelBean bean) {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, currentScore);
        }
        levels.clear();
        // The list holds the same Level objects as the bean, so the name shortening below also
        // changes the bean's entries.
        levels.addAll(bean.levelIds);
        currentScore = bean.currentScore;
        diffScore = bean.diffScore;
        currentIndex = -1;
        for (int i = 0; i < bean.levelIds.size(); i++) {
            LevelBean.Level level = bean.levelIds.get(i);
            // Each level id is compared with bean.level; if several match, the last one wins.
            if (bean.level.equals(level.levelId)) {
                currentIndex = bean.levelIds.indexOf(level);
            }
            // Names over four characters keep their first four plus "...", so a six-character name
            // is shown as four characters and the ellipsis.
            if (!TextUtils.isEmpty(level.levelName) && level.levelName.length() > 4) {
                level.levelName = level.levelName.substring(0, 4) + "...";
            }
        }
        String indexStr = "" + currentIndex;

        accentStrokePaint.setColor(Color.parseColor("#FF5C77"));
        lightFillPaint.setColor(Color.parseColor("#FFC6CF"));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(3 * 1000);
        // Each frame stores the animated value in progress and invalidates, so the view redraws
        // throughout the three-second run.
        animator.start();

        // The width depends on the level count, so a new layout pass is needed after the list
        // changes.
        requestLayout();
    }

    public MyLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context field must be set before initPaints, which loads the font asset through it.
        this.context = context;

        dotRadius = dpToPx(getContext(), 8) / 2;
        ringRadius = dpToPx(getContext(), 14) / 2;
        marginStart = DensityUtils3.dp2px(getContext(), 0);
        marginEnd = DensityUtils3.dp2px(getContext(), 30);
        stepWidth = DensityUtils3.dp2px(getContext(), 52);
        initPaints();

    }

    public float measureHalfWidth(String levelName) {
        float width = textPaint.measureText(levelName);
        return width / 2;
    }

    public void initPaints() {
        lightFillPaint = new Paint();
        lightFillPaint.setStyle(Paint.Style.FILL);
        lightFillPaint.setColor(Color.parseColor("#FFC6CF"));
        lightFillPaint.setAntiAlias(true);

        darkFillPaint = new Paint();
        darkFillPaint.setStyle(Paint.Style.FILL);
        darkFillPaint.setColor(Color.parseColor("#FF5C77"));
        darkFillPaint.setAntiAlias(true);

        accentStrokePaint = new Paint();
        accentStrokePaint.setColor(Color.parseColor("#FF5C77"));
        accentStrokePaint.setStrokeWidth(dpToPx(getContext(), 1));

        grayFillPaint = new Paint();
        grayFillPaint.setStyle(Paint.Style.FILL);
        grayFillPaint.setColor(Color.parseColor("#E5E5E5"));
        grayFillPaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#E5E5E5"));
        dotPaint.setAntiAlias(true);

        baseLinePaint = new Paint();
        baseLinePaint.setColor(Color.parseColor("#E5E5E5"));
        baseLinePaint.setStrokeWidth(dpToPx(getContext(), 1));

        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#FF5C77"));
        textPaint.setTextSize(spToPx(getContext(), 12));

        // Labels use a font loaded from the app's assets, so the file must be present there.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/levels.ttf");
        textPaint.setTypeface(typeface);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();

        int stepLength = stepWidth;
        float startX = marginStart;
        // The grey base line runs along the vertical middle, from the start margin to the width
        // minus the end margin.
        float endX = width - marginEnd;
        float centerY = height / 2;
        // 画横线
        canvas.drawLine(startX, centerY, endX, centerY, baseLinePaint);


        int itemCount = levels.size();

        for (int index = 0; index < itemCount; index++) {
            // Level i's dot center is at marginStart + (i + 1) * stepLength - dotRadius, so the
            // first dot sits one step in, just left of the step boundary. Its label is centered on
            // the dot by subtracting half the text width and drawn 20 dp below the ring's edge.
            canvas.drawCircle(marginStart + (index + 1) * stepLength - dotRadius, centerY, dotRadius, dotPaint);
            canvas.drawText(levels.get(index).levelName, marginStart + (index + 1) * stepLength - dotRadius - measureHalfWidth(levels.get(index).levelName), centerY + ringRadius + dpToPx(getContext(), 20), textPaint);
        }
        if (itemCount > 0 && currentIndex >= 0) {
            // The light ring for the current level is drawn before the dark dots, so those dots
            // paint over its middle.
            canvas.drawCircle(marginStart + (currentIndex + 1) * stepLength - dotRadius, centerY, ringRadius, lightFillPaint);
            //画焦点
            for (int index = 0; index <= currentIndex; index++) {
                canvas.drawCircle(marginStart + (index + 1) * stepLength - dotRadius, centerY, dotRadius, darkFillPaint);
            }
            // The accent line covers every step up to and including the current level.
            canvas.drawLine(marginStart, centerY, marginStart + (currentIndex + 1) * stepLength, centerY, accentStrokePaint);

            if (currentScore > 0 && diffScore > 0) {
                // The extra length is currentScore's share of currentScore + diffScore, times one
                // step: scores of 30 and 70 give 0.3 of a 104 px step, or 31.2 px. Requiring both
                // scores to be positive also keeps the divisor above zero.
                int oneStepScore = currentScore + diffScore;

                float diffWidth = currentScore * 1.0f / oneStepScore * stepLength;

                canvas.drawLine(marginStart, centerY, marginStart + (currentIndex + 1) * stepLength + diffWidth, centerY, accentStrokePaint);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getSuggestedMinimumWidth();
        // The width is forced to stepWidth per level plus both margins; five levels at 104 px with
        // margins 0 and 60 give 580 px. The height spec is passed through unchanged.
        int w = (stepWidth * levels.size() + marginStart + marginEnd);
        w = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        super.onMeasure(w, heightMeasureSpec);
    }
}
