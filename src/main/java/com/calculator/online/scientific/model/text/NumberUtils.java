/*
 * Holds the locale decimal and group-separator symbols with their regex forms, plus helpers that
 * find number boundaries in expression text. The four strings are chosen from resources by
 * Settings.isDot when the class is initialized. isNumberChar defines what counts as part of a
 * number for the editor, formatter, fixer and tokenizer: digits, E, the decimal symbol and the
 * separator symbol.
 */
package com.calculator.online.scientific.model.text;

import android.text.Editable;
import android.text.style.SuperscriptSpan;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.online.scientific.settings.Settings;
import com.calculator.scientific.pro.R;

import java.util.regex.Pattern;

/**
 * 数字相关的，因为地域语言的原因，导致符号可能不一样，统一在此赋值
 */
public class NumberUtils {
    /**
     * For a one-character string, this matches only a single digit.
     */
    public final static Pattern numberPattern = Pattern.compile("^[0-9]+(.[0-9]*)?$");

    public static String dotSymbol = ContextHolder.getContext().getResources()
            .getString(Settings.isDot ? R.string.input_dot : R.string.input_dot_comma);

    public static String dotRegular = ContextHolder.getContext().getResources()
            .getString(Settings.isDot ? R.string.input_dot_regular : R.string.input_dot_regular_comma);

    public static String separatorSymbol = ContextHolder.getContext().getResources()
            .getString(Settings.isDot ? R.string.number_separator : R.string.number_separator_comma);

    public static String separatorRegular = ContextHolder.getContext().getResources()
            .getString(Settings.isDot ? R.string.number_separator_regular : R.string.number_separator_regular_comma);

    public static boolean isNumberChar(String s) {
        return "E".equals(s) || dotSymbol.equals(s) || separatorSymbol.equals(s) || numberPattern.matcher(s).matches();
    }

    /**
     * Walks back over number characters and returns where the trailing number starts. The result
     * is 0 when the whole text is a number, the length when the text does not end in one, and 1
     * for (10.
     */
    public static int findNumberStart(final String str) {
        int pos = str.length();
        while (pos > 0 && isNumberChar(str.substring(pos - 1, pos))) {
            pos--;
        }
        return pos;
    }

    /**
     * The separator is compared with the suffix from pos, which grows as pos falls. For a
     * one-character separator the result is length-1, or length-2 when the text ends in a
     * separator; a one-character text gives 0.
     */
    public static int findSeparatorStart(final String str) {
        int end = str.length();
        int pos = end - 1;
        while (pos > 0 && separatorSymbol.equals(str.substring(pos, end))) {
            pos--;
        }
        return pos;
    }

    /**
     * Advances pos over characters that are both number characters and covered by a
     * SuperscriptSpan, and returns the first index where either test fails.
     */
    public static int skipDigits(Editable editable, int pos) {
        int len = editable.length();
        while (pos < len && isNumberChar(editable.toString().substring(pos, pos + 1)) && isSuperscriptAt(editable, pos)) {
            pos++;
        }
        return pos;
    }

    public static boolean isSuperscriptAt(Editable editable, int index) {
        SuperscriptSpan[] spans =
                editable.getSpans(index, index + 1, SuperscriptSpan.class);

        return spans != null && spans.length > 0;
    }

}
