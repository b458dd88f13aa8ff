/*
 * Shows text folded to a fixed number of lines, ending in an ellipsis and a clickable open suffix,
 * or shows it in full with a clickable close suffix. The setters only store values.
 * setOriginalText resets to the folded state and calls updateText, which measures the text with a
 * StaticLayout at the width from initWidth and chooses plain, folded or expanded content. Clicking
 * either suffix calls switchState, which flips the expanded flag, rebuilds the text and can
 * animate the view height from the old value to the new one. Setter changes made after
 * setOriginalText show only on the next rebuild.
 */
package com.jalnedor.online.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可展开收起的文字：超过最大行数时折叠，末尾显示"...展开后缀"，点击后缀展开全文，全文末尾的收起后缀折叠回去。
 * 折叠位置按 initWidth 给出的宽度计算，所以 setOriginalText 要在 initWidth 之后调用。
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "...";

    /**
     * Never null: setOriginalText maps null to an empty string.
     */
    private CharSequence originalText = "";
    /**
     * Stays 0 until initWidth is called, and while it is 0 updateText shows the text unfolded.
     */
    private int availableWidth;
    /**
     * Filled by the overridden setMaxLines, which does not call the superclass. Folding is done
     * only by cutting the text, and a value of 0 or less turns folding off.
     */
    private int foldLines;
    private String openSuffix = "";
    private String closeSuffix = "";
    private int openSuffixColor = Color.BLUE;
    private int closeSuffixColor = Color.BLUE;
    private boolean closeInNewLine;
    private boolean hasAnimation;
    /**
     * Reset to false by setOriginalText and changed only by switchState.
     */
    private boolean expanded;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 文字可用的宽度（像素）
     */
    public void initWidth(int width) {
        availableWidth = width;
    }

    /**
     * 折叠时显示的行数；展开时显示全部
     */
    @Override
    public void setMaxLines(int maxLines) {
        foldLines = maxLines;
    }

    public void setOpenSuffix(String openSuffix) {
        this.openSuffix = openSuffix;
    }

    public void setCloseSuffix(String closeSuffix) {
        this.closeSuffix = closeSuffix;
    }

    public void setOpenSuffixColor(int openSuffixColor) {
        this.openSuffixColor = openSuffixColor;
    }

    public void setCloseSuffixColor(int closeSuffixColor) {
        this.closeSuffixColor = closeSuffixColor;
    }

    /**
     * 收起后缀是否另起一行
     */
    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
    }

    /**
     * 展开收起时是否有高度变化的动画
     */
    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        expanded = false;
        updateText();
    }

    private void updateText() {
        // Falls back to the plain text when either setting is missing or the full text already
        // fits. For example, with foldLines 3 and a text that lays out in 2 lines, the text is
        // shown with no suffix.
        if (foldLines <= 0 || availableWidth <= 0 || makeLayout(originalText).getLineCount() <= foldLines) {
            setText(originalText);
            return;
        }
        // Set only on this path, the only one that adds suffix spans.
        setMovementMethod(TouchBlockingMovementMethod.getInstance());
        // Reaching this line means foldLines >= 1 and the text has more lines than that, which
        // buildFoldedText relies on.
        setText(expanded ? buildExpandedText() : buildFoldedText());
    }

    /**
     * Copies the view's paint, line spacing and font padding so the counted lines match what the
     * view draws at availableWidth.
     */
    private StaticLayout makeLayout(CharSequence text) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), availableWidth)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
    }

    /**
     * 取折叠行数内能放下"...展开后缀"的最长开头
     */
    private CharSequence buildFoldedText() {
        Layout layout = makeLayout(originalText);
        // Starts from the end offset of the last allowed line. foldLines - 1 is a valid line index
        // because updateText only comes here when the layout has more than foldLines lines.
        int end = layout.getLineEnd(foldLines - 1);
        SpannableStringBuilder folded = foldedAt(end);
        // Drops one character at a time until the head plus "..." plus the open suffix fits. For
        // example, with foldLines 2 and a second line ending at offset 40, it tries 40, 39, and so
        // on. Each try builds a new layout. If end reaches 0, the bare ellipsis and suffix are
        // returned even if they still overflow.
        while (end > 0 && makeLayout(folded).getLineCount() > foldLines) {
            end--;
            folded = foldedAt(end);
        }
        return folded;
    }

    private SpannableStringBuilder foldedAt(int end) {
        CharSequence head = originalText.subSequence(0, end);
        // 行尾的换行会把后缀挤到下一行
        while (head.length() > 0 && head.charAt(head.length() - 1) == '\n') {
            head = head.subSequence(0, head.length() - 1);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(head).append(ELLIPSIS);
        // true makes a click on this suffix expand the text.
        appendSuffix(builder, openSuffix, openSuffixColor, true);
        return builder;
    }

    private CharSequence buildExpandedText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(originalText);
        if (closeInNewLine) {
            // Puts the close suffix at the start of its own line instead of after the last word.
            builder.append("\n");
        }
        // false makes a click on this suffix fold the text again.
        appendSuffix(builder, closeSuffix, closeSuffixColor, false);
        return builder;
    }

    /**
     * The span covers only the appended suffix, from the old length to the new one, and
     * EXCLUSIVE_EXCLUSIVE keeps it from growing over anything appended later. Each span captures
     * its own expand value, which switchState receives on click. With an empty suffix the span has
     * zero length, so there is nothing to click.
     */
    private void appendSuffix(SpannableStringBuilder builder, String suffix, final int color, final boolean expand) {
        int start = builder.length();
        builder.append(suffix);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                switchState(expand);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void switchState(boolean expand) {
        // Read before updateText changes the text, because afterwards the view can no longer give
        // its old height.
        final int startHeight = getHeight();
        expanded = expand;
        updateText();
        if (!hasAnimation) {
            return;
        }
        // The target height comes from a StaticLayout of the new text at availableWidth plus
        // vertical padding, not from a measure pass.
        int endHeight = makeLayout(getText()).getHeight() + getPaddingTop() + getPaddingBottom();
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Needs the view to already have layout params, which means it must sit in a
                // layout while the animation runs.
                ViewGroup.LayoutParams params = getLayoutParams();
                // 动画结束后恢复为随内容的高度
                params.height = animation.getAnimatedFraction() < 1f
                        ? (int) animation.getAnimatedValue() : ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(params);
            }
        });
        animator.start();
    }
}
