package com.zenvono.util;

import com.zenvono.GlobalConst;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A group of config files with properties accessed in order of the config files added.
 * If a property does not exist in a config file, the property value from the previously
 * added ConfigFile is used. addConfig() adds the new ConfigFile to the end of the list
 * and removeConfig() removes it. If multiple config files with the same name exist,
 * the first one added is removed first.
 *
 */
@SuppressWarnings("unchecked")
public class ConfigFileSet implements Externalizable
{

 /**
  * Config files are searched from last added to first, so later files override earlier ones.
  */
 static final String COPYRIGHT = "Copyright Example Storage Inc., 2001";

 // Member variables ---------------------------------------------------------
 private Vector iv_Configs;           // Config files
 private boolean iv_AutoReload = false; // Autoreload the config files?
 private String iv_Stanza = null;       // Stanza we're currently working with
 
 
 
 // ConfigSet ---------------------------------------------------------
/**
 * Default constructor; reads the autoreload setting and starts with no config files.
 */
 public ConfigFileSet()
 {
  try {
   if (System.getProperty(GlobalConst.PROP_CONFIG_RELOAD, "false").equalsIgnoreCase("true"))
    iv_AutoReload = true;
  } catch (Exception e) {}
  iv_Configs = new Vector();
 }
 
 
/**
 * Constructor to build from two file names.
 */
 public ConfigFileSet(String pFileName1, String pFileName2)
  throws IOException
 {
  try {
   if (System.getProperty(GlobalConst.PROP_CONFIG_RELOAD, "false").equalsIgnoreCase("true"))
    iv_AutoReload = true;
  } catch (Exception e) {}
  
  init(new String[] {pFileName1, pFileName2});
 }
 
 
 /**
  * Constructor to build from file names.
  */
  public ConfigFileSet(String pFileName1, String pFileName2, boolean pAutoReload)
   throws IOException
  {
   // These constructors ignore the system property in favour of the argument.
   iv_AutoReload = pAutoReload;
   
   init(new String[] {pFileName1, pFileName2});
  }
 
 
 /**
  * Constructor to build from an array of file names.
  */
 public ConfigFileSet(String[] pFileNames) throws IOException
 {
  try {
   if (System.getProperty(GlobalConst.PROP_CONFIG_RELOAD, "false").equalsIgnoreCase("true"))
    iv_AutoReload = true;
  } catch (Exception e) {}

  init(pFileNames);
 }
 
 
 /**
  * Constructor to build from an array of file names with autoreload setting.
  */
  public ConfigFileSet(String[] pFileNames, boolean pAutoReload) throws IOException
  { 
   iv_AutoReload = pAutoReload;
   
   init(pFileNames);
  }
 
 
 /**
  * Constructor to initialize one ConfigFile object.
  */
 public ConfigFileSet(ConfigFile pConfig)
 {
  try {
   if (System.getProperty(GlobalConst.PROP_CONFIG_RELOAD, "false").equalsIgnoreCase("true"))
    iv_AutoReload = true;
  } catch (Exception e) {}
  
  iv_Configs = new Vector(1);
  iv_Configs.addElement(pConfig);
 }
 
 
 /**
  * Constructor to copy another ConfigFileSet object.
 */
 public ConfigFileSet(ConfigFileSet pCFS)
 {
  try {
   if (System.getProperty(GlobalConst.PROP_CONFIG_RELOAD, "false").equalsIgnoreCase("true"))
    iv_AutoReload = true;
  } catch (Exception e) {}
  
  // Duplicate the object
  iv_Configs = new Vector(pCFS.getSize());
  // Only references are copied, so both sets share the same ConfigFile objects.
  for (int i=0;i<pCFS.getSize();++i)
   iv_Configs.addElement(pCFS.iv_Configs.elementAt(i));
  iv_Stanza = pCFS.getStanza();
 }
 
 
 /**
  * Initialize the set from file names using the current autoreload setting.
  * Only the first file is required to load.
  */
 private void init(String[] pFileNames) throws IOException
 {
  ConfigFile config = null;
  
  // Initialize the vector
  iv_Configs = new Vector(pFileNames.length);
  // A failure on the first file propagates; later ones only warn and are skipped, so the set may
  // be smaller than the array.
  config = new ConfigFile(pFileNames[0], iv_AutoReload);
  iv_Configs.addElement(config);
  for (int i=1;i<pFileNames.length;++i)
  {
   try {
    config = new ConfigFile(pFileNames[i], iv_AutoReload);
    iv_Configs.addElement(config);
   } catch (IOException e) {
    System.err.println("WARNING: ConfigFile '"+pFileNames[i]+"' not loaded! ");
   }
  }
 }
 
 
 
 
 //  load ---------------------------------------------------------
/**
 * Reload all the config files in the set.
 */
 public void load() throws IOException
 {
  for (int i=0;i<iv_Configs.size();++i)
   ((ConfigFile)iv_Configs.elementAt(i)).load();
 }
 
 
 
 // Configuration files ---------------------------------------------------------
/**
 * Add a file to the set of config files that need to be loaded.
 */
 public void addConfig(String pFileName)
 {
  ConfigFile config;
  try {
   config = new ConfigFile(pFileName, iv_AutoReload);
   iv_Configs.addElement(config);
  } catch (IOException e) {
   System.err.println("WARNING: ConfigFile '"+pFileName+"' not loaded! ");
  }
 }
 
 
 /**
  * Add a file to the set of config files that need to be loaded.
  */
  public void addConfig(ConfigFile pConfig)
  {
   iv_Configs.addElement(pConfig);
   // The file's own auto reload setting is overwritten to match the set.
   pConfig.setAutoReload(iv_AutoReload);
  }
 
 
 /**
  * Remove a file from the set.
  */
 public void removeConfig(String pFileName)
 {
  // Search for the first file by that name
  for (int i=0;i<iv_Configs.size();++i)
  {
   // Entries with a null file name throw here.
   if (((ConfigFile)iv_Configs.elementAt(i)).getFileName().equals(pFileName))
   {
    iv_Configs.removeElementAt(i);
    return;
   }
  }  
 }
 
 
 /**
  * Remove a file from the set.
  */
  public void removeConfig(ConfigFile pConfig)
  {
   iv_Configs.removeElement(pConfig);
  }
 
 
 
 // Set control ---------------------------------------------------------
 /**
  * Get the number of config files in the set.
  */
  public int getSize()
  {
   return iv_Configs.size();
  }
  
  
  /**
   * Get the set of config files as a Vector. Note: this should be a
   * read-only Vector, or else it will destroy the ConfigFileSet!
   */
  public Vector getConfigFiles()
  {
   return iv_Configs;
  }
  
  
 /**
  * Set the auto relaod option.
  */
 public void setAutoReload(boolean pAutoReload)
 {
  iv_AutoReload = pAutoReload;
  for (int i=0;i<iv_Configs.size();++i)
  {
   ((ConfigFile)iv_Configs.elementAt(i)).setAutoReload(pAutoReload);
  }
 }
 
 
 /**
  * Returns the auto reload option.
  */
 public boolean getAutoReload()
 {
  return iv_AutoReload;
 }
 
 
 
 // Stanza manipulation ---------------------------------------------------------
/**
 * Set the stanza being used.
 */
 public void setStanza(String pStanza)
 {
  iv_Stanza = pStanza;
 }
 
 
/**
 * Return the stanza name being used. Default is NULL -- the global
 * settings of the config files.
 */
 public String getStanza()
 {
  return iv_Stanza;
 }
 
 
 // Get values ---------------------------------------------------------
 /**
  * Gets a property from the current stanza, falling back to the default
  * stanza of each config file.
  */
 public String getValue(String pKey)
 {
  int i = iv_Configs.size();
  // For each file, newest first, the current stanza is tried and then that file's default keys,
  // before moving to an older file.
  for (--i;i>=0;--i)
  {
   ConfigFile cf = (ConfigFile)iv_Configs.elementAt(i);
   String val = cf.getStanzaValue(iv_Stanza, pKey);
   if (val != null) return val;
   val = cf.getValue(pKey);
   if (val != null) return val;
  }
  return null;
 }
 
 
 /**
  * Gets a property from the current stanza, or the given default.
  */
 public String getValue(String pKey, String pDefaultValue)
 {
  String value = getValue(pKey);  
  if (value == null)
    value = pDefaultValue;
  return value;
 }
 
 
 /**
  * Gets a property from the named stanza.
  */
 public String getStanzaValue(String pStanza, String pKey)
 {
  String value = null;
  
  int i = iv_Configs.size();
  for (--i;i>=0;--i)
  {
   ConfigFile cf = (ConfigFile)iv_Configs.elementAt(i);
   value = cf.getStanzaValue(pStanza, pKey);
   if (value != null) return value;
  }
  return null;
 }

 
 /**
  * Gets a property from the named stanza.
  */
 public String getStanzaValue(String pStanza, String pKey, String pDefaultValue)
 {
  String value = getStanzaValue(pStanza, pKey);  
  if (value == null) value = pDefaultValue;
  return value;
 }
 
 
 /**
  * Returns an enumeration of the stanzas.
  */
 public Enumeration getStanzas()
 {
  Vector v = new Vector();
  // The current stanza is always listed first, even when null; duplicates across files are not
  // removed.
  v.addElement(iv_Stanza);
  
  String stanza;
  Enumeration stanzas = null;
  ConfigFile config;
  int i = iv_Configs.size();
  for (--i;i>=0;--i)
  {
   config = (ConfigFile)iv_Configs.elementAt(i);
   stanzas = config.getStanzas();
   while (stanzas.hasMoreElements())
   {
    stanza = (String)stanzas.nextElement();
    if (!stanza.equals(iv_Stanza))
     v.addElement(stanza);
   }
  }
  
  // Return the stanzas
  return v.elements();
 }
 
 
 /**
  * Return a List object containing strings of keys for the
  * stanza (if NULL, then the default stanza will be used).
  */
 public ArrayList getStanzaKeys(String pStanza)
 {
  ArrayList list = new ArrayList();
  
  ConfigFile config = null;
  Enumeration keys = null;
  int i = iv_Configs.size();
  for (--i;i>=0;--i)
  {
   config = (ConfigFile)iv_Configs.elementAt(i);
   // Keys repeated in several files appear more than once.
   keys = config.getEnumeration(pStanza);
   
   while (keys != null && keys.hasMoreElements())
   {
    list.add(keys.nextElement());
   }
  }
  
  // Return the array
  return list;
 }
 
 
 // Externalizable ---------------------------------------------------------
 public void readExternal(ObjectInput pInput)
  throws IOException, ClassNotFoundException 
 {
  int len = pInput.readInt();
  // When the count is zero the vector stays the empty one of the no-argument constructor.
  if (len > 0)
  {
   iv_Configs = new Vector(len);
   for (int i=0;i<len;++i)
    iv_Configs.addElement(pInput.readObject());
  }
  iv_AutoReload = pInput.readBoolean();
  boolean haveStanza = pInput.readBoolean();
  if (haveStanza) iv_Stanza = pInput.readUTF();
 }


 public void writeExternal(ObjectOutput pOutput) throws IOException 
 {
  int size = iv_Configs.size();
  pOutput.writeInt(size);
  if (size > 0)
  {
   for (int i=0;i<size;++i)
    pOutput.writeObject(iv_Configs.elementAt(i));
  }
  pOutput.writeBoolean(iv_AutoReload);
  if (iv_Stanza == null)
  {
   pOutput.writeBoolean(false);
  } else {
   pOutput.writeBoolean(true);
   pOutput.writeUTF(iv_Stanza);
  }
 }
 
}
