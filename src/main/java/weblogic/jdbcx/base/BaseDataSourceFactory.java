/*
 * JNDI object factory that rebuilds a driver data source from a Reference. getObjectInstance
 * derives a driver name from this factory's own toString and forms the expected data source class
 * name. Only when the reference names that class does it instantiate it reflectively and copy the
 * reference's string contents onto its fields; otherwise it returns null. loadDataSourceAttributes
 * copies the generic attributes first, then calls implLoadProperties for driver-specific ones.
 */
package weblogic.jdbcx.base;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

import weblogic.jdbc.base.BaseClassUtility;

/*
 Factory Class used to pass constructed data source
*/


public class BaseDataSourceFactory implements ObjectFactory {
	private static String footprint =
		"$Revision:   3.15.1.1  $";


   // Pseudo-constructor methods ------------------------------------------

   public Object getObjectInstance (Object ref, Name name
   	, Context ctx, Hashtable ht)
   	throws Exception {

   	BaseDataSource bds = null;
	   // ref must be a Reference; any other object throws ClassCastException here.
	   Reference r = (Reference) ref;
		String driverName;
		String dataSourceClassName;

		driverName = getDriverName ();
		// The package part is lower-cased but the class part keeps its case, so a driver name
		// "Xyz" gives "weblogic.jdbcx.xyz.XyzDataSource".
		dataSourceClassName = "weblogic.jdbcx." + driverName.toLowerCase ()
			+ "." + driverName + "DataSource";

		// A reference for any other class yields null, which the ObjectFactory contract treats as
		// this factory not creating the object.
		if (r.getClassName ().equals (dataSourceClassName)) {
			bds = (BaseDataSource) (Class.forName(dataSourceClassName)
				.newInstance());
			loadDataSourceAttributes (r, bds);
		}
		return bds;
   }


   // Private methods -----------------------------------------------------

	/**
    * Loads the general JDBC Data Source Attributes
    *
    */
	private void loadDataSourceAttributes (Reference r, BaseDataSource bds) {
		String sValue;

		// Each attribute has its own try block. When the reference lacks that address, get returns
		// null, and the NullPointerException is swallowed. The field then keeps its default and
		// the remaining attributes still load.
		try {
			bds.databaseName = (String) r.get("databaseName").getContent ();
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.dataSourceName = (String) r.get("dataSourceName").getContent ();
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.description = (String) r.get("description").getContent ();
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.password = (String) r.get("password").getContent ();
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.portNumber = (String) r.get("portNumber").getContent ();
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.roleName = (String) r.get("roleName").getContent ();
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.serverName = (String) r.get("serverName").getContent ();
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.user = (String) r.get("user").getContent ();
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.spyAttributes = (String) r.get("spyAttributes").getContent ();
		} 
		catch (NullPointerException e1) {
		}

		try {
			// Numeric attributes are parsed from their string content. Non-numeric or null content
			// throws NumberFormatException, which these catches do not handle, so it escapes
			// getObjectInstance.
			bds.loginTimeout = new Integer((String) r.get("loginTimeout")
				.getContent());
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.alternateServers = (String) r.get("alternateServers").getContent ();
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.connectionRetryCount = new Integer((String) r.get("connectionRetryCount")
				.getContent());
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.connectionRetryDelay = new Integer((String) r.get("connectionRetryDelay")
				.getContent());
		} 
		catch (NullPointerException e1) {
		}

		try {
			sValue = (String) r.get("loadBalancing").getContent ();
			// new Boolean(String) is true only for "true" in any letter case; any other text, null
			// included, gives false.
			bds.loadBalancing = new Boolean(sValue);
		} 
		catch (NullPointerException e1) {
		}

		try {
			sValue = (String) r.get("JavaDoubleToString").getContent ();
			bds.JavaDoubleToString = new Boolean (sValue);
		} 
		catch (NullPointerException e1) {
		}

		try {
			sValue = (String) r.get("embedded").getContent ();
			bds.embedded = new Boolean (sValue);
		} 
		catch (NullPointerException e1) {
		}

		try {
			sValue = (String) r.get("batchPerformanceWorkaround").getContent ();
			bds.batchPerformanceWorkaround = new Boolean (sValue);
		} 
		catch (NullPointerException e1) {
		}

		// Pool specific properties
		try {
			bds.maxPooledStatements = new Integer ((String) r.get("maxPooledStatements").getContent ());
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.importStatementPool = (String) r.get ("importStatementPool").getContent ();
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.initialPoolSize = new Integer ((String) r.get("initialPoolSize").getContent ());
		} 
		catch (NullPointerException e1) {}

		try {
			bds.minPoolSize = new Integer ((String) r.get("minPoolSize").getContent ());
		} 
		catch (NullPointerException e1) {}

		try {
			bds.maxPoolSize = new Integer ((String) r.get("maxPoolSize").getContent ());
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.maxIdleTime = new Integer ((String) r.get("maxIdleTime").getContent ());
		} 
		catch (NullPointerException e1) {
		}

		try {
			bds.propertyCycle = new Integer ((String) r.get("propertyCycle").getContent ());
		} 
		catch (NullPointerException e1) {}

		try {
			bds.insensitiveResultSetBufferSize = new Integer ((String) r.get("insensitiveResultSetBufferSize").getContent ());
		} 
		catch (NullPointerException e1) {}

		try {
			bds.extendedOptions = (String) r.get("extendedOptions").getContent ();
		} 
		catch (NullPointerException e1) {}

		try {
			bds.resultsetMetaDataOptions = new Integer ((String) r.get("resultsetMetaDataOptions").getContent ());
		} 
		catch (NullPointerException e1) {}

		try {
			bds.initializationString = (String) r.get("initializationString").getContent ();
		} 
		catch (NullPointerException e1) {}

		try {
			bds.loadLibraryPath = (String) r.get("loadLibraryPath").getContent ();
		} 
		catch (NullPointerException e1) {}

		try {
			bds.workarounds = new Integer ((String) r.get("workarounds").getContent ());
		} 
		catch (NullPointerException e1) {}

		try {
			bds.convertNull = new Integer ((String) r.get("convertNull").getContent ());
		} 
		catch (NullPointerException e1) {}

		try {
			bds.queryTimeout = new Integer ((String) r.get("queryTimeout").getContent ());
		} 
		catch (NullPointerException e1) {}

		try {
			RefAddr ra;

			// CatalogIncludesSynonyms is consulted only when CatalogOptions is absent. Its "false"
			// in any case maps to 0 and any other value maps to 2.
			if ((ra = r.get("CatalogOptions")) != null)
				bds.catalogOptions = new Integer ((String) ra.getContent ());
			else if ((ra = r.get("CatalogIncludesSynonyms")) != null)
				bds.catalogOptions = 
					new Integer (((String) ra.getContent ()).compareToIgnoreCase ("FALSE") == 0
						? 0 : 2);
		} 
		catch (NullPointerException e1) {}

		// Runs after every generic attribute is set, so an override can read or replace them.
		implLoadProperties(r, bds);
	}

	/**
	 * Hook for driver-specific attributes; the base version does nothing.
	 */
	protected void implLoadProperties(Reference r, BaseDataSource bds) {
	} 


	/**
	 * The result decides which reference class getObjectInstance accepts, because the expected
	 * data source class name is built from it.
	 */
	public String getDriverName () {
		return BaseClassUtility.getRootName(this.toString (), 
			"DataSourceFactory");
	}


}
