/*
 * Wraps android.util.Log behind per-level helpers and masks password values in text before it is
 * logged. Every printXxxLog overload and the public printLog(tag, msg, level) call the private
 * printLog. That method writes only ERROR_LEVEL messages, through Log.e, so verbose, debug, info
 * and warn calls produce no output. getHideSecuretFieldLog stands apart: callers pass a message
 * and its format and get back the text with the values of the keys in SECURET_KEYS replaced by
 * '***'.
 */
package com.huawei.cloudwifi.util;

import android.util.Log;

import java.util.regex.Pattern;

/**
 * <P>Log消息打印
 */
public class LogUtil
{
    // key of which will be hiden in log file
    private static final String SECURET_KEYS[] = { "password", "pass" };

    /**
     * Levels rise with severity from 1 to 5, and only ERROR_LEVEL passes the filter in printLog.
     */
    public static final int VERBOSE_LEVEL = 1;

    public static final int DEBUG_LEVEL = 2;

    public static final int INFO_LEVEL = 3;

    public static final int WARN_LEVEL = 4;

    public static final int ERROR_LEVEL = 5;
    
    public static final String LIB_TAG = "CloudWifi";
    
    /**
     * Selects which masking pattern getHideSecuretFieldLog applies: query-string pairs, XML
     * elements or JSON members.
     */
    public enum LogType
    {
        LogTypeUrl, LogTypeXml, LogTypeJson
    }
    
    public static String getHideSecuretFieldLog(String msg, LogType type)
    {
        if (msg == null)
        {
            return null;
        }
        String stringBuf = msg;
        try
        {
            // Keys are applied in array order, 'password' before 'pass', and each is inserted into
            // the regex unescaped, so a key must not contain regex metacharacters.
            for(String key : SECURET_KEYS)
            {
            	try
            	{
	                switch (type)
	                {
	                    case LogTypeUrl:
	                        // Replaces the value up to the next '&' or the end, e.g.
	                        // 'user=a&password=xyz&n=1' becomes 'user=a&password=***&n=1'; a pair
	                        // at the very end also gains a trailing '&'.
	                        stringBuf = stringBuf.replaceAll(key + "=[^&]*?(&|$)", key + "=***&");
	                        break;
	                    case LogTypeXml:
	                        // Matches either a full element or a self-closing tag, e.g.
	                        // '<pass>x</pass>' and '<pass/>' both become '<pass>***</pass>'.
	                        // Without (?s), an element whose content spans lines is left as it is.
	                        stringBuf = stringBuf.replaceAll("<" + key + "((>.*?</" + key + ">)|(/>))", "<" + key + ">***</"
	                                + key + ">");
	                        break;
	                    case LogTypeJson:
	                        // Pattern.matches must cover the whole message; (?s) lets "." cross line
	                        // breaks, so multi-line messages are masked too. A non-word
	                        // character must come before the quoted key.
	                        if (Pattern.matches("(?s).*?[\\W]\"" + key + "\"[\\s]*:[\\s]*\".*?", stringBuf))
	                        {
	                            // A quoted value is cut at its first closing quote, e.g.
	                            // '{"password" : "abc"}' becomes '{"password":"***"}'.
	                            stringBuf = stringBuf.replaceAll("\"" + key + "\"[\\s]*:[\\s]*\".*?\"", "\"" + key
	                                    + "\":\"***\"");
	                        }
	                        else if (Pattern.matches("(?s).*?[\\W]\"" + key + "\"[\\s]*:.*?", stringBuf))
	                        {
	                            // For unquoted values such as numbers, the text up to the next ','
	                            // or '}' is masked, e.g. '{"pass":123,"a":1}' becomes
	                            // '{"pass":***,"a":1}'. These two patterns need the colon directly
	                            // after the key's closing quote.
	                            stringBuf = stringBuf.replaceAll("\"" + key + "\":[^,}]*,", "\"" + key + "\":***,");
	                            stringBuf = stringBuf.replaceAll("\"" + key + "\":[^,}]*}", "\"" + key + "\":***}");
	                        }
	                        break;
	                    default:
	                        break;
	                }
            	}
            	catch(Exception exception)
            	{
            		// A failure on one key stops the loop, but masking already done for earlier
            		// keys is kept and returned.
            		printDebugLog("LogUtil", "hide securet key error");
            		break;
            	}
            }
        }
        catch (Exception e)
        {
            // Any failure that escapes the loop returns the message unmasked.
            stringBuf = msg;
            printDebugLog("LogUtil", "hide securet key error");
        }
        return stringBuf;
    }
    public static void printVerboseLog(String tag, String msg)
    {
        printLog(tag, msg, VERBOSE_LEVEL, null);
    }
    
    public static void printVerboseLog(String tag, String msg, Throwable tr)
    {
        printLog(tag, msg, VERBOSE_LEVEL, tr);
    }

    public static void printDebugLog(String tag, String msg)
    {
        printLog(tag, msg, DEBUG_LEVEL, null);
    }
    
    public static void printDebugLog(String tag, String msg, Throwable tr)
    {
        printLog(tag, msg, DEBUG_LEVEL, tr);
    }

    public static void printInfoLog(String tag, String msg)
    {
        printLog(tag, msg, INFO_LEVEL, null);
    }
    
    public static void printInfoLog(String tag, String msg, Throwable tr)
    {
        printLog(tag, msg, INFO_LEVEL, tr);
    }
    
    public static void printWarnLog(String tag, String msg)
    {
        printLog(tag, msg, WARN_LEVEL, null);
    }
    
    public static void printWarnLog(String tag, String msg, Throwable tr)
    {
        printLog(tag, msg, WARN_LEVEL, tr);
    }
    
    public static void printErrorLog(String tag, String msg)
    {
        printLog(tag, msg, ERROR_LEVEL, null);
    }
    
    public static void printErrorLog(String tag, String msg, Throwable tr)
    {
        printLog(tag, msg, ERROR_LEVEL, tr);
    }

    /**
     * Lets callers pass a level number directly; any value other than ERROR_LEVEL is dropped, as
     * with the named helpers.
     */
    public static void printLog(String tag, String msg, int level)
    {
        printLog(tag, msg, level, null);
    }
    
    private static void printLog(String tag, String msg, int level, Throwable tr)
    {
        // only error logs are printed
        if (ERROR_LEVEL == level)
        {
            Log.e(tag, msg, tr);
        }
    }
}
