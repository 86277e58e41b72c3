/*
 * Static helpers that classify clipboard-style text and pull URLs, email addresses and phone
 * numbers out of it. They also hold a few fixed flags and an SDK check. Extraction methods split
 * on whitespace or scan with a regex and return new lists. The isAll methods trim the input and
 * test the whole string, and containsSomeText combines those tests.
 */
package com.albevia.clipo.utils;

import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Re-reads the text's ISO-8859-1 bytes as UTF-8. Returns the text unchanged
     * if the conversion fails.
     */
    public static String correctUTFEncoding(String text) {
        // ISO-8859-1 maps each char up to 255 to one byte, so text that was wrongly decoded as
        // Latin-1 gets its raw bytes back and can be decoded again as UTF-8; any char above 255
        // becomes '?' first.
        try {
            return new String(text.getBytes("ISO-8859-1"), "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }


    public static List<String> getUrls(String msg) {
        List<String> links = new ArrayList<String>();
        String[] wordList = msg.trim().split("\\s+");

        for (String word : wordList) {
            if (URLUtil.isValidUrl(word)) {
                if (URLUtil.isNetworkUrl(word)) {
                    links.add(word);
                }
            }
        }
        return links;
    }

    public static List<String> getEmails(String msg) {
        List<String> emails = new ArrayList<String>();
        if (isAllEmail(msg)) {
            emails.add(msg);
        }
        String[] wordList = msg.trim().split("\\s+");
        for (String word : wordList) {
            if (isAllEmail(word)) {
                emails.add(word);
            }
        }
        return emails;
    }

    public static boolean isAllEmail(String msg) {
        msg = msg.trim();
        return Patterns.EMAIL_ADDRESS.matcher(msg).matches();
    }

    public static List<String> getPhoneNumbers(String msg) {
        List<String> phoneNumbers = new ArrayList<String>();
        // A run of digits, '+', '-', '(', ')' and spaces, bounded by whitespace, punctuation or the string ends
        String regexString = ("(" + "(\\s|[.;,?]|$|^)" + "([0-9+]" +"[0-9-( )]+[0-9]" + ")" + "(\\s|[.;,?]|$|^)" + ")") ;
        Pattern regex = Pattern.compile("[0-9]|[+]");
        Pattern p = Pattern.compile(regexString);
        // Group 3 is the number itself, and groups 2 and 4 are the boundaries around it; "Call
        // 555-1234." matches " 555-1234." and gives "555-1234".
        Matcher m = p.matcher(msg);
        while (m.find()) {
            String number = m.group(3).trim();
            // The length includes separators, so "555-1234" (8 chars) is kept while "123-45" (6
            // chars) is skipped.
            if (number.isEmpty() || number.length() < 7
                    || phoneNumbers.contains(number)) {
                continue;
            }
            phoneNumbers.add(number);
        }
        // If the whole string is a phone number of some sort, save it directly
        if (PhoneNumberUtils.isGlobalPhoneNumber(msg)
                && msg.length() > 5) {
            phoneNumbers.add(msg);
        }
        return phoneNumbers;
    }

    public static boolean containsSomeText(String msg) {
        // True unless the whole trimmed text is an email, a number run or an http(s) URL; "call
        // me" gives true, " 555-1234 " gives false.
        return !isAllEmail(msg) && !isAllNumber(msg) && !isAllUrl(msg);
    }

    public static boolean isAllNumber(String msg) {
        // Unlike the extraction regex, '+' may appear anywhere after the first char, and the
        // entire trimmed string must match; "+1 (555) 0100" qualifies.
        return Pattern.matches("([0-9+][0-9-( )+]+[0-9])", msg.trim());
    }

    public static boolean isAllUrl(String msg) {
        msg = msg.trim();
        return URLUtil.isValidUrl(msg) && URLUtil.isNetworkUrl(msg);
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isAndroidOreoOrMore() {
        // Oreo is API level 26, so this is true on devices at that level or newer.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isFullVersion() {
        // The two literals differ, so this evaluates to false.
        return "lite".contentEquals("full");
    }

    /**
     * Always returns true.
     */
    public static boolean wasOlderVersion() {
        return true;

    }

}
