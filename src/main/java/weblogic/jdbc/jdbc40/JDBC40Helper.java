/*
 * Turns integer reason codes for failed client-info properties into the standard ClientInfoStatus
 * values and builds a SQLClientInfoException from them. getSQLClientException walks the caller's
 * property-to-code map and converts each code through getClientInfoStatus.
 */
package weblogic.jdbc.jdbc40;

import java.sql.ClientInfoStatus;
import java.sql.SQLClientInfoException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Provides helper utilities for JDBC 4.0 only methods.
 */
public class JDBC40Helper
{

    public static final int CLIENTINFO_REASON_UNKNOWN = 0;

    public static final int CLIENTINFO_REASON_UNKNOWN_PROPERTY = 1;

    public static final int CLIENTINFO_REASON_VALUE_INVALID = 2;

    public static final int CLIENTINFO_REASON_VALUE_TRUNCATED = 3;

    public static SQLClientInfoException getSQLClientException(String message, Map failureCodes)
    {
        // Each key must be a String and each value an Integer. Any other type throws
        // ClassCastException, and a null value throws NullPointerException at intValue.
        HashMap ciStatusCodes = new HashMap(failureCodes.size());
        Iterator iter = failureCodes.keySet().iterator();
        String prop;
        while (iter.hasNext()) {
            prop = (String) iter.next();
            ciStatusCodes.put(prop, getClientInfoStatus(((Integer) failureCodes.get(prop)).intValue()));
        }
        return new SQLClientInfoException(message, ciStatusCodes);
    }

    public static ClientInfoStatus getClientInfoStatus(int reason)
    {
        switch (reason)
        {
            case CLIENTINFO_REASON_UNKNOWN_PROPERTY :
                return ClientInfoStatus.REASON_UNKNOWN_PROPERTY;
            case CLIENTINFO_REASON_VALUE_INVALID :
                return ClientInfoStatus.REASON_VALUE_INVALID;
            case CLIENTINFO_REASON_VALUE_TRUNCATED :
                return ClientInfoStatus.REASON_VALUE_TRUNCATED;
            // Codes outside 1 to 3 land here, including 0 and negative numbers; for example, 5
            // yields REASON_UNKNOWN.
            default :
                return ClientInfoStatus.REASON_UNKNOWN;
        }
    }
}
