package com.zenvono.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Provides general resource access for various systems.
 * 
 */
public class Resource {
	static final String COPYRIGHT =
		"Copyright Example Systems, 2001";

	/** The exception resources bundle name. */
	public static final String EXCEPTION_RESOURCES = "com.zenvono.resources.ExceptionResources";

	// This holds the default resource bundles.
	private static Hashtable defaultResources = null;

	// This holds the locale-specific resource bundles (bundles for the
	// different locale available as Hashtable entries).
	private static Hashtable localeResources = null;

	// This is used for default (no) locale formatting.
	private static MessageFormat defaultFormatter = null;

	// This holds the locale-specific formatters for each locale.
	private static Hashtable formatters = null;

	// This is used to customize the resources for one of the
	// client threads.
	private static Hashtable resourceLists = null;

	// This is the default list of resources used by all clients.
	private static Vector defaultResourceList = null;

	// Set up the resources lists.
	static {
		// The static block fills every cache before any static method runs, so none of the methods
		// needs a null check on these tables.
		defaultResources = new Hashtable();
		localeResources = new Hashtable();
		defaultFormatter = new MessageFormat("");
		formatters = new Hashtable();
		resourceLists = new Hashtable();
		defaultResourceList = new Vector();
		// The exception resources are always element 0 of the default list, and addResourceFile
		// inserts after index 0, so they stay first.
		defaultResourceList.add(EXCEPTION_RESOURCES);
	}

	/**
	 * Resource is strictly a utility class.
	 * 
	 */
	private Resource() {
		// Do-nothing private constructor prevents instantiation.
	}

	/**
	 * Add a new resource file to the list of resources for the specified
	 * client. A call of null just adds it to the list of default resources.
	 * 
	 * @param clientName
	 *            The name of the client.
	 * @param resourceName
	 *            The name of the resource file.
	 */
	public static synchronized void addResourceFile(String clientName, String resourceName) {
		// Find the list of resourceName for this client
		Vector resourceList = null;
		if (clientName == null) {
			resourceList = defaultResourceList;
		} else {
			// A client list is copied from the default list the first time that client is seen.
			// Files added to the default list afterwards never reach a client whose list already
			// exists.
			resourceList = (Vector) resourceLists.get(clientName);
			if (resourceList == null) {
				// The default list is cloned, not shared, so adding a file for one client leaves
				// the default list and other clients unchanged.
				resourceList = (Vector) defaultResourceList.clone();
				// Put this in the hash table for the next time.  It will be
				// cloned from the default the first time the client gets the
				// resources list.
				resourceLists.put(clientName, resourceList);
			}
		}

		// Do not add the resource file if it is already in the list,
		// but we will allow adding non-existant resource files.  The
		// getResources method will just ignore the resource files that
		// fail to exist.
		if (!resourceList.contains(resourceName)) {
			// Insert right after the first entry of the list.
			resourceList.add(1, resourceName);
		}
	}

	/**
	 * Get the properties files for the client. If there is no client specified, the
	 * default resource files are used.
	 * 
	 * @param clientName
	 *            The name of the client.
	 * 
	 * @return The properties files for the client.
	 */
	public static synchronized ArrayList getResources(String clientName) {
		// Find the list of resourceName for this client
		Vector resourceList = null;
		String resourceName = null;
		ResourceBundle resources = null;
		// A null client reads the shared default list directly; nothing is cloned or stored.
		if (clientName == null) {
			resourceList = defaultResourceList;
		} else {
			resourceList = (Vector) resourceLists.get(clientName);
			if (resourceList == null) {
				resourceList = (Vector) defaultResourceList.clone();
				// Put this in the hash table for the next time.  It will be
				// cloned from the default the first time the client gets the
				// resources list.
				resourceLists.put(clientName, resourceList);
			}
		}

		// Create the ArrayList and put the translated properties files into it.
		ArrayList result = new ArrayList(resourceList.size());
		for (int i = 0; i < resourceList.size(); i++) {
			resourceName = (String) resourceList.get(i);
			// List of resources locale-specific for client thread.
			Hashtable resourceMap = null;

			// The resources bundle to work with.
			resources = null;
			// Determine if we're in a locale-specific environment.
			Locale locale = LocaleThread.getLocale();
			// A null locale from LocaleThread selects the default-locale cache; otherwise bundles
			// are cached per resource name and then per Locale.
			if (locale != null) {
				// We are in a locale-specific environment. Try to retrieve the
				// locale-specific properties files from the locale-specific
				// resource
				// bundles.
				resourceMap = (Hashtable) localeResources.get(resourceName);
				if (resourceMap == null) {
					resourceMap = new Hashtable(1);
					localeResources.put(resourceName, resourceMap);
				}

				resources = (ResourceBundle) resourceMap.get(locale);
				if (resources == null) {
					try {
						resources = ResourceBundle.getBundle(resourceName,
								locale);
						resourceMap.put(locale, resources);
					} catch (Exception e) {
						// A bundle that cannot be loaded is skipped, not cached, so loading is
						// retried on every call. The result can be shorter than the list.
						continue;
					}
				}
			} else {
				// We are in a default locale environment. Try to retrieve the
				// properties files from the default resource bundles.
				resources = (ResourceBundle) defaultResources.get(resourceName);
				if (resources == null) {
					try {
						resources = ResourceBundle.getBundle(resourceName);
						defaultResources.put(resourceName, resources);
					} catch (Exception e) {
						continue;
					}
				}
			}
			// Result order matches list order, which decides lookup precedence in getString.
			result.add(resources);
		}

		return result;
	}

	/**
	 * Gets the appropriate message formatting object for the caller based on
	 * the thread's locale. Defaults to no formatting.
	 * 
	 * @return The message format.
	 * @see MessageFormat
	 * @see LocaleThread
	 */
	public static MessageFormat getFormatter() {
		// Default to no formatting.
		MessageFormat formatter = null;
		Locale locale = LocaleThread.getLocale();
		if (locale != null) {
			formatter = (MessageFormat) formatters.get(locale);
			// One formatter is created per locale and reused on later calls for that locale.
			if (formatter == null) {
				formatter = new MessageFormat("");
				formatter.setLocale(locale);
				formatters.put(locale, formatter);
			}
		} else {
			formatter = defaultFormatter;
		}

		return formatter;
	}

	/**
	 * Retrieve a locale-appropriate string associated with the passed key.
	 * The first match found is used.  If no key values are matched, then the
	 * key will be returned as the result.
	 * 
	 * @param clientName The name of the client.
	 * @param key
	 *            The String index into the locale-appropriate resource bundles.
	 * 
	 * @return The string corresponding to the passed index.
	 */
	public static String getString(String clientName, String key) {
		ArrayList resources = getResources(clientName);
		// The resource string in the requested locale.
		String string = null;
		for (int i = 0; i < resources.size(); i++) {
			try {
				ResourceBundle rb = (ResourceBundle)resources.get(i);
				// A key absent from a bundle throws MissingResourceException, and the search moves
				// on to the next bundle in order.
				string = rb.getString(key);
				if (string != null) {
					break;
				}
			} catch (MissingResourceException mrex) {
				// Expected this one, loop back and go again.
			}
		}

		// When no bundle has the key, the key itself is returned, so callers never get null from
		// this method.
		if (string == null) {
			string = key;
		}

		return string;
	}

	/**
	 * Formats (substitutes) a String pattern and returns the substituted string.
	 * 
	 * @param pattern
	 *            The String pattern used to format the string.
	 * @param arguments
	 *            An array of objects which may be used in the substitution.
	 * 
	 * @return The formatted and substituted string.
	 * 
	 * @see MessageFormat
	 */
	public static String formatString(String pattern, Object[] arguments) {
		// Get the appropriate formatter. It is shared by every thread of its locale.
		MessageFormat formatter = getFormatter();

		synchronized (formatter) {
			formatter.applyPattern(pattern);
			return formatter.format(arguments);
		}
	}

	/**
	 * Formats (substitutes) the requested resource pattern and returns the
	 * substituted string.
	 * 
	 * @param clientName
	 *            The name of the client.
	 * @param key
	 *            The String index into the locale-appropriate String resources.
	 * @param arguments
	 *            An array of objects which may be used in the substitution.
	 * 
	 * @return The formatted and substituted string.
	 * 
	 * @see MessageFormat
	 */
	public static String formatString(String clientName, String key,
			Object[] arguments) {
		String string = getString(clientName, key);

		String newString = null;
		if (string != null) {
			newString = formatString(string, arguments);
		}

		return newString;
	}
}
