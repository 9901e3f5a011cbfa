/*
 * Breaks an expression into tokens. Each run of number characters becomes one token, and each
 * function name from the supplied array becomes one token. Any other character is a token of its
 * own.
 */
package com.calculator.online.scientific.model.text;

import java.util.ArrayList;
import java.util.List;

/**
 * 分词/标记器
 */
public class TokenSplitter {
    /**
     * 将表达式和 函数的 内容分割开
     * 例如：123sin100+  →  123，sin，100，+
     */
    public static List<String> tokenize(String orig, String[] functionNames) {
        int len = orig.length();
        List<String> list = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer();

        int pos = 0;
        while (len > pos) {
            String ch = orig.substring(pos, pos + 1);
            if (NumberUtils.isNumberChar(ch)) {
                buffer.append(ch);
                pos++;
                continue;
            } else if (buffer.length() > 0) {
                list.add(buffer.toString());
                buffer = new StringBuffer();
            }

            int fLen = 0;
            // Names are tried in array order and the first match wins, so a name listed earlier
            // that is a prefix of a later one is matched in its place.
            for (String f : functionNames) {
                if (len - f.length() - pos >= 0 && f.equals(orig.substring(pos, pos + f.length()))) {
                    list.add(f);
                    fLen = f.length();
                    break;
                }
            }

            if (fLen > 0) {
                pos += fLen;
            } else {
                // No name matched, so the single character is emitted; for example, 2(3 gives 2,
                // (, 3.
                pos++;
                list.add(ch);
            }
        }

        // A number at the very end of the text is flushed only here.
        if (buffer.length() > 0) {
            list.add(buffer.toString());
        }

        return list;
    }
}
