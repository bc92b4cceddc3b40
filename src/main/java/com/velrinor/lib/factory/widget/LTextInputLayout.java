/*
 * Lets a TextInputLayout accept, as its text field, a ViewGroup that wraps an EditText rather than
 * the EditText itself. addView spots such a wrapper, places it in the layout's first child frame
 * and registers the inner EditText through reflective calls to TextInputLayout's non-public
 * methods, which findMethod locates. onLayout repeats one of those calls, with false, after every
 * layout pass.
 */
package com.velrinor.lib.factory.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LTextInputLayout extends TextInputLayout {

    public LTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Applies only while no EditText is registered yet. Only direct children of the group are
        // scanned, and the first EditText found wins.
        if (getEditText() == null && child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof EditText) {
                    // Makes the wrapper's drawable state follow its children's, so focus on the
                    // EditText also shows on the wrapper.
                    viewGroup.setAddStatesFromChildren(true);
                    EditText editText = (EditText) view;

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(params);
                    // Clears the vertical gravity bits and sets CENTER_VERTICAL, keeping the
                    // horizontal bits: TOP|START (0x30|START) becomes 0x10|START.
                    lp.gravity = (lp.gravity & ~Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_VERTICAL;
                    // Requires child 0 to be a FrameLayout; a child of any other type throws
                    // ClassCastException here.
                    FrameLayout inputFrame = (FrameLayout) getChildAt(0);
                    inputFrame.addView(viewGroup, lp);
                    inputFrame.setLayoutParams(params);

                    try {
                        // Each reflective call has its own try block, so a failure, including a
                        // null from findMethod, is printed and the next call still runs.
                        Method method = findMethod(TextInputLayout.class, "updateInputLayoutMargins");
                        method.setAccessible(true);
                        method.invoke(LTextInputLayout.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        Method method = findMethod(TextInputLayout.class, "setEditText", EditText.class);
                        method.setAccessible(true);
                        method.invoke(this, editText);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Method method = findMethod(TextInputLayout.class, "collapseHint", boolean.class);
                        method.setAccessible(true);
                        method.invoke(LTextInputLayout.this, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Skipping super.addView keeps the wrapper from being added a second time as a
                    // direct child.
                    return;
                }
            }
        }
        super.addView(child, index, params);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super.onLayout on every pass, with the same error handling as in addView.
        try {
            Method method = findMethod(TextInputLayout.class, "collapseHint", boolean.class);
            method.setAccessible(true);
            method.invoke(LTextInputLayout.this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归遍历父类以获取method实例
     */
    public final Method findMethod(Class clz, String methodName, Class... parameterTypes) {
        // Tries the methods declared on clz, then its public ones including inherited, then
        // recurses to the superclass. Returns null once it reaches a class with no superclass.
        Method method = null;
        try {
            method = clz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            try {
                method = clz.getMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e1) {
                if (clz.getSuperclass() == null) {
                    return null;
                } else {
                    method = findMethod(clz.getSuperclass(), methodName, parameterTypes);
                }
            }
        }
        return method;
    }
}
