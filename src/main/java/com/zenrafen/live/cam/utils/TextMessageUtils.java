/*
 * Screens text against blocked words using regular expressions. passesFilters splits camel case,
 * lowercases and turns non-letters into spaces, checks that with isClean, and when leet
 * normalization changes the result checks the normalized form too. Patterns and the leet map are
 * static, built lazily on first use.
 */
package com.zenrafen.live.cam.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TextMessageUtils {
    /**
     * Built from blockedWords on the first isClean call; later edits to blockedWords are not seen
     * while this is non-null.
     */
    public static List blockPatterns = null;

    public static String[] blockedWords = new String[]{

    };

    public static String[] extraWords = new String[]{

    };

    public static Map leetMap = null;

    public static boolean isClean(String str) {
        //引入正则表达式进行禁止词的过滤
        if (blockPatterns == null) {
            blockPatterns = buildPatterns(blockedWords);
        }

        Matcher m;
        for (Object p : blockPatterns) {
            m = ((Pattern) p).matcher(str);
            if (m.find()) {
                System.out.println("-->" + m.toMatchResult().group());
                return Boolean.valueOf(false);
            }
        }
        return Boolean.valueOf(true);
    }


    /**
     * One pattern per word, tolerating repeated letters and spaces between letters: "cat" gives
     * \bc+[c ]*a+[a ]*t+\b, matching "caat" or "c a t" as a whole word. Words must be non-empty
     * and go into the regex unquoted.
     */
    public static List buildPatterns(String[] words) {
        List<Pattern> patterns = new ArrayList<Pattern>();
        for (String word : words) {
            StringBuilder sb = new StringBuilder();
            sb.append("\\b");
            for (int i = 0; i < word.length() - 1; i++) {
                sb.append(word.charAt(i)).append("+[").append(word.charAt(i)).append(" ]*");
            }
            sb.append(word.charAt(word.length() - 1)).append("+\\b");
            patterns.add(Pattern.compile(sb.toString()));
        }
        return patterns;
    }

    public static Map createLeetMap() {
        Map<String, String> leetMap = new HashMap<String, String>();
        leetMap.put("0", "o");
        leetMap.put("1", "i");
        leetMap.put("4", "a");
        leetMap.put("5", "s");
        leetMap.put("6", "b");
        leetMap.put("7", "t");
        leetMap.put("@", "a");
        leetMap.put("<", "c");
        leetMap.put("!", "i");
        leetMap.put("$", "s");
        leetMap.put("+", "t");
        return leetMap;
    }

    /**
     * Example: "Hell0World" gives " hell  world" and " hello world"; they differ, so both must
     * pass.
     */
    public static boolean passesFilters(String query) {
        String normalized = normalizeLeet(query);
        String strippedQuery = stripNonLetters(splitCamelCase(query));
        String strippedNormalized = stripNonLetters(splitCamelCase(normalized));

        if (isClean(strippedQuery)) {
            if (!strippedQuery.equals(strippedNormalized)) {
                return isClean(strippedNormalized);
            }
        } else {
            return false;
        }
        return true;
    }

    public static boolean isUpperLetter(char ch) {
        return (ch >= 'A' && ch <= 'Z');
    }

    public static boolean isAllowed(String text) {
        return passesFilters(text);
    }

    public static String stripNonLetters(String query) {
        // Only ASCII lowercase letters survive, since splitCamelCase lowercased first; anything
        // else, digits and accented letters included, becomes a space.
        return query.replaceAll("[^a-z]", " ");
    }

    public static String splitCamelCase(String query) {
        StringBuilder sb = new StringBuilder(query);
        for (int i = 0; i < sb.length(); i++) {
            if (isUpperLetter(sb.charAt(i))) {
                // The i++ steps past the uppercase letter the insert shifted right; without it
                // that letter would be found again forever.
                sb.insert(i, " ");
                i++;
            }
        }
        return sb.toString().toLowerCase();
    }

    public static String normalizeLeet(String original) {
        if (leetMap == null) {
            leetMap = createLeetMap();
        }

        StringBuilder sb = new StringBuilder(original);
        for (int i = 0; i < sb.length(); i++) {
            String token = String.valueOf(sb.charAt(i));
            String replace = ((String) leetMap.get(token));
            if (replace != null) {
                // Each mapping is one character for one, so the length and index stay aligned.
                sb.replace(i, i + 1, replace);
            }
        }
        return sb.toString();
    }


}
