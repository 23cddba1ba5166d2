/*
 * Static helpers that fill placeholders in dictionary text. Pipe-delimited tokens such as |userId|
 * are replaced with values for the current user, tenant, organization or HTTP session, and brace
 * tokens such as {year} with parts of the current time. Each replacement compiles its token as a
 * regular expression and runs replaceAll, so tokens are passed with their delimiters escaped.
 * Session lookups read the request held for the current thread, so setRequest must run on that
 * thread before sessionCodeReplaceValue. The class also zero-pads integers and converts hex text
 * to bytes.
 */
package com.evtetec.platform.dict.util;

import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.third.Organization;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.SessionUtil;
import com.evtetec.utils.StringUtil;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DictUtil {

	/**
	 * Each thread sees only the request it stored through setRequest; getRequest returns null on a
	 * thread that never set one.
	 */
	private static final ThreadLocal<HttpServletRequest> contextHolder = new ThreadLocal<HttpServletRequest>();

    /**
     * 替换系统参数.
     * 
     * @param str str
     * @return String
     */
    public static String systemCodeReplaceValue(String str) {
        // These replacements ignore case, so |USERID| is replaced the same as |userId|.
        str = replaceStringNotUnix(str, "\\|userId\\|", HorizonCore.USER_ID.value()); // 当前用户ID
        str = replaceStringNotUnix(str, "\\|userName\\|", HorizonCore.USER_NAME.value()); // 当前用户名称
        str = replaceStringNotUnix(str, "\\|deptId\\|", HorizonCore.DEPT_ID.value()); // 当前单位ID
        str = replaceStringNotUnix(str, "\\|deptName\\|", HorizonCore.DEPT_NAME.value()); // 当前单位名称
        str = replaceStringNotUnix(str, "\\|tenantcode\\|", HorizonCore.TENANT_CODE.value()); // 登录租户
        str = replaceStringNotUnix(str, "\\|userLogin\\|", HorizonCore.LOGIN_NAME.value()); // 用户登陆名
        ThirdAdapterFactory factory = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value());
        Organization organization = factory.getOrganizationInstance();
        String allUserId = organization.getAllUserids(HorizonCore.USER_ID.value(),null);
        // The organization returns IDs separated by commas; each comma becomes ',' and the whole
        // is wrapped in quotes, so a,b becomes 'a','b'.
        allUserId = "'" + allUserId.replace(",", "','") + "'";
        str = replaceStringNotUnix(str, "\\|allUserId\\|", allUserId); // 当前用户所有可用ID
        str = replaceStringNotUnix(str, "\\|date\\|", DateUtil.getYearMonthDay()); // 当前系统日期
        str = replaceStringNotUnix(str, "\\|dateTime\\|", DateUtil.getNow()); // 当前系统日期时间
        return str;
    }

    /**
     * session替换.
     * 
     * @param str str
     * @return String
     */
    public static String sessionCodeReplaceValue(String str) {
        // Collects the text between each pair of pipes, matching non-greedily: "|a|-|b|" yields a
        // and b, and the dash between them is not captured.
        List<String> list = getStringByReg(str, "\\|", "\\|");
        if (null != list && list.size() > 0) {
            // Depends on setRequest having stored a request on this thread.
            HttpSession session = getRequest().getSession();
            for (String para : list) {
                String value = (String) SessionUtil.getAttribute(session, para);
                // A missing or null attribute becomes an empty string, so its token is erased
                // rather than left in place.
                value = ( null != value && !"".equals(value) ) ? value : "";
                // quoteReplacement makes any $ or backslash in the session value literal text
                // instead of a group reference or escape.
                str = replaceStringNotUnix(str, "\\|" + para + "\\|", Matcher.quoteReplacement(value));
            }
        }
        return str;
    }

    /**
     * 流水替换.
     * 
     * @param str str
     * @return String
     */
    public static String serialStyleReplaceValue(String str) {
        String dateTime = DateUtil.getNow();
        // The offsets expect the timestamp to start in yyyy-MM-dd form. Characters 0–4 give the
        // four-digit year, 2–4 its last two digits, 5–7 the month and 8–10 the day.
        str = replaceStringUnix(str, "\\{year\\}", dateTime.substring(2, 4));
        str = replaceStringUnix(str, "\\{Year\\}", dateTime.substring(0, 4));
        str = replaceStringUnix(str, "\\{month\\}", dateTime.substring(5, 7));
        str = replaceStringUnix(str, "\\{day\\}", dateTime.substring(8, 10));
        return str;
    }

    /**
     * 替换字符串.
     * 
     * @param source source
     * @param oldstring oldstring
     * @param newstring newstring
     * @return String
     */
    public static String replaceStringUnix(String source, String oldstring, String newstring) {
        // No CASE_INSENSITIVE flag is set here, so matching is case-sensitive; this is what lets
        // {year} and {Year} produce different values.
        Pattern p = Pattern.compile(oldstring, Pattern.CANON_EQ);
        Matcher m = p.matcher(source);
        return m.replaceAll(newstring);
    }

    /**
     * 替换字符串.
     * 
     * @param source source
     * @param oldstring oldstring
     * @param newstring newstring
     * @return String
     */
    public static String replaceStringNotUnix(String source, String oldstring, String newstring) {
        Pattern p = Pattern.compile(oldstring, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);
        return m.replaceAll(newstring);
    }

    /**
     * 正则.
     * 
     * @param source source
     * @param first first
     * @param second second
     * @return List
     */
    public static List<String> getStringByReg(String source, String first, String second) {
        List<String> list = Lists.newArrayList();
        // first and second are regex fragments, and the reluctant group stops at the nearest
        // closing delimiter.
        Pattern p = Pattern.compile(first + "(.*?)" + second);
        Matcher m = p.matcher(source);
        while (m.find()) {
            // Empty captures, such as the gap in "||", are skipped.
            if (StringUtil.hasValue(m.group(1))) {
                list.add(m.group(1));
            }
        }
        return list;
    }
	
	/**
	 * 是否含在字符串中.
	 * 
	 * @param val val
	 * @param arrays arrays
	 * @return boolean
	 */
	public static boolean isExistArray(String val , String[] arrays){   
		boolean isExist = false ;
		if( null != arrays ){
			// contains compares with equals, so a null val is found only when the array itself
			// holds a null.
			isExist = java.util.Arrays.asList(arrays).contains(val);  
		}
		return isExist;
	}
	
	/**
     * int数字前面自动补0.
     * 
     * @param i i
     * @param length length
     * @return String
     */
    public static String intZerofill(int i, int length) {

        // Grouping is off so no separators appear. Setting the minimum and maximum integer digits
        // to the same length gives exactly length digits: 7 with length 3 gives 007, and 1234 with
        // length 3 gives 234, because the extra high-order digits are dropped.
        java.text.NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMaximumIntegerDigits(length);
        nf.setMinimumIntegerDigits(length);
        return nf.format(i);
    }

	public static void setRequest(HttpServletRequest request) {
		contextHolder.set(request);
	}

	public static HttpServletRequest getRequest() {
		return contextHolder.get();
	}
	
    /**
     * Odd-length input is rejected before any parsing. A non-hex character makes parseInt throw
     * NumberFormatException, which is itself an IllegalArgumentException.
     */
    public static byte[] hex2byte(String hex) throws IllegalArgumentException {
        if (hex.length() % 2 != 0)
            throw new IllegalArgumentException();
        char[] arr = hex.toCharArray();
        byte[] b = new byte[hex.length() / 2];
        // i advances twice per pass, once inside the swap expression and once in the update, while
        // j advances once, so "0aff" fills b[0] from "0a" and b[1] from "ff".
        for (int i = 0, j = 0, l = hex.length(); i < l; i++, j++) {
            String swap = "" + arr[i++] + arr[i];
            // The parsed value is 0–255; byteValue narrows it, so "ff" is stored as -1.
            int byteint = Integer.parseInt(swap, 16) & 0xFF;
            b[j] = new Integer(byteint).byteValue();
        }
        return b;
    }

    /**
     * 给予一个Hex byte码放回byte二进制格式
     * 
     * @param hexbyte hex字符的字节
     * @return 二进制字节，为空时返回null
     */
    public static byte[] hexbyte2byte(byte[] hexbyte) {
        if (hexbyte == null || hexbyte.length < 1)
            return null;
        // Uses the platform default charset, which decodes hex digits as plain ASCII characters.
        String strtmp = new String(hexbyte);
        return hex2byte(strtmp);
    }
    
}
