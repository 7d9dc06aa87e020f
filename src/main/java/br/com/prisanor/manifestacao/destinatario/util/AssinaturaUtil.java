/*
 * Sets up a process-wide TLS context for outgoing calls, pairing a client certificate key store
 * with a trust store file made from a list of URLs. The public setaConfiguracoes overloads first
 * rewrite the javax.net.ssl system properties. They then build key managers and trust managers by
 * reading those same properties back, so the properties must be written before either manager is
 * built. The resulting TLSv1.2 SSLContext is installed with SSLContext.setDefault, and later
 * SSLContext.getDefault calls return it. System properties are shared by the whole JVM, so the
 * last call's values replace any earlier ones.
 */
package br.com.prisanor.manifestacao.destinatario.util;

import br.com.projetusinformatica.novelty2.commons.utility.TextUtil;
import br.com.prisanor.manifestacao.destinatario.enums.UriCaCertsEnum;
import br.com.prisanor.manifestacao.destinatario.param.ManifestacaoDestinatarioParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessController;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.log4j.Logger;

public class AssinaturaUtil {
	
	 /**
	  * Protocol name passed to SSLContext.getInstance when the new default context is built.
	  */
	 public static final String DEFAULT_PROTOCOL = "TLSv1.2";
	 public static final String DEFAULT_SSL_TRUST_STORE_TYPE = "JKS";
	 
	 
	private static final Logger LOGGER = Logger.getLogger(AssinaturaUtil.class);
	/**
	 * Password handed to gerarCacerts for the generated trust store; no trust store password
	 * property is set here, so getCacertsKeyStore loads the file with a null password unless
	 * javax.net.ssl.trustStorePassword is set elsewhere.
	 */
	private static final String CACERTS_PSD = "changeit";
	
	private static final String JAVAX_NET_SSL_KEY_STORE =  "javax.net.ssl.keyStore";
	private static final String JAVAX_NET_SSL_KEY_STORE_PSD =  "javax.net.ssl.keyStorePassword";
	private static final String JAVAX_NET_SSL_TRUST_STORE =  "javax.net.ssl.trustStore";
	private static final String JAVAX_NET_SSL_TRUST_STORE_TYPE =  "javax.net.ssl.trustStoreType";
	private static final String JAVAX_NET_SSL_KEY_STORE_TYPE =  "javax.net.ssl.keyStoreType";
	private static final String JAVA_PROTOCOL_HANDLER_PKGS = "java.protocol.handler.pkgs";
	private static final String COM_SUN_NET_SSL_INTERNAL_WWW_PROTOCOL ="com.sun.net.ssl.internal.www.protocol";
	
	
	/**
	 * Keys of the local map that getCacertsKeyStore fills from system properties inside its
	 * privileged block.
	 */
	private static final String TRUST_STORE = "trustStore";
	private static final String JAVA_HOME = "javaHome";
	private static final String JAVA_HOME_PROPERTY = "java.home";
	private static final String TRUST_STORE_TYPE = "trustStoreType";
	private static final String TRUST_STORE_PROVIDER = "trustStoreProvider";
	private static final String TRUST_STORE_PSD = "trustStorePasswd";
	
	private static final String JAVAX_NET_SSL_TRUST_STORE_PROVIDER = "javax.net.ssl.trustStoreProvider";
    private static final String JAVAX_NET_SSL_TRUST_STORE_PSD = "javax.net.ssl.trustStorePassword";
    
    /**
     * Store name meaning "no file": getCacertsFile and the String getFileInputStream return null
     * for it, and a PKCS11 key store type requires it.
     */
    private static final String NONE = "NONE";
    private static final String LIB = "lib";
    private static final String SECURITY = "security";
    private static final String JSSECACERTS = "jssecacerts";
    private static final String CACERTS = "cacerts";
    private static final String KEY_STORE = "keyStore";
    private static final String KEY_STORE_TYPE = "keyStoreType";
    private static final String KEY_STORE_PROVIDER = "keyStoreProvider";
    private static final String KEY_STORE_PASSWD = "keyStorePasswd";
    private static final String JAVAX_NET_SSL_KEY_STORE_PROVIDER = "javax.net.ssl.keyStoreProvider";
    private static final String PKCS11 = "PKCS11";
    
    /**
     * Key store type written for the client certificate file in setaConfiguracoes, and read back
     * by getDefaultKeyManager.
     */
    private static final String DEFAULT_SSL_KEY_STORE_TYPE = "PKCS12";
    
	
	private AssinaturaUtil() {}
	
	/**
	 * Hands the file path, the password constant and the URL list to gerarCacerts, then points the
	 * JSSE trust store properties at that same path as a JKS store.
	 */
	public static void configurarCacerts(String arquivoCacerts, List<String> urls) {
		
		NFeBuildAllCacerts.gerarCacerts(arquivoCacerts, CACERTS_PSD, urls);
		
		System.setProperty(JAVAX_NET_SSL_TRUST_STORE_TYPE , DEFAULT_SSL_TRUST_STORE_TYPE);
		System.setProperty(JAVAX_NET_SSL_TRUST_STORE, arquivoCacerts);	
	}
	
	/**
	 * Installs a new default SSLContext from a PKCS12 certificate file, its password, a trust
	 * store path and the URLs for that trust store; any failure while building the context is
	 * logged and rethrown as IllegalStateException.
	 */
	public static void setaConfiguracoes(String arquivoCertificado, String senhaCerticado, String arquivoCacerts, List<String> urls) {
		
		// Drops stale key and trust store values from an earlier call before the new ones are
		// written.
		System.clearProperty(JAVAX_NET_SSL_KEY_STORE);
		System.clearProperty(JAVAX_NET_SSL_KEY_STORE_PSD);
		System.clearProperty(JAVAX_NET_SSL_TRUST_STORE);
		
		System.setProperty( JAVA_PROTOCOL_HANDLER_PKGS, COM_SUN_NET_SSL_INTERNAL_WWW_PROTOCOL);		
		System.setProperty(JAVAX_NET_SSL_KEY_STORE_TYPE , DEFAULT_SSL_KEY_STORE_TYPE);  		
  		System.setProperty(JAVAX_NET_SSL_KEY_STORE, arquivoCertificado);
  		System.setProperty(JAVAX_NET_SSL_KEY_STORE_PSD, senhaCerticado);
  		
		// Must run before getDefaultTrustManager, which reads the trust store path and type that
		// configurarCacerts just set.
		configurarCacerts(arquivoCacerts, urls);
		
		try {
			SSLContext context = SSLContext.getInstance(DEFAULT_PROTOCOL);
			// A null SecureRandom makes SSLContext.init use its default source of randomness.
			context.init(getDefaultKeyManager(), getDefaultTrustManager(), null);
			SSLContext.setDefault(context);
		} catch (Exception e) {
			LOGGER.error("Erro ao gerar o SSLContext", e);
			throw new IllegalStateException("Erro ao gerar o SSLContext", e);
		}
  		
	}
	
	/**
	 * Uses the certificate file, password and trust store path from the parameter object, plus the
	 * uri of every UriCaCertsEnum constant in declaration order as the URL list.
	 */
	public static void setaConfiguracoes(ManifestacaoDestinatarioParam manifestacaoDestinatarioParam) {
		
		setaConfiguracoes(
				manifestacaoDestinatarioParam.getArquivoCertificado(), 
				manifestacaoDestinatarioParam.getSenhaCerticado(), 
				manifestacaoDestinatarioParam.getNfeCacerts(),
				Arrays.stream(UriCaCertsEnum.values()).map(UriCaCertsEnum::uri).collect(Collectors.toList()));
	}
	
	/**
	 * Builds trust managers from the key store that getCacertsKeyStore returns, using the
	 * platform's default trust algorithm.
	 */
	private static synchronized TrustManager[] getDefaultTrustManager() throws IOException, GeneralSecurityException, PrivilegedActionException {
		
		final KeyStore keyStore = getCacertsKeyStore();
        final TrustManagerFactory trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        return trustManagerFactory.getTrustManagers();
    }
	
	/**
	 * Loads the trust store named by the javax.net.ssl trustStore properties; it returns null when
	 * the store type resolves to an empty string, and it loads an empty store when no file is
	 * found.
	 */
	static KeyStore getCacertsKeyStore() throws  PrivilegedActionException, IOException, GeneralSecurityException {		
        // Sized for the five values read below; reading them inside doPrivileged lets this work
        // under a security manager.
        final Map<String, String> map = new HashMap<>(5);

        //
        // Get the name of default keystore.
        //
        AccessController.doPrivileged((PrivilegedExceptionAction<Object>)() -> {
        	map.put(TRUST_STORE, System.getProperty(JAVAX_NET_SSL_TRUST_STORE));                    
            map.put(JAVA_HOME, System.getProperty(JAVA_HOME_PROPERTY));
            // Falls back to KeyStore.getDefaultType when the property is unset; after
            // configurarCacerts it is JKS.
            map.put(TRUST_STORE_TYPE,
                System.getProperty(JAVAX_NET_SSL_TRUST_STORE_TYPE,
                    KeyStore.getDefaultType()));
            map.put(TRUST_STORE_PROVIDER,
                System.getProperty(JAVAX_NET_SSL_TRUST_STORE_PROVIDER, ""));
            map.put(TRUST_STORE_PSD,
                System.getProperty(JAVAX_NET_SSL_TRUST_STORE_PSD, ""));
            return null;
        });

        
        KeyStore result = null;
        final String trustStoreName = map.get(TRUST_STORE);
        final String javaHome = map.get(JAVA_HOME);
        // getCacertsFile may return null; try-with-resources skips close for a null resource, and
        // KeyStore.load(null, ...) creates an empty store.
        try(FileInputStream fisCacerts = getCacertsFile(javaHome, trustStoreName);) {								

            //                    
            // Load the keystore.
            //
			final String trustStoreType = map.get(TRUST_STORE_TYPE);
			final String trustStoreProvider = map.get(TRUST_STORE_PROVIDER);

			if (!TextUtil.isEmpty(trustStoreType)) {
			    
			    // An empty provider name means the first provider that supports the type is used.
			    if (trustStoreProvider.isEmpty()) {
			        result = KeyStore.getInstance(trustStoreType);
			    } else {
			        result = KeyStore.getInstance(trustStoreType, trustStoreProvider);
			    }
			    // Stays null when the password property is empty, and KeyStore.load accepts a null
			    // password.
			    char[] psdChars = null;
			    final String trustStorePsd = map.get(TRUST_STORE_PSD);
			    if (!TextUtil.isEmpty(trustStorePsd)) {
			        psdChars = trustStorePsd.toCharArray();
			    }
			    //
			    // Read the file contents first, and then release the
			    // file descriptor.
			    //
			    result.load(fisCacerts, psdChars);
			    // Overwrites the password copy with zero chars once the load is done, so it does
			    // not linger in memory.
			    if (psdChars != null) {
			        for (int i = 0; i < psdChars.length; ++i) {
			            psdChars[i] = (char)0;
			        }
			    }
			}            
        }

        return result;
    }
	
	/**
	 * Resolves the trust store file in this order: NONE gives null; an explicit name opens that
	 * file; otherwise javaHome/lib/security/jssecacerts is tried and cacerts used if it is absent.
	 * For javaHome "/opt/jdk" on Unix, the first candidate is "/opt/jdk/lib/security/jssecacerts".
	 */
	private static FileInputStream getCacertsFile(final String javaHome,
            String trustStoreName) throws PrivilegedActionException {

        FileInputStream fisCacerts = null;
        if (!NONE.equals(trustStoreName)) {
            File fCacerts;
            String javaLibPath;
            if (trustStoreName != null) {
                fCacerts = new File(trustStoreName);
            } else {
                //
                // Try looking for a jssecacerts file in the default
                // location; otherwise use the cacerts.
                //
                javaLibPath = javaHome + File.separator + LIB
                    + File.separator + SECURITY + File.separator;
                fCacerts = new File(javaLibPath + JSSECACERTS);

                fisCacerts = getFileInputStream(fCacerts);

                if (fisCacerts == null) {
                    fCacerts = new File(javaLibPath + CACERTS);
                }
            }

            // Opens whichever file was chosen, and returns null if it does not exist.
            fisCacerts = getFileInputStream(fCacerts);
        }
        
        return fisCacerts;
    }
	
	/**
	 * Returns null instead of throwing when the file is missing or opening it raises
	 * FileNotFoundException.
	 */
	private static FileInputStream getFileInputStream(
            final File f) throws PrivilegedActionException {

        return AccessController.doPrivileged((PrivilegedExceptionAction<FileInputStream>)() -> {
            FileInputStream fis = null;
            try {
                if (f.exists()) {
                    fis = new FileInputStream(f);
                }
            } catch (FileNotFoundException fnfe) {
                // an unreadable file is treated as missing
            }
            return fis;
        });
    }
	
	/**
	 * Empty names and NONE mean "no file" and give null without touching the file system.
	 */
	private static FileInputStream getFileInputStream(
            String fileName) throws PrivilegedActionException {
		
        if(!TextUtil.isEmpty(fileName) && !NONE.equals(fileName)){
            return getFileInputStream(new File(fileName));
        }
        return null;
    }
	
	/**
	 * Builds key managers from the client key store described by the javax.net.ssl keyStore
	 * properties, which setaConfiguracoes has just set.
	 */
	private static synchronized KeyManager[] getDefaultKeyManager() throws PrivilegedActionException, IOException, GeneralSecurityException {
		
		 final Map<String, String> map = new HashMap<>();

    // get the customized key manager config
    AccessController.doPrivileged((PrivilegedExceptionAction<Object>)() -> {
        // An unset key store defaults to "", which the String getFileInputStream turns into a null
        // stream and so an empty key store.
        map.put(KEY_STORE,
            System.getProperty(JAVAX_NET_SSL_KEY_STORE, ""));
        map.put(KEY_STORE_TYPE,
            System.getProperty(JAVAX_NET_SSL_KEY_STORE_TYPE,
                KeyStore.getDefaultType()));
        map.put(KEY_STORE_PROVIDER,
            System.getProperty(JAVAX_NET_SSL_KEY_STORE_PROVIDER, ""));
        map.put(KEY_STORE_PASSWD,
            System.getProperty(JAVAX_NET_SSL_KEY_STORE_PSD, ""));
        return null;
    });

    final String defaultKeyStore = map.get(KEY_STORE);
    final String defaultKeyStoreType = map.get(KEY_STORE_TYPE);
    final String defaultKeyStoreProvider = map.get(KEY_STORE_PROVIDER);
    
    // A PKCS11 store is a token rather than a file, so any key store name other than NONE is
    // rejected.
    if (PKCS11.equals(defaultKeyStoreType) &&
            !NONE.equals(defaultKeyStore)) {
        throw new IllegalArgumentException("if keyStoreType is "
            + PKCS11 + ", then keyStore must be " + NONE);
    }

    KeyStore ks = null;
    char[] passwd = null;

    try(FileInputStream fs = getFileInputStream(defaultKeyStore);) {
        final String defaultKeyStorePassword = map.get(KEY_STORE_PASSWD);
        if (!TextUtil.isEmpty(defaultKeyStorePassword)) {
            passwd = defaultKeyStorePassword.toCharArray();
        }
        // With an empty type, ks stays null and the factory is later given a null key store.
        if (!TextUtil.isEmpty(defaultKeyStoreType)) {
            if (TextUtil.isEmpty(defaultKeyStoreProvider)) {
                ks = KeyStore.getInstance(defaultKeyStoreType);
            } else {
                ks = KeyStore.getInstance(defaultKeyStoreType, defaultKeyStoreProvider);
            }
            //
            // if the fs is null then we do not attempt to load
            // the "NONE" key.  We return the empty keystore.
            //
            ks.load(fs, passwd);
        }
    }

    final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    
    // PKCS11 keys are not unlocked with the file password, so the factory is given none.
    if (PKCS11.equals(defaultKeyStoreType)) {
        kmf.init(ks, null);
    } else {
        kmf.init(ks, passwd);
    }
    return kmf.getKeyManagers();
}
}
