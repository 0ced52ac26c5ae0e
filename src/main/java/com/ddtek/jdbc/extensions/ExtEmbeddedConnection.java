package com.ddtek.jdbc.extensions;

import java.sql.SQLException;

/**
 * A connection that an embedding application can unlock with its key.
 */
public interface ExtEmbeddedConnection
{
	/**
	 * Interface fields are implicitly public, static and final; these modifiers add nothing.
	 */
	static final String footprint = "$Revision:   1.0  $";

	/**
	 * @return true if the connection is unlocked, false if it is still locked
	 */
	boolean unlock(String key) throws SQLException;
}
