/*
 * A static, process-wide logging front end that filters messages by a numeric level and forwards
 * them to a replaceable LogPrinter, which defaults to Android's Log. The ranks are 0 debug, 1
 * info, 2 warn and 3 error. Info, warn and error print when level is at or below their rank, so
 * level 2 drops debug and info. Each call checks level and calls printer while holding one shared
 * lock, which also serializes printer output. Throwables are turned into text by describeThrowable
 * and indented under the message.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.net.UnknownHostException;

public abstract class Logger2 {
  public static final Object lock = new Object();
  public static LogPrinter printer = LogPrinter.DEFAULT;
  public static boolean fullStackTrace = true;
  public static int level = 0;

  /**
   * Puts the description on a new line, indents every line by two spaces and ends with a newline.
   * For example, "fail" with description "A\nB" becomes "fail\n  A\n  B\n". A null or empty
   * description leaves msg unchanged.
   */
  public static String appendThrowable(String msg, Throwable throwable) {
    String stack = describeThrowable(throwable);
    if (!TextUtils.isEmpty(stack)) {
      msg += "\n  " + stack.replace("\n", "\n  ") + '\n';
    }
    return msg;
  }
  
  /**
   * @return Pretty description of exception (or null if t is null). If Throwable is an
   *     UnknownHostException, return a short version without the stack trace
   */
  public static String describeThrowable(Throwable t) {
    if (t == null) {
      return null;
    }
    synchronized (lock) {
      // UnknownHostException means there is no network, so the stack trace is skipped.
      if (isUnknownHost(t)) {
        return "UnknownHostException (no network)";
      }

      if (fullStackTrace) {
        // Tabs become four spaces so that the stack lines indent evenly under the two-space prefix
        // that appendThrowable adds.
        return Log.getStackTraceString(t).trim().replace("\t", "    ");
      }
      // With fullStackTrace off, only the message is returned, and it may be null.
      return t.getMessage();
    }
  }
  
  /**
   * Walks the whole cause chain until it reaches null, so an UnknownHostException wrapped at any
   * depth counts.
   */
  public static boolean isUnknownHost(Throwable t) {
    while (t != null) {
      if (t instanceof UnknownHostException) {
        return true;
      }
      t = t.getCause();
    }
    return false;
  }
  
  public static void debug(String tag, String message) {
    synchronized (lock) {
      // Debug uses equality rather than <=, so a negative level suppresses debug while info, warn
      // and error still print.
      if (level == 0) {
        printer.debug(tag, message, null);
      }
    }
  }
  
  public static void info(String tag, String message) {
    synchronized (lock) {
      if (level <= 1) {
        printer.info(tag, message, null);
      }
    }
  }
  
  public static void warn(String tag, String message) {
    synchronized (lock) {
      if (level <= 2) {
        printer.warn(tag, message, null);
      }
    }
  }
  
  public static void warnWithThrowable(String tag, String message, Throwable throwable) {
    synchronized (lock) {
      if (level <= 2) {
        printer.warn(tag, message, throwable);
      }
    }
  }
  
  public static void error(String tag, String message) {
    synchronized (lock) {
      if (level <= 3) {
        printer.error(tag, message, null);
      }
    }
  }
  
  public static void errorWithThrowable(String tag, String message, Throwable throwable) {
    synchronized (lock) {
      if (level <= 3) {
        printer.error(tag, message, throwable);
      }
    }
  }
  
  public interface LogPrinter {
    void debug(String event, String message, Throwable throwable);
    void info(String event, String message, Throwable throwable);
    void warn(String event, String message, Throwable throwable);
    void error(String event, String message, Throwable throwable);
    
    /**
     * Sends each severity to the matching Android Log call, adding the throwable's text to the
     * message through appendThrowable.
     */
    LogPrinter DEFAULT = new LogPrinter() {
      @Override
      public void debug(String event, String message, Throwable throwable) {
        Log.d(event, appendThrowable(message, throwable));
      }
      
      @Override
      public void info(String event, String message, Throwable throwable) {
        Log.i(event, appendThrowable(message, throwable));
      }
      
      @Override
      public void warn(String event, String message, Throwable throwable) {
        Log.w(event, appendThrowable(message, throwable));
      }
      
      @Override
      public void error(String event, String message, Throwable throwable) {
        Log.e(event, appendThrowable(message, throwable));
      }
    };
  }
}
