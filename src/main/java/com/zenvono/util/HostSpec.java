/*
 * Splits a spec into host, port and remaining spec. A spec with the RMI prefix is remote, read as
 * host[:port]/rest. Any other spec is local and gets the local host and Global.getPort().
 */
package com.zenvono.util;

import com.zenvono.CharConst;
import com.zenvono.Global;
import com.zenvono.GlobalConst;

public class HostSpec
{

  static final String COPYRIGHT = "Copyright Example Storage Inc., 2001";
  
  public boolean iv_IsRemote = false;
  public String  iv_HostName = null;
  public int     iv_HostPort = -1;
  public String  iv_Spec     = null;
  
  
// Constructors ---------------------------------------------------------
/**
 * Constructor to determine this spec.
 */
 public HostSpec(String pSpec)
 {
  int i;
  
  if (pSpec.startsWith(CharConst.PREFIX_RMI))
  {
   iv_IsRemote = true;
   
   // -- it is remote --
   pSpec = pSpec.substring(CharConst.PREFIX_RMI.length());
   i = pSpec.indexOf("/");
   // Requires a non-empty host; with no slash, or a leading one, the fields keep their null and -1
   // defaults though the spec is marked remote.
   if (i > 0)
   {
    // Parsable spec
    iv_HostName = pSpec.substring(0, i);
    iv_Spec = pSpec.substring(i + 1);
    i = iv_HostName.indexOf(":");
    if (i > 0)
    {
     // After the prefix, "srv:1099/store" yields host srv, port 1099 and spec store; a non-numeric
     // port throws NumberFormatException.
     iv_HostPort = Integer.valueOf(iv_HostName.substring(i + 1));
     iv_HostName = iv_HostName.substring(0, i);
    }
   }
  } else {
   // -- it is local --
   iv_IsRemote = false;
   iv_HostName = GlobalConst.HOST_LOCAL;
   iv_HostPort = Global.getPort();
   iv_Spec = pSpec;
  }
 }
 
}
