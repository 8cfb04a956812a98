/*
 * Turns possibly-null text sources into usable strings, and checks or normalises common kinds of
 * input. The getString overloads map a TextView, CharSequence, Object or null to a non-null
 * String, and the trim, no-blank, length and digit helpers all build on them. Each validator first
 * runs isNotEmpty, and when a check passes it writes the checked text into the shared static
 * currentString that getCurrentString returns. Price text is cut down to digits and one dot, then
 * goes from String to BigDecimal to double to a two-decimal DecimalFormat string with an optional
 * unit. The remaining methods are Android helpers for EditText input filters, contact number
 * lookup, clipboard copy plus app launch, and reading asset text.
 */
package com.fennonix.dog.borunlibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符判断封装类
 */
public class StringUtil {
    private static final String TAG = "StringUtil";

    /** Http 相关资源 */
    public static final String HTTP = "http";
    /**
     * Holds the same scheme strings as URL_PREFIX and URL_PREFIXs; the URL checks in this class
     * read the PREFIX pair.
     */
    public static final String URL_STAFFIX = "http://";
    public static final String URL_STAFFIXs ="https://" ;
    /** URL前缀 */
    public static final String URL_PREFIX = "http://";
    /** URL前缀 */
    public static final String URL_PREFIXs = "https://" ;
    /** 文件路径前缀 */
    public static final String FILE_PATH_PREFIX = "file://";
    /** 价格显示的 字符单位 */
    public static final String[] PRICE_FORMATS = new String[]{"", "￥", "元", "￥ ", " 元"};
    /** 默认不显示单位 */
    public static final int PRICE_FORMAT_DEFAULT = 0;
    /** 前面显示的单位 */
    public static final int PRICE_FORMAT_PREFIX = 1;
    /** 结尾显示的单位 */
    public static final int PRICE_FORMAT_SUFFIX = 2;
    /** 前面显示的单位带空格 */
    public static final int PRICE_FORMAT_PREFIX_WITH_BLANK = 3;
    /** 结尾显示的单位带空格 */
    public static final int PRICE_FORMAT_SUFFIX_WITH_BLANK = 4;
    public static final String IT = "它";
    public static final String HE = "他";
    public static final String SHE = "她";
    public static final String MALE = "男";
    public static final String FEMALE = "女";
    public static final String YOU = "你";
    public static final String I = "我";
    public static final String MONDAY = "一";
    public static final String TUESDAY = "二";
    public static final String WEDNESDAY = "三";
    public static final String THURSDAY = "四";
    public static final String FRIDAY = "五";
    public static final String SATURDAY = "六";
    public static final String SUNDAY = "日";
    public static final String UNLIMITED = "不限";
    public static final String UNKNOWN = "未知";
    public static final String DONE = "已完成";
    public static final String TODO = "未完成";
    public static final String EMPTY= "无";
    public static final String SUCCESS = "成功";
    public static final String FAIL = "失败";

    /**
     * 当前的String
     * Each successful check below overwrites this one static value, and every caller in the
     * process shares it. It holds the last value that passed, not one owned by a single call site.
     */
    private static String currentString = "";

    /**
     * Returns whatever text the most recent passing check in this class stored, across the whole
     * process; any check run between your own check and this read replaces it, so read it straight
     * after your own check.
     */
    public static String getCurrentString() {
        return currentString == null ? "" : currentString;
    }

    /**
     * 通过TextView获取安全的字符串
     *
     * @param inputedTextView TextView
     * @return String 如果为null 返回 ""
     */
    public static String getString(TextView inputedTextView) {
        // Both the view and its getText() result are null-checked before toString, which also
        // drops any spans, so a missing view yields "".
        return inputedTextView != null && null != inputedTextView.getText() ? getString(inputedTextView.getText().toString()) : "";
    }

    public static String getString(Object inputedObject) {
        // String.valueOf uses the object's toString, e.g. an Integer 5 gives "5"; overloads are
        // picked by static type, so a String passed as Object ends up here with the same result.
        return inputedObject == null ? "" : getString(String.valueOf(inputedObject));
    }

    /**
     * 获取安全的字符串
     *
     * @param inputedCharSequence CharSequence
     * @return String 如果为null 返回 ""
     */
    public static String getString(CharSequence inputedCharSequence) {
        return inputedCharSequence == null ? "" : getString(inputedCharSequence.toString());
    }

    /**
     * 获取安全的字符串
     *
     * @param inputedString String
     * @return String 如果为null 返回 ""
     */
    public static String getString(String inputedString) {
        // Every getString overload ends here, so null never reaches a caller of this family.
        return inputedString == null ? "" : inputedString;
    }

    /**
     * 获取字符 去掉字符左右空格
     *
     * @param inputedTextView TextView
     * @return CharSequence
     */
    public static String getTrimedString(TextView inputedTextView) {
        return getTrimedString(getString(inputedTextView));
    }

    /**
     * 获取字符 去掉字符左右空格
     *
     * @param inputedCharSequence CharSequence
     * @return CharSequence
     */
    public static String getTrimedString(Object inputedCharSequence) {
        return getTrimedString(getString(inputedCharSequence));
    }

    /**
     * 获取字符 去掉字符左右空格
     *
     * @param inputedCharSequence CharSequence
     * @return CharSequence
     */
    public static String getTrimedString(CharSequence inputedCharSequence) {
        return getTrimedString(getString(inputedCharSequence));
    }

    /**
     * 获取字符 去掉字符左右空格
     *
     * @param inputedString String
     * @return String
     */
    public static String getTrimedString(String inputedString) {
        // String.trim strips characters up to U+0020 at both ends, e.g. "  ab \n" gives "ab";
        // full-width spaces stay.
        return getString(inputedString).trim();
    }

    /**
     * 过滤输入字符中的空格
     * 注意：包含过滤字符串中间的空格
     *
     * @param inputedTextView TextView
     * @return String 如果为null 返回 ""
     */
    public static String getNoBlankString(TextView inputedTextView) {
        return getNoBlankString(getString(inputedTextView));
    }

    /**
     * 过滤输入字符中的空格
     * 注意：包含过滤字符串中间的空格
     *
     * @param inputedCharSequence CharSequence
     * @return String 如果为null 返回 ""
     */
    public static String getNoBlankString(Object inputedCharSequence) {
        return getNoBlankString(getString(inputedCharSequence));
    }

    /**
     * 过滤输入字符中的空格
     * 注意：可以过滤字符串中间的空格
     *
     * @param inputedCharSequence CharSequence
     * @return String 如果为null 返回 ""
     */
    public static String getNoBlankString(CharSequence inputedCharSequence) {
        return getNoBlankString(getString(inputedCharSequence));
    }

    /**
     * 过滤输入字符中的空格
     * 注意：可以过滤字符串中间的空格
     *
     * @param inputedString String
     * @return String 如果为null 返回 ""
     */
    public static String getNoBlankString(String inputedString) {
        // The regex being replaced is a single ASCII space, so "a b  c" gives "abc", while tabs,
        // newlines and full-width spaces remain.
        return getString(inputedString).replaceAll(" ", "");
    }

    /**
     * 获取字符长度
     *
     * @param inputedTextView TextView
     * @param isTrim          true=字符将进过Trimed 再进行长度计算
     * @return int [大于等于0]
     */
    public static int getLength(TextView inputedTextView, boolean isTrim) {
        return getLength(getString(inputedTextView), isTrim);
    }

    /**
     * 获取字符长度
     *
     * @param inputedCharSequence CharSequence
     * @param isTrim              true=字符将进过Trimed 再进行长度计算
     * @return int [大于等于0]
     */
    public static int getLength(Object inputedCharSequence, boolean isTrim) {
        return getLength(getString(inputedCharSequence), isTrim);
    }

    /**
     * 获取字符长度
     *
     * @param inputedCharSequence CharSequence
     * @param isTrim              true=字符将进过Trimed 再进行长度计算
     * @return int [大于等于0]
     */
    public static int getLength(CharSequence inputedCharSequence, boolean isTrim) {
        return getLength(getString(inputedCharSequence), isTrim);
    }

    /**
     * 获取字符长度
     *
     * @param inputedString String
     * @param isTrim        true=字符将进过Trimed 再进行长度计算
     * @return int [大于等于0]
     */
    public static int getLength(String inputedString, boolean isTrim) {
        // Length counts UTF-16 chars: "  ab " gives 2 with isTrim and 5 without.
        return getString(isTrim ? getTrimedString(inputedString) : inputedString).length();
    }

    /**
     * 是否为空
     *
     * @param inputedTextView TextView
     * @param isTrim          是否进过Trimed 在进行长度计算
     * @return boolean true=可用[Not Empty]
     */
    public static boolean isNotEmpty(TextView inputedTextView, boolean isTrim) {
        return isNotEmpty(getString(inputedTextView), isTrim);
    }

    /**
     * 通过Object isNotEmpty 判断
     *
     * @param inputedObject Object
     * @param isTrim        是否进过Trimed 在进行长度计算
     * @return boolean true=可用[Not Empty]
     */
    public static boolean isNotEmpty(Object inputedObject, boolean isTrim) {
        return isNotEmpty(getString(inputedObject), isTrim);
    }

    /**
     * 是否为空
     *
     * @param inputedCharSequence CharSequence
     * @param isTrim              是否进过Trimed 在进行长度计算
     * @return boolean true=可用[Not Empty]
     */
    public static boolean isNotEmpty(CharSequence inputedCharSequence, boolean isTrim) {
        return isNotEmpty(getString(inputedCharSequence), isTrim);
    }

    /**
     * 是否为空
     *
     * @param inputedString String
     * @param isTrim        是否进过Trimed 在进行长度计算
     * @return boolean true=可用[Not Empty]
     */
    public static boolean isNotEmpty(String inputedString, boolean isTrim) {
        // Only this overload sees null; the other overloads turn null into "" first, and it then
        // fails the length check.
        if (inputedString == null) {
            return false;
        }
        String tempString = inputedString;
        // Without trimming, a blank string such as " " has length 1 and passes; with trimming it
        // fails.
        tempString = isTrim ? tempString.trim() : tempString;
        if (tempString.length() <= 0) {
            return false;
        }
        // The stored value is the trimmed text when isTrim is true, so later readers of
        // currentString see it without its edge blanks.
        currentString = tempString;
        return true;
    }

    /**
     * 判断手机号码，只判断手机号，固话不在规定内
     *
     * @param inputedString String
     * @return true=手机号码正确,false=手机号码错误
     */
    public static boolean isPhone(String inputedString) {

        if (!isNotEmpty(inputedString, true)) {
            return false;
        } else {
            // The number must be exactly 11 digits: a 1, then a second digit from 3 to 9, then a
            // third digit (which may not be 4 after "15"), then eight more digits; a 10-digit
            // string, or one starting with 154 or 12, fails.
            Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
            // currentString takes the untrimmed input before matching, so it changes even when the
            // match then fails.
            currentString = inputedString;
            return pattern.matcher(inputedString).matches();
        }
    }

    /**
     * 用户输入邮箱判断
     */

    public static boolean isEmail(String inputedString) {

        if (!isNotEmpty(inputedString, true)) {
            return false;
        } else {
            // Accepts a local part of letters, digits, "_", "-" or "."; then "@"; then either a
            // bracketed start of a dotted IPv4 address or one or more dot-ended domain labels;
            // then a 2-4 letter ending or 1-3 digits, and an optional "]". Matching runs on the
            // untrimmed input, so spaces at either edge make it fail.
            Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}" +
                    "\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}" +
                    "|[0-9]{1,3})(\\]?)$");
            currentString = inputedString;
            return pattern.matcher(inputedString).matches();
        }
    }

    /**
     * 判断输入的字符串是数字类型
     *
     * @param inputedString String
     * @return true=是数字,false=不是数字
     */
    public static boolean isNumer(String inputedString) {

        if (!isNotEmpty(inputedString, true)) {
            return false;
        } else {
            // matches() needs the whole string to be ASCII digits, so " 12", "-1" and "1.5" all
            // fail; isNotEmpty has already stored the trimmed text in currentString before this
            // check.
            Pattern pattern = Pattern.compile("[0-9]*");
            if (!pattern.matcher(inputedString).matches()) {
                return false;
            }
            currentString = inputedString;
            return true;
        }
    }

    /**
     * 判断输入的字符是否为数字或字母
     *
     * @param inputed String
     * @return true=数字或字母
     */
    public static boolean isNumberOrAlpha(String inputed) {
        if (inputed == null) {
            Log.e(TAG, "isNumberOrAlpha  inputed == null >> return false;");
            return false;
        }
        Pattern patternNumber = Pattern.compile("[0-9]*");
        Pattern patternAlpha = Pattern.compile("[a-zA-Z]");

        // Each one-character substring must be an ASCII digit or letter; an empty string skips the
        // loop and returns true, while CJK or full-width characters return false.
        for (int i = 0; i < inputed.length(); i++) {
            Matcher isMatcherNumber = patternNumber.matcher(inputed.substring(i, i + 1));
            Matcher isMatcherAlpha = patternAlpha.matcher(inputed.substring(i, i + 1));
            if (!isMatcherNumber.matches() && !isMatcherAlpha.matches()) {
                // 不为数字且不为英文
                return false;
            }
        }
        currentString = inputed;
        return true;
    }

    /**
     * 身份证验证
     *
     * @param inputed String
     * @return true=身份证验证正确
     */
    public static boolean isIDCard(String inputed) {
        // Null and any non-alphanumeric character fail here; after that the result rests on length
        // alone, so 15 or 18 alphanumerics pass and 17 fail.
        if (!isNumberOrAlpha(inputed)) {
            return false;
        }
        String temp = getString(inputed);
        if (temp.length() == 15) {
            Log.w(TAG, "isIDCard idCard.length() == 15 old IDCard");
            currentString = temp;
            return true;
        }
        if (temp.length() == 18) {
            currentString = temp;
            return true;
        }
        return false;
    }

    /**
     * 判断URL
     *
     * @param inputedString String
     * @return boolean true=地址正确,false=地址错误
     */
    public static boolean isUrl(String inputedString) {
        if (!isNotEmpty(inputedString, true)) {
            return false;
        }

        if (inputedString.startsWith(URL_PREFIX)||inputedString.startsWith(URL_PREFIXs)) {
            currentString = inputedString;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath String
     * @return boolean true=文件存在
     */
    public static boolean isFilePathExist(String filePath) {
        // File resolves a relative path against the process working directory; isFilePath must
        // pass first, so a path with no dot is reported as missing even if it exists.
        return isFilePath(filePath) && new File(filePath).exists();
    }

    /**
     * 判断文件路径, 不判断文件是否存在
     *
     * @param filePath String
     * @return boolean true=文件路径可用
     */
    public static boolean isFilePath(String filePath) {
        if (!isNotEmpty(filePath, true)) {
            return false;
        } else {
            // Needs a dot that is not the last character: "dir/a.txt" and "./x" pass, while "a."
            // and "readme" fail.
            if (filePath.contains(".") && !filePath.endsWith(".")) {
                currentString = filePath;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 获取 TextView 内所有数字字符
     *
     * @param inputedTextView TextView
     * @return String 只含数字字符
     */
    public static String getNumber(TextView inputedTextView) {
        return getNumber(getString(inputedTextView));
    }

    /**
     * 通过Object 获取 内所有数字字符
     *
     * @param inputedObject Object
     * @return String 只含数字字符
     */
    public static String getNumber(Object inputedObject) {
        return getNumber(getString(inputedObject));
    }

    /**
     * 获取 CharSequence 内所有数字字符
     *
     * @param inputedCharSequence CharSequence
     * @return String 只含数字字符
     */
    public static String getNumber(CharSequence inputedCharSequence) {
        return getNumber(getString(inputedCharSequence));
    }

    /**
     * 获取 String 内所有数字字符
     *
     * @param inputedString String
     * @return String 只含数字字符
     */
    public static String getNumber(String inputedString) {
        if (!isNotEmpty(inputedString, true)) {
            return "";
        }
        String result = "";
        for (int i = 0; i < inputedString.length(); i++) {
            String temp = inputedString.substring(i, i + 1);
            // Each character goes through isNumer, whose isNotEmpty call stores any non-blank
            // character, so after the loop currentString holds the input's last non-blank
            // character: "a1b2c " returns "12" and leaves "c".
            if (isNumer(temp)) {
                result = result + temp;
            }
        }
        return result;
    }

    /**
     * 获取格式化URL
     *
     * @param inputedTextView TextView
     * @return String 如果为null 返回 ""
     */
    public static String getCorrectUrl(TextView inputedTextView) {
        return getCorrectUrl(getString(inputedTextView));
    }

    /**
     * 获取格式化URL
     *
     * @param inputedString String
     * @return String 如果为null 返回 ""
     */
    public static String getCorrectUrl(String inputedString) {
        Log.i(TAG, "getCorrectUrl : \n" + inputedString);
        if (!isNotEmpty(inputedString, true)) {
            return "";
        }
        // 没有指定Url类型的情况 组装Url
        if (!isUrl(inputedString)) {
            return URL_PREFIX + inputedString;
        }
        return inputedString;
    }

    /**
     * 获取格式化手机号码
     *
     * @param inputedTextView TextView
     * @return String 如果为null 返回 ""
     */
    public static String getCorrectPhone(TextView inputedTextView) {
        return getCorrectPhone(getString(inputedTextView));
    }

    /**
     * 获取格式化手机号码（去掉特殊字符）<br/>
     *
     * @param inputedString String
     * @return String 如果为null 返回 ""
     */
    public static String getCorrectPhone(String inputedString) {
        if (!isNotEmpty(inputedString, true)) {
            return "";
        }
        // Removes ASCII spaces and every "-", then strips "+86" only when it leads, e.g. "+86
        // 12-34" gives "1234"; other country codes and parentheses stay.
        String currentPhoneNumber = getNoBlankString(inputedString).replaceAll("-", "");
        // 去掉 +86
        if (currentPhoneNumber.startsWith("+86")) {
            currentPhoneNumber = currentPhoneNumber.substring(3);
        }
        return currentPhoneNumber;
    }

    /**
     * 获取格式化邮箱<br/>
     *
     * @param inputedTextView TextView
     * @return String 如果为null 返回 ""
     */
    public static String getCorrectEmail(TextView inputedTextView) {
        return getCorrectEmail(getString(inputedTextView));
    }

    /**
     * 获取格式化邮箱（去掉特殊字符）<br/>
     *
     * @param inputedString String
     * @return String 如果为null 返回 ""
     */
    public static String getCorrectEmail(String inputedString) {
        if (!isNotEmpty(inputedString, true)) {
            return "";
        }
        String currentEmail = getNoBlankString(inputedString);
        // Blanks are removed first; text that fails isEmail and lacks a ".com" ending gets ".com"
        // added, so text with a valid dotted domain is left as is, while text with no domain
        // ending gains ".com".
        if (!isEmail(currentEmail) && !currentEmail.endsWith(".com")) {
            currentEmail += ".com";
        }
        return currentEmail;
    }

    /**
     * Gives bare text such as "12.50", with no currency unit.
     */
    public static String getPrice(String inputedString) {
        return getPrice(inputedString, PRICE_FORMAT_DEFAULT);
    }

    /**
     * 获取格式化价格(加￥)。<br/>
     * 0.00 型
     *
     * @param inputedString String
     * @param formatType    0:不加符号,1:前面加￥,2:后面加元,3:前面加￥和空格,4:后面加空格和元
     * @return String
     */
    public static String getPrice(String inputedString, int formatType) {
        if (!isNotEmpty(inputedString, true)) {
            // Null or blank text prices as zero, e.g. "0.00", or "￥0.00" for PRICE_FORMAT_PREFIX.
            return getPrice(0d, formatType);
        }
        String correctPrice = "";
        // Only digits and the first '.' survive, so currency signs and units are dropped, e.g.
        // "￥12.5元" becomes "12.5" and "1.2.3" becomes "1.23".
        for (int i = 0; i < inputedString.length(); i++) {
            String temp = inputedString.substring(i, i + 1);
            if ((".".equals(temp) && !correctPrice.contains(".")) || StringUtil.isNumer(temp)) {
                correctPrice = correctPrice + temp;
            }
        }
        Log.i(TAG, "getPrice  <<<<<<<<<<<<<<<<<< correctPrice =  " + correctPrice);

        // A trailing dot is cut, e.g. "12." becomes "12".
        if (correctPrice.contains(".") && correctPrice.endsWith(".")) {
            // 去掉结尾的 "."
            correctPrice = correctPrice.substring(0, correctPrice.length() - 1);
        }
        Log.i(TAG, "getPrice correctPrice =  " + correctPrice + " >>>>>>>>>>>>>>>>");

        // The leading "0" lets a bare fraction parse, e.g. ".5" becomes "0.5".
        return isNotEmpty(correctPrice, true) ?
                getPrice(new BigDecimal("0" + correctPrice), formatType) :
                getPrice(0d, formatType);
    }

    public static String getPrice(BigDecimal yuanModel) {
        return getPrice(yuanModel, PRICE_FORMAT_DEFAULT);
    }

    public static String getPrice(double prodPriceLong) {
        return getPrice(prodPriceLong, PRICE_FORMAT_DEFAULT);
    }

    /**
     * doubleValue may drop digits beyond double precision before the rounding step, and null
     * counts as zero.
     */
    public static String getPrice(BigDecimal yuanModel, int formatType) {
        double yuanDouble = 0;
        if (null != yuanModel) {
            yuanDouble = yuanModel.doubleValue();
        }
        return getPrice(yuanDouble, formatType);
    }

    public static String getPrice(double prodPriceLong, int formatType) {
        StringBuilder builder = new StringBuilder();
        // The pattern keeps at least one integer digit and exactly two decimals, without grouping;
        // DecimalFormat rounds HALF_EVEN by default, so 5 gives "5.00" and 0.125 gives "0.12", and
        // the decimal separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#########0.00");
        String doubleText = decimalFormat.format(prodPriceLong);

        switch (formatType) {
            // Any formatType outside 1 to 4, including PRICE_FORMAT_DEFAULT and negative values,
            // returns the bare number here.
            default:
                return doubleText;
            case PRICE_FORMAT_PREFIX:
                // ￥XXX
                builder.append(PRICE_FORMATS[PRICE_FORMAT_PREFIX]);
                builder.append(doubleText);
                return builder.toString();
            case PRICE_FORMAT_SUFFIX:
                // XXX元
                builder.append(doubleText);
                builder.append(PRICE_FORMATS[PRICE_FORMAT_SUFFIX]);
                return builder.toString();
            case PRICE_FORMAT_PREFIX_WITH_BLANK:
                // ￥ XXX
                builder.append(PRICE_FORMATS[PRICE_FORMAT_PREFIX_WITH_BLANK]);
                builder.append(doubleText);
                return builder.toString();
            case PRICE_FORMAT_SUFFIX_WITH_BLANK:
                // XXX 元 (有空格)
                builder.append(doubleText);
                builder.append(PRICE_FORMATS[PRICE_FORMAT_SUFFIX_WITH_BLANK]);
                return builder.toString();
        }
    }

    /**
     * setFilters replaces every filter already on the view, such as a length limit; the next
     * setter does the same, so calling both keeps only the later one.
     */
    public static void setEditTextInhibitInputSpace(EditText editText){
        editText.setFilters(new InputFilter[]{new InputFilter(){//禁止输入空格和"-"
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
                // Returning "" drops inserted text that equals a single space or "-", and null
                // keeps it; the whole source is compared, so pasting "a b" still goes through.
                if (charSequence.equals(" ")||charSequence.equals("-")){
                    return "";
                }else{
                    return null;
                }
            }
        }});
    }

    public static void setEditTextInhibitInputSpeChat(EditText editText){
        editText.setFilters(new InputFilter[]{new InputFilter(){//禁止输入特殊字符
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
                String speCh = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speCh);
                Matcher matcher = pattern.matcher(charSequence.toString());
                // A find() hit anywhere rejects the whole inserted text, so pasting "ab!" inserts
                // nothing; the class includes ".", so a dot cannot be typed, and the pattern is
                // recompiled on every edit.
                if (matcher.find()){
                    return "";
                }else{
                    return null;
                }
            }
        }});
    }


    /**
     * The cursor must already sit on a row of the contacts table that has HAS_PHONE_NUMBER, _ID
     * and DISPLAY_NAME columns, and the query needs the contacts read permission; returns null
     * when the contact has no number.
     */
    public static PhoneInfo getContactPhone(Cursor cursor, Activity activity) {
        int phoneNum = cursor.getInt(cursor
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        PhoneInfo phoneInfo = null;
        if (phoneNum > 0) {
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            //获得联系人的电话号码列表
            Cursor phone = activity.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                    null, null);
            if (phone.moveToFirst()) {
                // Each phone row overwrites phoneInfo, so the returned object pairs the contact's
                // display name with the last number the query yields.
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    phone.getInt(typeindex);
                    String phoneNumber = phone.getString(index);
                    phoneInfo = new PhoneInfo(name, phoneNumber);
                }
            }
            // Only the phone cursor is closed here; the caller's cursor stays open and keeps its
            // position.
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return phoneInfo;
    }

    /**
     * Copies the text to the clipboard, then starts the launcher activity of the fixed package in
     * a new task, so the text can be pasted there; if that activity is not installed,
     * ActivityNotFoundException is caught and a long toast is shown instead.
     */
    public static void getWechatApi(Activity activity, String wechatNumber) {
        try {
            //由剪切板来实现
            ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            //将字符串复制到剪切板
            cmb.setText(wechatNumber);

            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);

            activity.startActivity(intent);

        } catch (ActivityNotFoundException ex) {
            ToastUtils.showLong("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * Reads an asset line by line with the default charset and joins the lines with no separator,
     * so line breaks vanish; on an IOException the stack trace is printed and whatever was read so
     * far, possibly "", is returned.
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
