/*
 * Splits one text line into fields on a delimiter, with limited support for quoted fields. Lines
 * without the quote character go straight to String.split. Otherwise a character loop tracks
 * whether it is inside quotes. A quote opens a field only when nothing but whitespace comes before
 * it in the field, and it closes the field only when followed by a delimiter or the end of the
 * line. Doubled-quote escaping is not handled.
 */
package com.solnonex.uplift.util;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DumbCsv {

    /**
     * Comma-delimited with double quotes.
     */
    public DumbCsv() {
        // These are the defaults!
        this(',', '\"');
    }

    public DumbCsv(char delimChar, char quoteChar) {
        this.mDelimChar = delimChar;
        this.mQuoteChar = quoteChar;
        this.mDelimString = String.valueOf(delimChar);
        this.mQuoteString = String.valueOf(quoteChar);
        // Quoted for regex use, so delimiters such as '|' or '.' split literally.
        this.mDelimPattern = Pattern.quote(mDelimString);
        this.mQuotePattern = Pattern.quote(mQuoteString);
    }

    private final char mDelimChar;
    private final char mQuoteChar;

    private final String mDelimString;
    private final String mQuoteString;

    private final String mDelimPattern;
    private final String mQuotePattern;

    // This is a very dumb "CSV" parser
    public ArrayList<String> parse(String line) {
        // String.split drops trailing empty strings, so "a,b,," gives [a, b], while "a,,b" keeps
        // the empty middle field.
        if (!line.contains(mQuoteString)) {
            return Util.toList(line.split(mDelimPattern));
        }
        ArrayList<String> split = new ArrayList<>();

        char[] charArr = line.toCharArray();

        boolean inQuotedStr = false;
        StringBuilder builder = new StringBuilder();
        for (int i=0; i<charArr.length; i++) {
            char cur = charArr[i];
            boolean clear;

            // Leading whitespace stays in the builder and becomes part of the field: ' "x",y'
            // gives [" x", "y"].
            if (!inQuotedStr && builder.toString().trim().isEmpty() && cur == mQuoteChar) {
                inQuotedStr = true;
                clear = false;
            } else if (inQuotedStr && cur == mQuoteChar && (i == charArr.length-1 || charArr[i+1] == mDelimChar)) {
                inQuotedStr = false;
                clear = true;
                if (i < charArr.length-1) {
                    i++; // skip the delimiter
                }
            } else if (inQuotedStr) {
                builder.append(cur);
                continue;
            } else if (cur == mDelimChar) {
                // append the string and move on
                clear = true;
            } else {
                builder.append(cur);
                continue;
            }
            if (clear) {
                split.add(builder.toString());
                builder = new StringBuilder();
            }
        }
        // A trailing unquoted empty field is dropped, so "a," gives [a], but 'x,""' still gives
        // [x, ""] because the closing quote adds the field.
        if (!Util.isEmpty(builder.toString())) {
            split.add(builder.toString());
        }
        return split;
    }
}
