package weblogic.jdbc.base;

/**
 * Client-side insensitive scrolling with all rows kept in memory, chosen by a negative
 * insensitiveResultSetBufferSize.
 */
public class BaseImplResultSetClientSideInsensitiveMemory extends BaseImplResultSetClientSideInsensitive {
    /**
     *  Identify the object with a unique version identifier.
     */
    private static String footprint = "$Revision:   1.0  $";

    public BaseImplResultSetClientSideInsensitiveMemory() {
	// Passes -1, the negative buffer size under which every row stays in memory.
	super(-1, null);
    }
} // class
