/*
 * Adds the closing parenthesis the parser needs after each cbrt( in an expression. For each
 * occurrence, the character after the marker decides the case. A plain argument gets ')' after its
 * run of number characters. An argument that opens its own group gets ')' placed beside the
 * matching closing parenthesis. Each helper returns the new text together with the position where
 * the search for the next marker resumes.
 */
package com.calculator.online.scientific.model.text;

import android.util.Pair;

/**
 * 修正表达式，根据markers在相应位置插入字符
 */
public class ExpressionFixer {

    public static final String[] blankMarkers = {"cbrt("};

    /**
     * 插入隐含的标记
     */
    public static String insertImplicitMarkers(String input) {
        String output = input;
        for (String marker : blankMarkers) {
            int pos = -1;
            // indexOf treats the starting -1 as 0, so the first search covers the whole string.
            while ((pos = output.indexOf(marker, pos)) != -1) {
                pos += marker.length();

                String ch = peekChar(output, pos);
                // peekChar also returns null for the final character, so a marker followed by one
                // character or by nothing is left as it is.
                if (ch == null) {
                    continue;
                }
                pos++;

                Pair<String, Integer> adjusted = ch.equals("(")
                        ? adjustAfterMarker(blankMarkers, output, pos)
                        : insertMarkerAt(output, pos);

                if (adjusted == null) {
                    continue;
                }

                output = adjusted.first;
                pos = adjusted.second;
            }
        }

        return output;
    }

    /**
     * requiredCount starts at 1 for the '(' just passed. Every further '(' that does not end
     * another marker adds one, and each ')' counts toward the total. At the balancing ')', one
     * more ')' is inserted before it, so cbrt((1+2)*3 becomes cbrt((1+2))*3. The returned position
     * is just after the original one, so the next search starts near the marker, not past the
     * argument.
     */
    private static Pair<String, Integer> adjustAfterMarker(String[] markers, String input, int pos) {
        String output = input;
        String ch;

        // 两个计数相等时在当前位置插入
        int matchedCount = 0;
        int requiredCount = 1;
        int originalPos = pos;
        while ((ch = peekChar(output, pos)) != null) {
            if (NumberUtils.isNumberChar(ch)) {
                pos++;
                continue;
            }

            if (ch.equals("(")) {
                boolean isRepeated = false;
                for (String marker : markers) {
                    if (output.substring(pos - marker.length() + 1, pos + 1).equals(marker)) {
                        isRepeated = true;
                        break;
                    }
                }

                if (!isRepeated) {
                    requiredCount++;
                }
            } else if (ch.equals(")")) {
                matchedCount++;
                if (matchedCount == requiredCount) {
                    output = output.substring(0, pos) + ")" + output.substring(pos);
                    break;
                }
            }

            pos++;
        }

        pos = output.length() > originalPos + 1 ? originalPos + 1 : originalPos;
        return new Pair<String, Integer>(output, pos);
    }

    /**
     * Moves over number characters and inserts ')' before the first other character: cbrt(27+1
     * becomes cbrt(27)+1, and the returned position is just past the inserted ')'. If the number
     * runs to the end of the text, nothing is inserted.
     */
    private static Pair<String, Integer> insertMarkerAt(String input, int pos) {
        String ch;
        while ((ch = peekChar(input, pos)) != null) {
            pos++;
            if (NumberUtils.isNumberChar(ch)) {
                continue;
            }

            input = input.substring(0, pos - 1) + ")" + input.substring(pos - 1);
            break;
        }

        return new Pair<String, Integer>(input, pos);
    }

    /**
     * Gives the character at pos only when at least one more character follows it; otherwise gives
     * null.
     */
    private static String peekChar(String input, int pos) {
        return input.length() > pos + 1 ? input.substring(pos, pos + 1) : null;
    }
}
