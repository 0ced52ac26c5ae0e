/*
 * Locates a license file and a state file beside the resource base.properties, then checkCPUCount
 * decodes the licensed CPU count and product version from the license entries. It compares them
 * with the processors the JVM reports and with PRODUCTVERSION. On a mismatch it runs a grace
 * period whose start and last-warning times are kept in the state file; warnings are issued daily,
 * or hourly near the end. Once the period has passed, it throws. The constructor must run first,
 * because it sets the file locations, the connection and the Properties objects that the load and
 * store methods fill. The diagnostic flag gathers details in licInfo and turns several warnings
 * into exceptions.
 */
package weblogic.jdbc.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.AccessController;
import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;

import weblogic.util.UtilException;
import weblogic.util.UtilJDKVersionChecker;
import weblogic.util.UtilResource;

public class BaseLicFileWrapper {
	private static String footprint="$Revision:   1.15.1.1  $";
	/**
	 * Expected decoded value of the ProductVersion entry; any other value, including 0 from a
	 * missing or malformed entry, sends checkCPUCount into the grace period.
	 */
	private static final long PRODUCTVERSION = 307;

	/**
	 * A stored license value is reduced modulo largePrime and must then be an exact multiple of
	 * multiplier; the quotient is the decoded number, and a nonzero remainder decodes as 0.
	 */
	long multiplier = 270815413524L;
	long largePrime = 2708154135240077L;
	int detectedCPUs = 0;
	long cpuCountLic = 0;

	/**
	 * 1000*60*60*24 = 86,400,000 ms, which fits in int before widening; oneHour is 3,600,000 ms.
	 */
	long oneDay = 1000 * 60 * 60 * 24;
	long oneHour = oneDay / 24;

	public String licFileLoc=null;
	public String datFileLoc=null;

	/**
	 * Set once in the constructor, so every check made through one wrapper uses the construction
	 * time, not the time of the call.
	 */
	Date currentDate=null;
	BaseConnection connection=null;
	String driverName=null;
	/**
	 * Set in checkCPUCount before whine() reads it to compute the days remaining.
	 */
	Date endWhineDate=null;

	/**
	 * Created empty in the constructor; the load methods add into these same objects, so repeated
	 * loads merge keys rather than replace them.
	 */
	protected Properties propertiesFileLic=null;
	protected Properties propertiesFileDat=null;
	
	// For diagnosing licensing issues with the product
	boolean diagLic = false;
	/**
	 * True when ddjdbc.lic is found as a class resource beside this class; it chooses where
	 * getLicAsProperties reads from.
	 */
	boolean licInBaseJar = true;
	/*
	 * Collect debugging info about our environment
	 */
	StringBuffer licInfo = new StringBuffer();
	
	/**
	 * Resolves the location of the license and dat files
	 * in different environments.
	 */
	public	BaseLicFileWrapper(BaseConnection conn) throws SQLException {
		// Any value of the diagnose_lic system property, even an empty one, turns diagnostics on.
		if (System.getProperty("diagnose_lic")!=null) diagLic =true;
		URL options=null;
		try {
			options=(URL) AccessController.doPrivileged(
				new java.security.PrivilegedExceptionAction() {
					public Object run() {
						return getClass().getResource("ddjdbc.lic");
					}
				});
		} catch (java.security.PrivilegedActionException ae) {
           throw conn.exceptions.getException(ae.getException());
		}

		if (options == null) licInBaseJar = false;

		URL basePropLoc=null;

		try {
			basePropLoc=(URL) AccessController.doPrivileged(
				new java.security.PrivilegedExceptionAction() {
					public Object run() {
						return getClass().getResource("base.properties");
					}
				});
		} catch (java.security.PrivilegedActionException ae) {
           throw conn.exceptions.getException(ae.getException());
		}

		/*
		 * Dump some more debugging info about the lic processing
		 */
		if (diagLic) {
            licInfo.append("location URL: "+options+"\n");
            licInfo.append("basePropLoc URL: "+basePropLoc+"\n");
		}
		
		// Without base.properties no file location can be derived; in diagnostic mode the
		// collected info is reported as error 6136 instead of the generic 1028 error with SQL
		// state 08000.
		if (basePropLoc==null) {
			if (diagLic) {
               throw conn.exceptions.getException(6136,
                                                  new String [] {licInfo.toString()});
			}
			throw conn.exceptions.getException(
				new UtilException(1028,"ddjdbc.lic"),
				"08000");
		}

		// A "!" means the resource is inside a jar, and getPath of a jar URL looks like
		// "file:/opt/lib/base.jar!/weblogic/jdbc/base/base.properties". Skipping the 5 chars of
		// "file:" and cutting at "base.jar!" gives "/opt/lib/". On Windows, 6 chars are skipped to
		// also drop the slash before the drive, so "file:/C:/lib/base.jar!..." gives "C:/lib/".
		if (basePropLoc.getPath().indexOf("!")!=-1) {
			if (getOSName().indexOf("windows")!=-1) {
				licFileLoc=basePropLoc.getPath().substring(6,basePropLoc.getPath().lastIndexOf("base.jar!"))+"ddjdbc.lic";
				datFileLoc=basePropLoc.getPath().substring(6,basePropLoc.getPath().lastIndexOf("base.jar!"))+"ddjdbc.dat";
			} else {
				licFileLoc=basePropLoc.getPath().substring(5,basePropLoc.getPath().lastIndexOf("base.jar!"))+"ddjdbc.lic";
				datFileLoc=basePropLoc.getPath().substring(5,basePropLoc.getPath().lastIndexOf("base.jar!"))+"ddjdbc.dat";
			}
		} else {
			if (getOSName().indexOf("windows")!=-1) {
				licFileLoc=basePropLoc.getPath().substring(1,basePropLoc.getPath().lastIndexOf("/")+1)+"ddjdbc.lic";
				datFileLoc=basePropLoc.getPath().substring(1,basePropLoc.getPath().lastIndexOf("/")+1)+"ddjdbc.dat";
			} else {
				licFileLoc=basePropLoc.getPath().substring(0,basePropLoc.getPath().lastIndexOf("/")+1)+"ddjdbc.lic";
				datFileLoc=basePropLoc.getPath().substring(0,basePropLoc.getPath().lastIndexOf("/")+1)+"ddjdbc.dat";
			}
		}

		if (diagLic) {
			licInfo.append("licFileLoc: "+licFileLoc+"\n");
			licInfo.append("datFileLoc: "+datFileLoc+"\n");
		}

		currentDate=new Date();
		connection=conn;
		propertiesFileLic = new Properties();
		propertiesFileDat = new Properties();

	}

	private String getOSName() throws SQLException {
		String osName = "";
		try {
			osName = (String) AccessController.doPrivileged(
				new java.security.PrivilegedExceptionAction() {
					public Object run() {
						// Lower-cased so that callers can test with indexOf("windows").
						return (System.getProperty("os.name").toLowerCase());
					}
				});
		} catch (java.security.PrivilegedActionException e) {
			throw connection.exceptions.getException(e.getException());
		}
		return osName;
	}

	/*
		 Reads the ddjdbc.lic resource from the base.jar when it is
		 there, otherwise from the file at licFileLoc.
	 */

	public Properties getLicAsProperties() throws SQLException {
		if (licInBaseJar) {
			try{
				// look in the base.jar (basePropLoc)
				UtilResource licResource = new UtilResource(this.getClass(),
															"ddjdbc.lic");
				propertiesFileLic = licResource.getAsProperties();
			} catch (UtilException ue) {
				throw connection.exceptions.getException(ue);
			}
		} else {
			try{
				// look in the location the URL points to (licFileLoc)
				propertiesFileLic = (Properties) AccessController.doPrivileged(
					new java.security.PrivilegedExceptionAction() {
						public Object run() {
							try{
								// Any IOException, not only a missing file, leaves the Properties
								// object as it was, which is empty on the first call, so the
								// method does not return null.
								propertiesFileLic.load(new FileInputStream(licFileLoc));
							} catch (IOException io) {
								// ignore file not found
							}
							return propertiesFileLic;
						}
					});
			} catch (java.security.PrivilegedActionException ae) {
				throw connection.exceptions.getException(ae.getException());
			}
		}
		/*
		 *  Here propertiesFile never be null
		 *  but it will likely be an empty Properties object
		 */
		return (propertiesFileLic);
	}

	/**
	 * Reads the state file the same way as the license file is read from disk; a missing or
	 * unreadable file yields the current, possibly empty, Properties object.
	 */
	public Properties getDatAsProperties() throws SQLException {
		try{
			propertiesFileDat = (Properties) AccessController.doPrivileged(
				new java.security.PrivilegedExceptionAction() {
					public Object run() {
						try{
							propertiesFileDat.load(new FileInputStream(datFileLoc));
						} catch (IOException io) {
							// ignore file not found
						}
						return propertiesFileDat;
					}
				});
		} catch (java.security.PrivilegedActionException ae) {
			throw connection.exceptions.getException(ae.getException());
		}
		return(propertiesFileDat);
	}

	/**
	 * Writes every entry of propertiesFileDat to datFileLoc. Write errors are swallowed, so the
	 * last-warning time is then not kept and the next check may warn again.
	 */
	public void storeDatPropertiesFile() throws SQLException {
		try{
			propertiesFileDat = (Properties) AccessController.doPrivileged(
				new java.security.PrivilegedExceptionAction() {
					public Object run() {
						try{
							propertiesFileDat.store(new FileOutputStream(datFileLoc),null);
						} catch (IOException io) {
						}
						return propertiesFileDat;
					}
				});
		} catch (java.security.PrivilegedActionException ae) {
			throw connection.exceptions.getException(ae.getException());
		}
	}

	public String getLicLocation() {
		return(licFileLoc);
	}

	public String getDatLocation() {
		return(datFileLoc);
	}

	/**
	 * createNewFile returns false both when the file exists and when it cannot be made, and any
	 * exception also maps to false; callers check exists() where that difference matters.
	 */
	public boolean createLicFile(String fileName){
		File tempFile=new File(fileName);
	 	boolean tempBoolean=false;
		try {
			tempBoolean=tempFile.createNewFile();
		} catch (Exception e) {
			tempBoolean=false;
		}
		return(tempBoolean);
	}

	public void checkCPUCount() throws SQLException {

		// availableProcessors is used only on a 1.4 or later JVM; older JVMs are counted as one
		// CPU.
		if (UtilJDKVersionChecker.getJVMVersion()>=1.4f) {
			detectedCPUs = java.lang.Runtime.getRuntime().availableProcessors();
		} else {
			detectedCPUs = 1;
		}
		
		// The lower-cased root name is the key of the CPU-count entry in the license file and the
		// prefix of the state-file keys.
		driverName=BaseClassUtility.getRootName(connection);
		driverName=driverName.toLowerCase();

		propertiesFileLic=getLicAsProperties();
		String encryptedCPUCountString = propertiesFileLic.getProperty(driverName);
		String encryptedVersionString = propertiesFileLic.getProperty("ProductVersion");
		
		if (diagLic) {
			licInfo.append("detectedCPUs: "+detectedCPUs+"\n");
			licInfo.append("driverName: "+driverName+"\n");
			licInfo.append("encryptedCPUCountString: "+encryptedCPUCountString +"\n");
			licInfo.append("encryptedVersionString: "+encryptedVersionString+"\n");
		}

		// If either entry is missing, only the CPU count is looked up again through
		// BasePropertiesFile; the version string stays null, so productVersion becomes 0 and the
		// grace path is taken anyway.
		if ((propertiesFileLic==null) ||
				(encryptedCPUCountString==null) ||
				(encryptedVersionString==null)){
			try{
				// Try to read the license entry through BasePropertiesFile
				encryptedCPUCountString = (new BasePropertiesFile()).getProperty("ddjdbc.lic", driverName);
			} catch (Exception ex){
				// This didnt work... nothing left to do
			}
			// Create the file and put a message saying that a license will have be be installed.
			if (encryptedCPUCountString == null){
				// With no entry anywhere, and a license file that can neither be created nor
				// already exists, warning 6116 names the location on both output streams and the
				// check ends without an exception.
				if ((createLicFile(licFileLoc)==false) &&
					new File(licFileLoc).exists()==false){
					String[] msgArgs = {getLicLocation()};
					connection.warnings.add(6116,msgArgs);
					System.out.println(connection.warnings.getLast().getMessage());
					System.err.println(connection.warnings.getLast().getMessage());
					return;
				}
				propertiesFileLic=getLicAsProperties();
			}
		}

		cpuCountLic=0;
		long encryptedCPUCount = 0;

		if (encryptedCPUCountString != null) {
			// new Long throws NumberFormatException for a non-numeric entry, and it is not caught
			// here.
			encryptedCPUCount = ((new Long(encryptedCPUCountString)).longValue()) % largePrime;
			cpuCountLic = encryptedCPUCount/multiplier;

			long remainder = encryptedCPUCount%multiplier;
			if (remainder != 0) {
				cpuCountLic = 0;
			}
		} else {
			cpuCountLic = 0;
		}

		long productVersion = 0;
		if (encryptedVersionString != null) {
			long encryptedProductVersion = ((new Long(encryptedVersionString)).longValue()) % largePrime;
			productVersion = encryptedProductVersion/multiplier;

			long remainder = encryptedProductVersion%multiplier;
			if (remainder != 0) {
				productVersion = 0;
			}
		} else {
			productVersion = 0;
		}
		if (diagLic) {
			licInfo.append("cpuCountLic: "+cpuCountLic+"\n");
			licInfo.append("productVersion: "+productVersion+"\n");
			licInfo.append("PRODUCTVERSION: "+PRODUCTVERSION+"\n");
		}

		// With no valid count, cpuCountLic is 0, so any machine reporting at least one CPU enters
		// this path.
		if ((detectedCPUs > cpuCountLic) || (productVersion!=PRODUCTVERSION)){
			propertiesFileDat=getDatAsProperties();
			if ((propertiesFileDat)==null){
				if ((createLicFile(datFileLoc))==false){
					String[] msgArgs = {getDatLocation()};
					connection.warnings.add(6116,msgArgs);
					System.out.println(connection.warnings.getLast().getMessage());
					System.err.println(connection.warnings.getLast().getMessage());
					return;
				}
				propertiesFileDat=getLicAsProperties();
			}

			/******************
				Here begins the whiner section ...
			******************/

			//******** setup to get keys from .dat file

			String whineBeginKey = driverName.toLowerCase() + ".wdbgn";
			String lastWhineKey = driverName.toLowerCase() + ".dlw";
			String whineDurationKey = driverName.toLowerCase() + ".wdur";

			// Begin and last-warning times are stored as millisecond epoch strings; the duration
			// entry is optional and in milliseconds.
			String whineBeginString = propertiesFileDat.getProperty(whineBeginKey);
			String dateOfLastWhineString = propertiesFileDat.getProperty(lastWhineKey);
			String whineDurationString = propertiesFileDat.getProperty(whineDurationKey);

			//******* timing section
			// in milliseconds
			long whineDuration = oneDay * 15;;


			if ((whineDurationString != null)) {
				whineDuration = Long.parseLong(whineDurationString);
			}
			// Truncating division: the default 15 days is 1,296,000,000 ms, and 1,296,000,000 /
			// 86,400,000 gives "15".
			String whineDurationDays = String.valueOf(whineDuration / 1000/60/60/24);

			if (diagLic) {
				licInfo.append("whineDateBeginString: "+whineBeginString+"\n");
				licInfo.append("dateOfLastWhineString: "+dateOfLastWhineString+"\n");
				licInfo.append("whineDurationString: "+whineDurationString+"\n");
				licInfo.append("whineDuration: "+whineDuration+"\n");
				licInfo.append("whineDurationDays: "+whineDurationDays+"\n");
				licInfo.append("currentDate: "+currentDate.toString()+"\n");
			}

			// If either time is missing, the start is reset to now and the end becomes now plus
			// the duration; whine() then records the last-warning time and saves the file.
			if ((whineBeginString == null) || (dateOfLastWhineString == null)) {
				propertiesFileDat.setProperty(driverName + ".wdbgn",String.valueOf(currentDate.getTime()));
				endWhineDate = new Date(currentDate.getTime() + whineDuration);
				whine();
			} else {
				// schedule dates
				endWhineDate = new Date(Long.parseLong(whineBeginString) + whineDuration);
				if (diagLic) {
					licInfo.append("endWhineDate: "+endWhineDate.toString()+"\n");
				}

				// Once past the end, diagnostic mode throws 6136. Otherwise a version mismatch
				// throws 6135 with the decoded and expected versions, and a CPU shortfall throws
				// 6114 with the licensed count, the detected count and the duration in days.
				if (currentDate.after(endWhineDate)) {
					if (diagLic) {
						throw connection.exceptions.getException(6136,
                                                                 new String [] {licInfo.toString()});
					}
					if (productVersion!=PRODUCTVERSION) {
						String[] msgArgs = {String.valueOf(productVersion),
                                            ("DriverVer:"+String.valueOf(PRODUCTVERSION))};
						throw connection.exceptions.getException(6135,msgArgs);
					} else {
						// Here is where the final nail gets shot in
						String[] msgArgs = {
							String.valueOf(cpuCountLic),
							String.valueOf(detectedCPUs),
							whineDurationDays
							};
						throw connection.exceptions.getException(6114,msgArgs);
					}
				} else {
					// here is where the hourly whinning starts
					Date hourlyWhineDate = new Date(endWhineDate.getTime() - (oneDay * 5));
					if (diagLic) {
						licInfo.append("hourlyWhineDate: "+hourlyWhineDate+"\n");
					}

					// is it nearing the end of the whining period,
					// or is there no valid CPU count in the license?
					if ((currentDate.after(hourlyWhineDate) || cpuCountLic==0) &&
						currentDate.after(new Date(Long.parseLong(dateOfLastWhineString) + oneHour))) {
							whine();
					} else {
						// here is just conventional daily whining
						if (currentDate.after(new Date(Long.parseLong(dateOfLastWhineString) + oneDay))) {
							whine();
						}
					}
				}
			}
		}
	}

	/**
	 * Records now as the last warning and saves it before warning, so the next check measures from
	 * this time. Days left are truncated: 36 hours left gives 1. Warning 6115 goes to both output
	 * streams, and diagnostic mode then throws 6136 with the collected info.
	 */
	private void whine() throws SQLException {
		propertiesFileDat.setProperty(driverName + ".dlw",String.valueOf(currentDate.getTime()));
		storeDatPropertiesFile();

		long timeDiff = endWhineDate.getTime()-currentDate.getTime();
		String timeDiffString = String.valueOf((timeDiff/1000/60/60/24));
		String[] msgArgs = {
			String.valueOf(cpuCountLic),
			String.valueOf(detectedCPUs),
			timeDiffString
			};
		connection.warnings.add(6115,msgArgs);
		System.out.println(connection.warnings.getLast().getMessage());
		System.err.println(connection.warnings.getLast().getMessage());

		if (diagLic) {
			throw connection.exceptions.getException(6136,
                                                     new String [] {licInfo.toString()});
		}
	}

}
