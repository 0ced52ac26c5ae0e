package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * Parses URLs of the form jdbc:bea:<driver>://host:port;name=value or jdbc:merant:<driver>...,
 * consuming the url field from the left as each part is accepted.
 */
public class BaseURLParserConnectDrivers implements BaseURLParser
{

	private static String footprint ="$Revision:   3.10.1.0  $"; 

	// The name of the driver, e.g. informix, sybase, etc.
	protected String driverName;

	// The URL to parse. We set it equal to the input value, and trim from it until nothing is left.
	protected String url;

	protected BaseConnectionProperties connectProps;


	//----------------------------------------------------------------------------------
	// Returns: true if parsing succeeded; else false
	public boolean
	parse(String driverName, String urlString, BaseConnectionProperties props) throws SQLException
	{
		// A false result means the URL is for another driver, not an error; the SQLException in
		// the signature is never thrown here.
		boolean		ivReturnValue = false;

		this.driverName = driverName;
		this.url = urlString;
		this.connectProps = props;

		// jdbc protocol
		if ("jdbc:".regionMatches(true /* ignoreCase */, 0, url, 0, "jdbc:".length()))
		{
			url = url.substring("jdbc:".length());
		}
		else
		{
			return (false);
		}

		// With null props only the subprotocol is checked, so the call just tests whether this
		// driver accepts the URL.
		if ((parseURLSubProtocol()) && 
			(((props != null) && (parseURLSubname()) && (parseURLProperties())) || (props == null)))
		{
			ivReturnValue = true;
		}

		return (ivReturnValue);
	}

	
	//----------------------------------------------------------------------------------
	// This is defined as protected and final
	// Parse the Sub-Protocol portion of the URL looking for "bea" or "merant" followed by the name of the
	// driver that was passed in. The URL must specify the same driver as the one passed into us.
	//	Returns: true if there is a match; else false
	protected final boolean
	parseURLSubProtocol()
	{
		boolean		ivReturnValue = false;
		final String		ivMerant = "merant";
		final String		ivBea = "bea";

		// Is it the bea or the merant subprotocol?
		if (url.regionMatches(true /* ignoreCase */, 0, ivBea, 0, ivBea.length()))
		{
			// bea subprotocol
			url = url.substring(ivBea.length());

			// Skip the colon that follows the subprotocol
			if (url.startsWith(":"))
			{
				url = url.substring(1);
				ivReturnValue = true;
			}
		}
		else if (url.regionMatches(true /* ignoreCase */, 0, ivMerant, 0, ivMerant.length()))
		{
			// merant subprotocol
			url = url.substring(ivMerant.length());
			
			// Skip the colon that follows the subprotocol
			if (url.startsWith(":"))
			{
				url = url.substring(1);
				ivReturnValue = true;
			}
		}

			
		// Reached with false whenever neither prefix plus colon matched, so driverName is never
		// compared in that case.
		if (ivReturnValue)
		{
			// Match the type of the url to the driver that we are.
			if (url.regionMatches(true /* ignoreCase */, 0, driverName, 0, driverName.length()))
			{
				url = url.substring(driverName.length());
				// Rejects a longer name that merely starts with driverName, e.g. "sybase2" against
				// "sybase".
				if ((url.length() == 0) || (url.charAt(0) == ':') || (url.charAt(0) == ' '))
				{
					ivReturnValue = true;
				}
				else
				{
					// The driver name is only a prefix of another name
					ivReturnValue = false;
				}
			}
			else
			{
				// Attempted to use a different subprotocol other than ourself (type or vendor)
				ivReturnValue = false;
			}
		}
		return (ivReturnValue);
	}
	
	//----------------------------------------------------------------------------------
	// Parse the Subname (e.g. "name:port;property=value")
	// Returns: true is the Subname section is valid
	protected final boolean
	parseURLSubname()
	{
		// Without "//" the subname is optional: the URL may end after the driver name.
		boolean		ivReturnValue = false; // assume false until proven otherwise
		int ivStartOfPort = 0;
		boolean ivNoPort = false;
		boolean ivSemicolonNotFound = false;   // True if we did not find a semicolon
		boolean hasIPv6serverName = false;			
		boolean hasEscapedIPv6serverName = false;

		// Parse out the SubName portion of the Subname part of the URL
		if (url.regionMatches(true /* ignoreCase */, 0, "://", 0, "://".length()))
		{
			// Start parsing after the slashes
		 	url = url.substring("://".length());
		 	
			
			// Verify that we have a valid format:
			// [name][:number][;property=value]
			int semicolonIndex = url.indexOf(";");
			// The index up to which the port may extend: the semicolon, or the end of the URL.
			int portLimit = (semicolonIndex == -1) ? url.length() : semicolonIndex;
			int colonIndex = url.lastIndexOf(":", portLimit);				
			int backSlashIndex = url.lastIndexOf('\\', portLimit);
			boolean possIPv6serverNameEscaped = (backSlashIndex < portLimit) && (backSlashIndex != -1);
			int closingBracketIndex = url.lastIndexOf(']', portLimit);
			
			// ivStartOfPort becomes the index of the colon in front of the port, or -1 if none
			if (url.charAt(0) == '[') {
				// Technically could still be a hostname if UNIX name starts
				// with bracket and port number, but unlikely
				int lengthHostPort = url.indexOf("]:");
				//If lengthHostPort == -1, it has no port.  Otherwise, it has.
				if (lengthHostPort != -1) // has a port
				{
					// Step past the bracket to the colon
					ivStartOfPort = lengthHostPort + 1;
				}
				else 
				{
					// Here ivStartOfPort is -1 unless an escaped name has a colon after its last
					// backslash.
					ivStartOfPort = lengthHostPort;
					if (possIPv6serverNameEscaped) {
						if (colonIndex > backSlashIndex) { //It's a port
							ivStartOfPort = colonIndex;	
						}
					}
				}				
				// No matter the case, it's an IPv6 server name
				hasIPv6serverName = true;
			}
			else
			{
				// A plain host uses its first colon, so "host:1433" puts the port colon at 4.
				ivStartOfPort = url.indexOf(":");
			}
			hasEscapedIPv6serverName = possIPv6serverNameEscaped && (backSlashIndex != -1);
			
			
			// A colon found before any semicolon means there is a port
			if (ivStartOfPort != -1 && (semicolonIndex == -1 || semicolonIndex > ivStartOfPort))
			{
				ivNoPort = false;	             
			}
			else
			{
				// no colon, but maybe a semicolon
				ivStartOfPort = url.indexOf(";");
				if (ivStartOfPort == -1)
				{
					// no colon or semicolon
					ivSemicolonNotFound = true;
					ivNoPort = true;
					// The name extends to the end of the URL
					ivStartOfPort = url.length();
				}
				// Without a colon before any semicolon ivStartOfPort is the semicolon, or the URL
				// length when none exists, so the name ends there.
				ivNoPort = true;
			}  
			

			// name:port;property=value
			if (ivStartOfPort > 0)
			{
				String ivPortNumber, escapedServerName = null, serverName=null, tempServerName = null;
				
				// Found our <subname> (includes server name and maybe port)
				if (connectProps != null)
					{
					tempServerName = url.substring(0, ivStartOfPort);
					serverName = tempServerName;
					if (hasIPv6serverName) {
						//It is of the form [<IPv6 address>]:<port>
						//Parse out the IPv6serverName only. 
						if (hasEscapedIPv6serverName) {
							// Keeps the text inside the brackets and appends everything from the
							// last backslash onward.
							serverName = tempServerName.substring(1, closingBracketIndex);
							escapedServerName = serverName;
							
							serverName = escapedServerName.concat(tempServerName.substring(backSlashIndex));
						}
						else {
							// Strips the surrounding brackets, e.g. "[::1]" becomes "::1".
							serverName = serverName.substring(1, serverName.length() -1);
						}
					}
					connectProps.put("serverName", serverName);		
				}


				// What we have left is <port>;<property=value> or ""
				// or what we have left is <property=value> or "";
				
				if (ivSemicolonNotFound)
				{
					url = "";
				}
				else 
				{
					 // Skips the colon or semicolon that ended the server name.
					 url = url.substring(ivStartOfPort + 1);
				}
				
				
				if (!ivNoPort)
				{
					// jdbc://[<IPv6 address>]:<port>
					// jdbc://<host>:<port>
					int separatorIndex = url.indexOf(";");
					ivPortNumber = null;
					// A port directly followed by ";" (empty port) leaves ivPortNumber null, so
					// parsing fails.
					if (separatorIndex == -1)
					{
						// No more properties - all we have left is the port 
						ivPortNumber = url;
					}
					else if (separatorIndex > 0) // We are at the beginning of the property list
					{
						ivPortNumber = url.substring(0, separatorIndex);
					}

					if (ivPortNumber != null)
					{
						// Make sure port is numeric
						boolean validPort = true;
						
						try {
							// Only checks that the port is an int; its range is not checked, and
							// it is stored as the original string.
							Integer.parseInt(ivPortNumber);
						} catch (NumberFormatException e)
						{
							validPort = false;
						}
						
						if (validPort) {
							ivReturnValue = true;
							if (connectProps != null)
								connectProps.put("portNumber", ivPortNumber);
							
							// Now, save what we have left of the URL: <property=value>
							if (separatorIndex != -1)
							{
								url = url.substring(separatorIndex + 1);
							}
							else
							{
								url = "";
							}
						}
					}
				}
				else
				{
					ivReturnValue = true;
				}
			}
		}
		else
		{
			if (url.startsWith(":"))
			{
				url = url.substring(1);
				ivReturnValue = true;
			}
			else
			{
				// No subname defined
				ivReturnValue = true;
			}
		}

		return (ivReturnValue);
		}


	//----------------------------------------------------------------------------------
	// Parse the Property section of the Subname (e.g. name:port;property=value)
	// The input is expected to be of the form "prop1=val1;prop2=val2;..."
	// Note that valN may be enclosed in parenthesis. This is used by vendors to encapsulate weird
	// characters. It is parsed out later (per-vendor)
	// Returns: true if processing succeeded; else false
	protected boolean
	parseURLProperties()
	{
		boolean	ivReturnValue = true;
		String ivPropertyName;
		String ivPropertyValue;

		// name:port;property=value[;property=value]
		if (url.length() > 0)
		{
			// Process each name=value pair as long as the previous one was valid. This code ignores excess whitespace.
			while ((url.length() > 0) && (ivReturnValue))
			{
				// Each pair must set this to true again, so the first bad pair stops the loop and
				// fails the parse.
				ivReturnValue = false;

				// skip multiple tabs, spaces, and semicolon chars
				int ivIndex = 0;

				for (ivIndex = 0; ivIndex < url.length(); ivIndex++)
				{
					char ivChar = url.charAt(ivIndex);

					if ((ivChar == ';') || (Character.isWhitespace(ivChar)))
					{
						// keep going
					}
					else
					{
						// we've exhausted whitespace chars to skip over
						break;
					}
				}
				url = url.substring(ivIndex);
				// Separators alone at the end leave nothing to parse
				if (url.length() == 0)
					ivReturnValue = true;

				int separatorIndex = 0;
				separatorIndex = url.indexOf("=");
				// A pair with no name or no "=" ends the loop with false; trailing separators
				// alone end it with true.
				if (separatorIndex > 0)
				{
					// NOTE: A pair without a name (or without "=") ends parsing with a failure.
					// Note that we trim white space
					ivPropertyName = url.substring(0, separatorIndex);
					url = url.substring(separatorIndex + 1).trim();

					if (url.length() > 0)
					{
						// Found a property
						// Property values can be enclosed in parenthesis
						int valueSeparatorIndex = -1;
						ivPropertyValue = null;

						// A parenthesised value runs to its matching ")" and may contain
						// semicolons, e.g. "(a;b);c=d" gives "(a;b)".
						if (url.charAt(0) == '(')
						{
							// found property value enclosed in parens
							int openParensFound = 0;
							int closeParensFound = 0;

							for (int i = 0;; i++)
							{
								if (i >= url.length())
								{
									// unbalanced parens, give up
									return (false); // special error case
								}

								char ivChar = url.charAt(i);

								if (ivChar == '(')
								{
									openParensFound++;
								}
								else if (ivChar == ')')
								{
									closeParensFound++;
								}
								// done?
								if (closeParensFound >= openParensFound)
								{
									// The separator is searched for from the closing parenthesis,
									// so text after ")" but before ";" stays in the value.
									valueSeparatorIndex = url.indexOf(';', i);
									break;
								}
							}
						}
						else
						{
							// find semicolon separator. Otherwise we move to the end
							valueSeparatorIndex = url.indexOf(';');
						}

						if (valueSeparatorIndex == -1)
						{
							ivPropertyValue = url;
							// Done processing URL
							url = "";
							ivReturnValue = true;
						}
						else if (valueSeparatorIndex > 0)
						{
							// continue processing
							ivPropertyValue = url.substring(0, valueSeparatorIndex);
							url = url.substring(valueSeparatorIndex + 1);
							ivReturnValue = true;
						}
						else if (valueSeparatorIndex == 0) // should only be the first character
						{
							// skip over the semicolon char
							url = url.substring(1);
							ivReturnValue = true;
							ivPropertyValue = null;
						}
					
						// Later duplicates of a property name are put again, so the last value
						// wins.
						if (ivPropertyValue != null)
						{
							if (connectProps != null)
								connectProps.put(ivPropertyName, ivPropertyValue);
						}
					}
					else
					{
						// An empty value is skipped
						ivReturnValue = true;
					}
				}
			}
		}
		return (ivReturnValue);
	}
}
