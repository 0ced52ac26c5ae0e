package weblogic.jdbc.extensions;

import java.sql.SQLException;

/**
 * Extensions for java.sql.Statements.
 */
public interface ExtStatement
{
	/**
	 * The value holds only for one statement and overrides the default cache size for that
	 * statement.
	 */
	static final String footprint = "$Revision:   1.0.3.0  $";
			
	/**
	 * Set the maximum allowed cache size for Image data blocks (images and binary streams)
	 * or Text data blocks (character streams) for this statement. This value overrides the
	 * default cache size for this statement. The specific effect of this method is vendor
	 * defined.
	 * 
	 * @param size The cache size in bytes - one MB = 1048576 bytes
	 * @exception SQLException              Thrown on database access error
	 */
	void setLongDataCacheSize(int size) throws SQLException;

	/** 
	 * Retrieve the current cache size for long data blocks
	 * for this statement.
	 * 
	 * @return The cache size in bytes
	 * @exception SQLException              Thrown on database access error
	 */
	int getLongDataCacheSize() throws SQLException;
}
