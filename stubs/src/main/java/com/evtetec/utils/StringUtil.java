/*
 * Stand-in for the framework's StringUtil: blank checks and HTML unescaping of posted text.
 */
package com.evtetec.utils;

import org.springframework.web.util.HtmlUtils;

public class StringUtil {

    /** False for null, empty and whitespace-only text. */
    public static boolean hasValue(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /** Undoes HTML escaping (&amp;lt; &amp;amp; &amp;#39; ...); null stays null. */
    public static String convertHtml2String(String html) {
        return html == null ? null : HtmlUtils.htmlUnescape(html);
    }
}
