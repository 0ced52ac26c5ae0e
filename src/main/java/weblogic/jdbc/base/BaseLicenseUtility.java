package weblogic.jdbc.base;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;

/**
 * Utility class to load hybrid specific license code.
 */
public final class BaseLicenseUtility {

    private static String footprint=
        "$Revision:   3.14.1.0  $";

    /**
     * Determine the (possible, hybrid specific) driver license
     * for unlicensed drivers.
     * @return the current driver's locked state
     */
    public static boolean isLocked(BaseConnection conn) throws SQLException {
        String rootName;
        boolean locked = true;

        rootName = BaseClassUtility.getRootName(conn);

        try {
            // get the version for the appropriate driver
            // and make it available in the connection
            BaseLicense l = (BaseLicense) Class.forName(
                "weblogic.jdbc." + rootName.toLowerCase() + "." +
                rootName + "License").newInstance();

            // Some license scenarios require checking the number of CPUs.
            conn.requireCPUCheck = l.doCPUCheck();

            // get the major and minor version numbers
            int majorVer = l.getMajorVer();
            int minorVer = l.getMinorVer();

            // If they match, unlock driver
            if(majorVer == 3 && minorVer == 7)
                locked = false;
            else
				locked = checkEvalAndEmbedding(conn,rootName,locked);
        }
        catch(ClassNotFoundException e) {
            // class for driver's licensing class was not found,
            // so fall back to the eval and embedding checks.
			locked = checkEvalAndEmbedding(conn,rootName,locked);
        }
        catch (InstantiationException e) {
            throw conn.exceptions.getException(e);
        }
        catch (IllegalAccessException e) {
            throw conn.exceptions.getException(e);
        }

        return locked;
    }

	// Check the eval and embedded options
	private static boolean checkEvalAndEmbedding (
		BaseConnection conn,
		String driver,
		boolean locked
	) throws SQLException {
		// checkEval returns 0 for an active eval, 1 for an expired one, and 2 when no expiration
		// key exists.
		int status = checkEval(driver);			// Eval?
		if (status==0) {						// Yes
			conn.isEval = true;
			locked = false;
		} else if (status==1) {					// Yes, but expired
			throw conn.exceptions.getException(6044);
		} else {								// No, not eval
			 boolean embedded = isEmbeddedWithClassName();
			 if (embedded) {
				conn.isEmbedded = true;
				locked = false;
			 } else {
				 embedded = isEmbeddedWithSystemProperty();
				 if (embedded) {
					conn.isEmbedded = true;
					locked = false;
				 }
			 }
		 }
		return locked;
	}

    // Unlock the driver if the passed key matches the key in the property file
    static boolean unlock(String key) {
        // An "sp:" application key is compared against the key with the same prefix added. A null
        // key never matches.
        String applicationKey = (new BasePropertiesFile()).getProperty("connectjdbc.properties", "applicationKey");
        if (applicationKey!=null) {
            if (applicationKey.startsWith("sp:") && key!=null) {
				key = "sp:" + key;
			 }
            if (applicationKey.equals(key)) return true;
		}
		return false;
	}

	// See if the driver is in evaluation mode, and if it is has expired yet
	private static int checkEval (String driver) {
		int state = 0;
        String dateKey = driver.toLowerCase() + ".eval.expiration";
        String expDate = (new BasePropertiesFile()).getProperty("connectjdbc.properties", dateKey);
        Date currentDate = new Date();

        if(expDate != null) {
            // The expiration is stored as epoch milliseconds. A non-numeric value throws
            // NumberFormatException.
            Date expirationDate = new Date(Long.parseLong(expDate));
            //	determine if currentDate is after expDate
            if (currentDate.after(expirationDate)) state = 1;
        } else state = 2;
        return state;
	}

	// See if the package name is embedded within a application server
	// and the appropriate key is in the property file
	private static boolean isEmbeddedWithClassName() {
        String applicationKey = (new BasePropertiesFile()).getProperty("connectjdbc.properties", "applicationKey");
        if (applicationKey!=null) {
            // "class:" is matched ignoring case. The driver unlocks if the named class can be
            // loaded.
            if (applicationKey.regionMatches(true, 0, "class:", 0, "class:".length())) {
                try {
                    if (Class.forName(applicationKey.substring("class:".length(),
                        applicationKey.length()))!=null) {
                            return true;
					} else {
						return false;
					}
				} catch (ClassNotFoundException cnf) {
					return false;
				}
			}
		}
		return false;
    }

	// See if the system package is embedded within a application server
	// and the appropriate key is in the property file
	protected static String spPassword = null;
	protected static boolean isEmbeddedWithSystemProperty() {
		Boolean returnBoolean = new Boolean(false);
		final String applicationKey = (new BasePropertiesFile()).getProperty("connectjdbc.properties", "applicationKey");

        if (applicationKey!=null) {
        	// The password is cached in a static field, so it persists across calls for this class
        	// loader.
        	if (applicationKey.regionMatches(true, 0, "sp:", 0, "sp:".length())) {
				PrivilegedAction pa1 = new PrivilegedAction() {
					public Object run() {
						if (spPassword != null) {
							if (("sp:" + spPassword).equals(applicationKey)) {
								return new Boolean(true);
							}
						} else { // password is not saved in the classloader
							Properties props = System.getProperties();
							String tmpString = props.getProperty("module.core.status");
							if (tmpString != null && tmpString.length() > 0) {
								// The system property is read once, then overwritten with
								// "running". The recursive call then compares using the cached
								// value.
								spPassword = tmpString;
								props.setProperty("module.core.status","running");
								return new Boolean(isEmbeddedWithSystemProperty());
							}
						}
						return new Boolean(false);
					}
				};
				try {
					returnBoolean = (Boolean) AccessController.doPrivileged(pa1);
				} catch (Throwable e) {
					returnBoolean = new Boolean(false);
				}
			}
		}
		return returnBoolean.booleanValue();
    }

   }
