/*
 * Gives RMI servers TLS server sockets whose key comes from a JKS keystore. Each
 * createServerSocket call builds a fresh context. It reads the keystore file name and passphrase
 * from the SSL stanza of the global config, with defaults when either is absent, and resolves the
 * file under the config folder.
 */
package com.zenvono.ssl;

import com.zenvono.Global;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

public class XTSSLServerSF implements RMIServerSocketFactory, Serializable
{
	static final String COPYRIGHT = "Copyright Example Storage Inc., 2001";
	private static final String SSL = "SSL";
    private static final String KEY_PASSPHRASE = "passphrase";
    private static final String KEY_KEYFILE = "keyfile";
    private static final String DFT_PASSPHRASE = "passphrase";
    private static final String DFT_KEYFILE = "keyfile";

	public XTSSLServerSF()
	{
	}
	
	@Override
	public ServerSocket createServerSocket(int port) throws IOException 
	{
        SSLServerSocketFactory ssf = null;
        try {
			KeyManagerFactory kmf = null;
	        String passphrase = null;
	        char[] passarray = null;
	        SSLContext ctx = null;
	        KeyStore ks = null;
			if (Global.cv_Config != null)
				passphrase = Global.cv_Config.getStanzaValue(SSL, KEY_PASSPHRASE);
			if (passphrase == null)
				passphrase = DFT_PASSPHRASE;
            passarray = passphrase.toCharArray();
            ctx = SSLContext.getInstance("TLS");
            kmf = KeyManagerFactory.getInstance("SunX509");
            ks = KeyStore.getInstance("JKS");
            String keystore = null;
    		String configdir = null;
    		// With no root dir, the path is relative to the working directory: a keyfile setting
    		// "server.jks" becomes ./config/server.jks, and with root /app it becomes
    		// /app/config/server.jks.
    		if (Global.cv_RootDir == null)
    			configdir = "./config/";
    		else
    			configdir = Global.cv_RootDir+"/config/";
    		if (Global.cv_Config != null)
    			keystore = Global.cv_Config.getStanzaValue(SSL, KEY_KEYFILE);
    		if (keystore == null)
    			keystore = DFT_KEYFILE;
    		keystore = configdir+keystore;
            ks.load(new FileInputStream(keystore), passarray); // keystore password
            // The one passphrase both opens the keystore and unlocks the private key, so the two
            // must match.
            kmf.init(ks, passarray); // certificate password
            // Null trust managers and a null random source leave the JSSE defaults in place.
            ctx.init(kmf.getKeyManagers(), null, null);
            
            ssf = ctx.getServerSocketFactory();
        } catch(Exception e) {
        	// Any failure in loading or setup, such as a missing keystore file, reaches RMI as an
        	// IOException that keeps its cause.
        	throw new IOException("No SSL server socket: " + e, e);
        }
		return ssf.createServerSocket(port);
	}

}
