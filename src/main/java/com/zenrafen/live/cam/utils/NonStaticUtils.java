/*
 * Looks up a value for a diamond amount in two matched lists from LocalUserInfo and plays a gift
 * animation. showDiamondAnimation chains two animations: the amount text plays first and its end
 * starts the gift image animation, whose end hides both views; with giftOnly the gift animation
 * starts alone.
 */
package com.zenrafen.live.cam.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;

import java.util.List;

public class NonStaticUtils {
    public int getValueForKey(int diamond) {
        // Lists 4 and 3 are read as keys and values paired by index; the last matching key wins
        // and no match gives 0: keys [10, 20], values [1, 2] and diamond 20 give 2.
        List<Integer> keyList = LocalUserInfo.getPayVideoToken(4);
        List<Integer> valueList = LocalUserInfo.getPayVideoToken(3);
        int value=0;
        for (int j = 0; j < keyList.size(); j++) {
            if(diamond==keyList.get(j)){
                value=valueList.get(j);
            }
        }
        return value;
    }


    /**
     * 展示钻石赠送动画
     */
    public void showDiamondAnimation(Context context, ImageView giftImage,TextView amountText, int diamond, boolean giftOnly,int giftImageRes)
    {
        giftImage.setImageResource(giftImageRes);
        giftImage.setVisibility(View.VISIBLE);
        // With giftOnly the amount text is neither shown nor given new text, and only the gift
        // image animates.
        if(!giftOnly) {
            amountText.setVisibility(View.VISIBLE);
            amountText.setText("+ " + diamond);
        }
        // Running animations are cleared first so a second call restarts the sequence instead of
        // stacking on the one in progress.
        if (amountText.getAnimation() != null)
        {
            amountText.clearAnimation();
        }
        if (giftImage.getAnimation() != null)
        {
            giftImage.clearAnimation();
        }
        final Animation anim1 = AnimationUtils.loadAnimation(context, R.anim.show_diamondamount);
        final Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.show_bigdiamond);
        anim2.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                giftImage.setVisibility(View.GONE);
                // The amount text is hidden only if it was shown, which skips it in the giftOnly
                // case.
                if(amountText.getVisibility() == View.VISIBLE) amountText.setVisibility(View.GONE);
                if (amountText.getAnimation() != null)
                {
                    amountText.clearAnimation();
                }
                amountText.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        anim1.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Ending the amount animation is what starts the gift animation, so the two always
                // play one after the other.
                giftImage.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        if(giftOnly) {
            giftImage.startAnimation(anim2);
        }else {
            amountText.startAnimation(anim1);
        }
    }

}
