/*
 * Replaces characters in a string with inline emoji images taken from drawable resources.
 * codePoints and resIds are parallel lists: the resource at each index belongs to the code point
 * at the same index. context must be set before replaceEmojis meets a listed character.
 * replaceEmojis finds each code point, looks up its resource through getEmojiResId, decodes the
 * bitmap and attaches a CenterImageSpan, which draws the image vertically centered in the line.
 */
package com.zenrafen.live.cam.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.ArrayList;

public abstract class EmojiManager {
    public static ArrayList codePoints = new ArrayList();
    public static ArrayList resIds = new ArrayList();
    public static Context context;


    public static CharSequence replaceEmojis(String emojiString, float emojiSize) {

        if (emojiString == null)
            return "";
        char[] characters = emojiString.toCharArray();

        SpannableStringBuilder spannable = new SpannableStringBuilder(emojiString);
        int idx = 0;
        // A high surrogate is skipped and handled when the low surrogate after it arrives, so a
        // pair at indices 1 and 2 is read once at index 2 and its span covers 1 to 3. A lone
        // surrogate stays as text.
        for (idx = 0; idx < characters.length; idx++) {
            boolean isSurrogatePair = false;
            int unicodeCodePoint = 0;
            if (Character.isHighSurrogate(characters[idx])) {
                continue;
            } else if (Character.isLowSurrogate(characters[idx])) {
                if (idx <= 0) continue;
                if (!Character.isSurrogatePair(characters[idx - 1], characters[idx])) continue;
                unicodeCodePoint = Character.toCodePoint(characters[idx - 1], characters[idx]);
                isSurrogatePair = true;
            } else {
                unicodeCodePoint = characters[idx];
            }
            // indexOf boxes the int to an Integer, so codePoints must hold Integer values for any
            // match to be found.
            int index = codePoints.indexOf(unicodeCodePoint);
            if (index > -1) {
                // Each matching character decodes its bitmap again; nothing is cached between
                // occurrences.
                Bitmap bmap = BitmapFactory.decodeResource(context.getResources(), getEmojiResId(unicodeCodePoint));
                Drawable drawable = new BitmapDrawable(context.getResources(), bmap);
                drawable.setBounds(0, 0, (int) emojiSize, (int) emojiSize);
                spannable.setSpan(new CenterImageSpan(drawable), isSurrogatePair ? idx - 1 : idx, idx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        return spannable;
    }

    /**
     * Searches the parallel lists one entry at a time. A code point that is not present throws
     * Resources.NotFoundException, which replaceEmojis avoids by checking indexOf first.
     */
    public static int getEmojiResId(int emojiCode) {
        for (int i = 0; i < codePoints.size(); i++) {
            int curCodePoint = (int) codePoints.get(i);
            if (curCodePoint == emojiCode) {
                int resId = (int) resIds.get(i);
                return resId;
            }
        }
        throw new Resources.NotFoundException("Unsupported emoji code <" + emojiCode + ">, which is not in Emoji list.");
    }


    public static class CenterImageSpan extends ImageSpan {
        public CenterImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centers the image between the line's top and bottom, ignoring the text baseline:
            // with top 0, bottom 60 and a 40-pixel drawable, the padding is 10 and the image is
            // drawn at y 10.
            int topPadding = (bottom - top - b.getBounds().bottom) / 2;
            int transY = top + topPadding;
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

    }

}
