package com.zenvono.util;

import java.util.Hashtable;
import java.util.Locale;

public class LocaleThread
{

  /**Data members------------*/
  static final String COPYRIGHT = "Copyright Example Storage Inc., 2001";
  /**
   * Locales are keyed by Thread objects and kept until removeLocale, so ended threads stay
   * referenced unless cleared.
   */
  private static Hashtable cv_Locales;
  static
  {
    cv_Locales = new Hashtable();
  }

/**
 * Not instantiable; all access is static.
 */
 private LocaleThread()
 {
 }
 
 
 /**
  * Setup a locale for the user thread
  */
 public synchronized static void setLocale(Locale pLocale)
 {
  if (pLocale == null) throw new IllegalArgumentException();
  // The remove is redundant since put replaces any existing entry.
  if (cv_Locales.get(Thread.currentThread()) != null) cv_Locales.remove(Thread.currentThread());
  cv_Locales.put(Thread.currentThread(), pLocale);
 }
 
 
/**
 * Return the locale for the user thread
 */
 public synchronized static Locale getLocale()
 {
  return (Locale)cv_Locales.get(Thread.currentThread());
 }
 
 
/**
 * Remove a locale for the user thread
 */
 public synchronized static void removeLocale()
 {
  cv_Locales.remove(Thread.currentThread());
 }
}
