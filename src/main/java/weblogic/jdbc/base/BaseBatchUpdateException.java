package weblogic.jdbc.base;

import java.sql.BatchUpdateException;
import java.sql.SQLException;

/**
 * Keeps its own chain of next exceptions in firstSQLException and lastSQLException rather than
 * using the chain in SQLException.
 */
public final class BaseBatchUpdateException extends BatchUpdateException {
    private static final String footprint = "$Revision:   3.0.8.0  $";
    SQLException firstSQLException;
    SQLException lastSQLException;
    private int[] updateCounts;
    
    public BaseBatchUpdateException(BaseExceptions e)
    {
        super(e.baseMessages.getMessage(6052, null, false)
        	, "HY000"
        	, 0
        	, null
        );
    }
    
    public BaseBatchUpdateException(SQLException e, int[] counts)
    {
        super(e.getMessage(), e.getSQLState(), e.getErrorCode(), counts);

        updateCounts = counts;
    }


    /**
     * The first exception added becomes what getNextException returns. Each later one is linked
     * onto the previous last one, so the order of adding is kept.
     */
    public void setNextException( SQLException ex )
    {
        if (firstSQLException == null)
        {
            firstSQLException  = ex;
        }

        if (lastSQLException != null)
        {
            lastSQLException.setNextException( ex );
        }

        lastSQLException = ex;
    }

    public void setUpdateCounts(int[] counts)
    {
        updateCounts = counts;
        if (firstSQLException == lastSQLException)
        {
        }
    }


    /**
     * Stays null for instances built from BaseExceptions until setUpdateCounts is called.
     */
    public int[] getUpdateCounts()
    {
        return updateCounts;
    }

    public SQLException getNextException()
    {
        return firstSQLException;
    }

}
