/*
 * Turns an EditText into a fixed-length code entry. The normal text drawing is hidden, and onDraw
 * instead paints one underline per allowed character and centres each typed character over its
 * slot. Box size, spacing and length come from styled attributes in the constructor, and these
 * values drive measuring, the length filter and the drawing alike. Copy, paste, long press and the
 * cursor are turned off. When the text reaches the maximum length, the keyboard is hidden and
 * OnTextFinishListener is called.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.jalnedor.online.R;

/**
 * EditText for entering a code, with a line drawn under each character
 */
public class CodeEditText extends AppCompatEditText {

    private OnTextFinishListener finishListener;

    /**
     * Also caps input through an InputFilter set in the constructor, so the text never exceeds the
     * number of drawn slots.
     */
    private int maxLength = 4;

    // Defines the width of space between boxes
    private int spacing = 20;

    /**
     * Scratch rectangle reused by both drawing passes so onDraw does not allocate one.
     */
    private final Rect textBounds = new Rect();

    /**
     * No initializer, so it stays 0 unless the matching attribute is present in the layout.
     */
    private int boxHeight;

    private int boxWidth;

    private Paint boxPaint;

    private int textColor;

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeEditText);
        int count = typedArray.getIndexCount();
        // getIndex returns only attributes that are actually set, so the defaults passed to
        // getDimension and getInteger are not reached here. Each styleable index is compared by
        // number to pick the field it fills.
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 1) {
                boxHeight = (int) typedArray.getDimension(attr, 60f);
            } else if (attr == 4) {
                boxWidth = (int) typedArray.getDimension(attr, 60f);
            } else if (attr == 3) {
                spacing = (int) typedArray.getDimension(attr, 20f);
            } else if (attr == 2) {
                maxLength = typedArray.getInteger(attr, 4);
            }
        }
        String testH = boxHeight + "";
        typedArray.recycle();

        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setColor(Color.parseColor("#FFD8DDE6"));
        boxPaint.setStrokeWidth(1f);

        //Set a fixed max length for the EditText
        setMaxLength(maxLength);

        // Disable long press to avoid the cut/paste context menu
        setLongClickable(false);
        // Transparent background. We will draw our own underlines in onDraw()
        setBackgroundColor(Color.TRANSPARENT);
        // Hide cursor
        setCursorVisible(false);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Disable copy and paste actions
        return false;
    }

    /**
     * Draws maxLength lines of length boxWidth at y = boxHeight, shifting the canvas right by
     * boxWidth + spacing after each one. restoreToCount then undoes all the nested saves and
     * shifts at once. With width 60 and spacing 20, lines start at x = 0, 80, 160 and 240.
     */
    private void drawBoxes(Canvas canvas) {
        textBounds.left = 0;
        textBounds.top = 0;
        textBounds.right = boxWidth;
        textBounds.bottom = boxHeight;
        int count = canvas.getSaveCount();
        // Save the current canvas matrix
        canvas.save();
        for (int i = 0; i < maxLength; i++) {
            float startX = textBounds.right + spacing;
            int endY = boxHeight;
            canvas.drawLine(0, endY, boxWidth, endY, boxPaint);
            // Move X coordinates for next character
            canvas.save();
            canvas.translate(startX, 0);
        }
        canvas.restoreToCount(count);
        canvas.translate(0, 0);
        int len = Math.max(0, getEditableText().length());
        textBounds.left = len * boxWidth + len * spacing;
        textBounds.right = textBounds.left + boxWidth;
    }

    private void drawDigits(Canvas canvas) {
        int count = canvas.getSaveCount();
        canvas.translate(0, 0);
        int len = getEditableText().length();
        for (int i = 0; i < len; i++) {
            String letter = String.valueOf(getEditableText().charAt(i));
            TextPaint textPaint = getPaint();
            textPaint.setColor(textColor);
            textPaint.getTextBounds(letter, 0, 1, textBounds);
            // Centres the glyph in slot i: half a box plus i full steps, minus the glyph's own
            // centre. For width 60, spacing 20 and i = 1 that is 30 + 80 - centerX. The baseline y
            // places the glyph's bounds around the vertical middle of the canvas.
            int x = boxWidth / 2 + (boxWidth + spacing) * i - textBounds.centerX();
            int y = canvas.getHeight() / 2 + textBounds.height() / 2;
            canvas.drawText(letter, x, y, textPaint);
        }
        canvas.restoreToCount(count);
    }

    // Create a InputFilter with a fixed max length
    private void setMaxLength(int maxLength) {
        // A negative length removes all filters, leaving input unlimited.
        if (maxLength >= 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            setFilters(new InputFilter[0]);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The colour is saved before the swap so drawDigits can paint with it. Restoring it right
        // after super.onDraw keeps getCurrentTextColor correct for the next frame.
        textColor = getCurrentTextColor();
        // Make the text color transparent to avoid text overlapping (from super class)
        setTextColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        setTextColor(textColor);
        drawBoxes(canvas);
        drawDigits(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);

        // Grows the measured size so that all slots fit, and never shrinks it. For example, 4
        // boxes of 60 with spacing 20 need 4*60 + 3*20 = 300 pixels of width.
        if (height < boxHeight) {
            height = boxHeight;
        }

        int itemSize = (boxWidth * maxLength + spacing * (maxLength - 1));
        if (width < itemSize) {
            width = itemSize;
        }

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, modeW), MeasureSpec.makeMeasureSpec(height, modeH));

    }

    /**
     * Hides the keyboard and notifies the listener once the text reaches the maximum length
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires whenever the length equals maxLength after a change, including later edits that
        // leave it there, such as replacing the last character.
        if (getEditableText().length() == maxLength) {
            hideKeyboard();
            if (finishListener != null) {
                finishListener.onTextFinish(getEditableText().toString(), maxLength);
            }
        }
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.finishListener = listener;
    }

    public interface OnTextFinishListener {
        void onTextFinish(CharSequence text, int length);
    }
}
