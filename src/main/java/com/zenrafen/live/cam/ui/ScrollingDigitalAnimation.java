/*
 * A TextView that counts from a start number to an end number over `duration` ms. setNumberRange
 * animates only when isIncrease finds the end value to be at least the start. Otherwise it shows
 * the end text directly. A ValueAnimator interpolates BigDecimal values with BigDecimalEvaluator,
 * and each frame is formatted with "###" into whole digits. setNumberString counts up from "0".
 */
package com.zenrafen.live.cam.ui;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

/**
 * 金额增加的自定义动画
 *
 */
public class ScrollingDigitalAnimation extends TextView {
    /**
     * Set to 1000 ms in the constructor.
     */
    public long duration;
    public String startValue = "0";
    public String endValue;

    public ScrollingDigitalAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        duration = 1000;
    }

    public final boolean isIncrease(String from, String to) {
        // 先判断是否为纯数字
        try {
            new BigInteger(from);
            new BigInteger(to);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result comes only from this BigDecimal comparison. Text that does not parse is
        // logged and gives false.
        try {
            BigDecimal fromValue = new BigDecimal(from);
            // Equal values count as an increase: "5" to "5" gives compareTo 0, which is >= 0, so
            // the animation still runs.
            return (new BigDecimal(to).compareTo(fromValue) >= 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 格式化变换
    public final String formatNumber(BigDecimal value) {
        // "###" has no fraction digits, so values are rounded with DecimalFormat's default
        // HALF_EVEN mode: 12.5 becomes "12" and 13.5 becomes "14".
        DecimalFormat format = new DecimalFormat(
                "###");
        return format.format(value);
    }

    /**
     * 设置动画起始值
     *
     * @param from string类型起始值
     * @param to   string类型结束值
     */
    public void setNumberRange(String from, String to) {
        startValue = from;
        endValue = to;
        if (isIncrease(from, to)) {
            runCountAnimation();
        } else {
            // A decrease, or a value that does not parse, shows the raw end string with no
            // animation.
            this.setText(to);
        }
    }

    public final void runCountAnimation() {
        // Both strings were already parsed successfully in isIncrease, since this path runs only
        // when it returned true.
        ValueAnimator animator = ValueAnimator.ofObject(new BigDecimalEvaluator(),
                new BigDecimal(startValue), new BigDecimal(endValue));
        animator.setDuration(duration);
        // Counting starts slow, speeds up and slows again near the end value.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal value = (BigDecimal) animation.getAnimatedValue();
                setText(formatNumber(value));
            }
        });
        animator.start();
    }

    /**
     * 估值器
     */
    public static class BigDecimalEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            BigDecimal start = (BigDecimal) startValue;
            BigDecimal end = (BigDecimal) endValue;
            BigDecimal result = end.subtract(start);
            // Value = start + (end − start) × fraction, with the fraction passed through its float
            // text form. From 0 to 200 at 0.25 this gives 50.00, shown as "50".
            return result.multiply(new BigDecimal("" + fraction)).add(start);
        }
    }

    public void setNumberString(String end) {
        setNumberRange("0", end);
    }
}
