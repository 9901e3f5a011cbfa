/*
 * Groups the integer digits of numbers for display, using the locale separator and decimal symbols
 * from NumberUtils. formatNumber strips existing separators and keeps a leading minus, the
 * fraction and the E exponent as they are. It regroups only the integer part, through
 * formatWithPowers and groupThousands. formatExpression applies the same grouping to each number
 * run in a whole expression. Infinity values are mapped to the display infinity string.
 */
package com.calculator.online.scientific.model.text;

import android.text.TextUtils;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.scientific.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NumberFormatter {
    /**
     * The plain power symbol is appended between pieces, while its regex form is what split
     * receives.
     */
    private static final String POWER_SYMBOL = ContextHolder.getContext().getString(R.string.input_op_pow);
    private static final String POWER_REGULAR = ContextHolder.getContext().getString(R.string.input_op_pow_regular);

    public static String stripSeparators(String str) {
        // separatorRegular is a regex, so replaceAll removes every separator; null or empty input
        // is returned as it is.
        return !TextUtils.isEmpty(str) ? str.replaceAll(NumberUtils.separatorRegular, "") : str;
    }

    public static String formatExpression(String orig) {
        if (!TextUtils.isEmpty(orig)) {
            // Separators are stripped first so that each run is grouped from scratch.
            orig = stripSeparators(orig);

            int from = 0;
            int pos = 0;
            String ch = null;
            while (orig.length() > pos + 1) {
                ch = orig.substring(pos, pos + 1);
                // Each non-number character closes the run from from to pos, which is regrouped in
                // place; from then moves past that character. The loop stops before the last
                // character, and the run that remains is grouped after the loop.
                if (!NumberUtils.isNumberChar(ch)) {
                    String val1 = orig.substring(0, from),
                            val2 = orig.substring(from, pos),
                            val3 = orig.substring(pos, orig.length());

                    orig = val1 + formatNumber(val2) + val3;

                    System.out.println(ch + ",    " + val1 + ",   " + val2 + ",   " + val3);


                    from = pos + 1;
                }
                pos++;
            }

            if (from < pos) {
                orig = orig.substring(0, from) + formatNumber(orig.substring(from, orig.length()));
            }

            return orig;
        }

        return orig;
    }

    public static String formatNumber(String number) {
        // Text ending in the decimal symbol comes back unchanged, so 12 followed by the symbol
        // keeps its trailing symbol while it is being typed.
        if (!TextUtils.isEmpty(number) && !number.substring(number.length() - 1, number.length()).equals(NumberUtils.dotSymbol)) {
            if (number.equals("Infinity") || number.equals("infinity")) {
                return ContextHolder.getContext().getString(R.string.input_inf);

            } else if (number.equals("-Infinity") || number.equals("-infinity")) {
                return "-" + ContextHolder.getContext().getString(R.string.input_inf);
            }

            String negative = "";
            // Only a minus at index 0 is set aside, so the grouping never sees it.
            if (number.indexOf("-") == 0) {
                negative = number.substring(0, 1);
                number = number.substring(1, number.length());
            }

            number = stripSeparators(number);

            // Splitting on E and then on the decimal regex means only the digits before the first
            // decimal symbol are grouped. For example, -1234567 followed by the decimal symbol and
            // 89 becomes -1, 234 and 567 joined by separators, then the decimal symbol and 89
            // unchanged. Likewise 1234E5 becomes 1, separator, 234, then E5.
            String[] parts = number.split("E");
            String intString = parts[0];
            String[] intParts = intString.split(NumberUtils.dotRegular);
            intString = intParts[0];

            StringBuffer builder = formatWithPowers(intString);
            if (intParts.length > 1) {
                for (int i = 1; i < intParts.length; i++) {
                    builder.append(NumberUtils.dotSymbol).append(intParts[i]);
                }
            }

            if (parts.length > 1) {
                for (int i = 1; i < parts.length; i++) {
                    builder.append("E").append(parts[i]);
                }
            }

            return negative + builder.toString();
        }

        return number;
    }

    private static StringBuffer formatWithPowers(String integerPart) {
        // When the power symbol appears, each piece between symbols is grouped and rejoined with
        // it. After the loop, one trailing character is removed unless the first symbol found is
        // at the final index. In that case split has dropped the empty final piece, and the symbol
        // appended after the last piece stays.
        int pos = integerPart.indexOf(POWER_SYMBOL);

        StringBuffer builder;
        if (pos != -1) {
            String[] powers = integerPart.split(POWER_REGULAR);
            builder = new StringBuffer();
            for (String item : powers) {
                builder.append(groupThousands(item)).append(POWER_SYMBOL);
            }

            if (pos < integerPart.length() - 1) {
                builder.delete(builder.length() - 1, builder.length());
            }
        } else {
            builder = groupThousands(integerPart);
        }

        return builder;
    }

    private static StringBuffer groupThousands(String intString) {
        List<String> list = new ArrayList<String>();
        // Cuts three characters from the right while more than three remain, prefixes each chunk
        // with the separator, then reverses the list. 1234567 gives 1, separator 234, separator
        // 567, and 123 gets no separator.
        while (intString.length() - 3 > 0) {
            String thousands = intString.substring(intString.length() - 3, intString.length());
            list.add(NumberUtils.separatorSymbol + thousands);
            intString = intString.substring(0, intString.length() - 3);
        }

        if (intString.length() > 0) {
            list.add(intString);
        }

        Collections.reverse(list);

        StringBuffer intBuilder = new StringBuffer();
        for (String thousands : list) {
            intBuilder.append(thousands);
        }

        return intBuilder;
    }
}
