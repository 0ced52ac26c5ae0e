/*
 * Wraps a driver Statement so that JDBC and extension calls are forwarded to the real statement in
 * realStatement, while the owning BaseConnectionWrapper tracks its lifetime. Most forwarding
 * methods share one shape. A null realStatement, set by close or doClose, surfaces as a
 * NullPointerException and is turned into the connection's closed-statement exception. Any
 * SQLException whose SQLState class is 08 is reported to the connection's pooledConnection and
 * then rethrown. Result sets produced here are wrapped in BaseResultSetWrapper together with this
 * statement and the connection wrapper. close holds the connection wrapper's monitor while it
 * detaches the statement from the connection's dependents.
 */
package weblogic.jdbcx.base;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import weblogic.jdbc.extensions.ExtStatement;

/**
 * BaseDependent exposes the driver object through realObject and retires the wrapper through
 * doClose. doClose only drops the reference; unlike close, it neither closes the driver statement
 * nor touches the dependents list.
 */
public class BaseStatementWrapper implements Statement, BaseDependent, ExtStatement
{
    private static String footprint = "$Revision:   3.5.1.0  $";

    // Set to null once the statement is closed.
    protected Statement realStatement;

    /**
     * Owner of this wrapper. It supplies the exceptions table for closedException, the
     * pooledConnection that is told about class-08 errors, and the monitor taken by close. It is
     * also passed to each result-set wrapper created here and returned by getConnection.
     */
    protected BaseConnectionWrapper connectionWrapper;

    /**
     * Called by the garbage collector. Both close and doClose set realStatement to null, so
     * reaching the notify call means neither ran before the wrapper became unreachable.
     */
    protected void finalize() throws Throwable
    {
        // Tell the connection that a statement that was never closed is being collected.
        if (realStatement != null)
            connectionWrapper.notifyStatementGarbage();
        // Object.finalize still runs after the notification. If notifyStatementGarbage throws,
        // this line is skipped and the finalizer ignores the exception.
        super.finalize();
    }

    /* BaseDependent methods */

    public Object realObject() { return realStatement; }

    // doClose() is called when this object is no longer in use
    public void doClose() { realStatement=null;}

    /* end of BaseDependent methods */

    BaseStatementWrapper(BaseConnectionWrapper connectionWrapper,
        Statement realStatement)
    {
        // The constructor is package-private, so only classes in weblogic.jdbcx.base create
        // wrappers. It stores both references unchecked, so a null realStatement makes the wrapper
        // act as closed from the start.
        super();
        this.connectionWrapper = connectionWrapper;
        this.realStatement = realStatement;
    }

    public ResultSet executeQuery(String sql)
        throws SQLException
    {
        try {
            ResultSet resultSet = realStatement.executeQuery(sql);
            // The driver result set is handed out inside a BaseResultSetWrapper tied to this
            // statement and the connection wrapper, never as the raw driver object.
            return new BaseResultSetWrapper(this, resultSet, connectionWrapper);
        } catch (NullPointerException npe) {
            // realStatement is null only after close or doClose, and the dereference above then
            // throws. Any other NullPointerException raised inside the driver call is mapped the
            // same way.
            throw closedException();
        } catch (SQLException e) {
            // SQLState class 08 is the standard connection-exception class. For example, 08S01 is
            // reported, while 42000 or a null state is only rethrown. Nothing is reported when
            // pooledConnection is null. The null check on the state matters: an exception thrown
            // inside this handler would not be caught by the NullPointerException handler beside
            // it.
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            // The driver's exception is rethrown unchanged whether or not it was reported, so
            // callers see its original message and state.
            throw e;
        }
    }

    /**
     * Returns the driver's row count untouched. No wrapping is needed because the result is a
     * primitive.
     */
    public int executeUpdate(String sql)
        throws SQLException
    {
        try {
            return realStatement.executeUpdate(sql);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * The boolean says whether the first result is a result set. Fetching it through this
     * wrapper's getResultSet keeps it wrapped.
     */
    public boolean execute(String sql)
        throws SQLException
    {
        try {
            return realStatement.execute(sql);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * Closing twice is quiet: the second call dereferences a null realStatement and the
     * NullPointerException is swallowed, rather than raising the closed exception the other
     * methods throw.
     */
    public void close()
        throws SQLException
    {
        try {
            // sync to prevent contention
            synchronized(connectionWrapper)
            {
                // The driver statement is closed first. If that throws an SQLException, the next
                // two steps are skipped, leaving the wrapper registered with its connection and
                // realStatement still set, so a later close can try again.
                realStatement.close();
                // Detaching from the dependents and clearing realStatement happen under the same
                // lock. Other code synchronizing on the connection wrapper therefore never sees
                // the statement as closed yet still listed.
                connectionWrapper.removeFromDependents(this);
                // Clearing the reference last sends every later call down the NullPointerException
                // path, and finalize will no longer report this wrapper.
                realStatement = null;
            }
        } catch(NullPointerException e) {
            // Already closed.
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public int getMaxFieldSize()
        throws SQLException
    {
        try {
            return realStatement.getMaxFieldSize();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * The limit is forwarded as given. JDBC specifies an SQLException from the driver for a
     * negative value, which passes through the class-08 check and is rethrown.
     */
    public void setMaxFieldSize(int max)
        throws SQLException
    {
        try {
            realStatement.setMaxFieldSize(max);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public int getMaxRows()
        throws SQLException
    {
        try {
            return realStatement.getMaxRows();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * Settings made through the wrapper live on the driver statement, so they go away with it once
     * close clears realStatement.
     */
    public void setMaxRows(int max)
        throws SQLException
    {
        try {
            realStatement.setMaxRows(max);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public void setEscapeProcessing(boolean enable)
        throws SQLException
    {
        try {
            realStatement.setEscapeProcessing(enable);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public int getQueryTimeout()
        throws SQLException
    {
        try {
            return realStatement.getQueryTimeout();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * Seconds are forwarded unchanged. Under JDBC zero means no limit, and a timeout that fires
     * surfaces from the execute methods, not from here.
     */
    public void setQueryTimeout(int seconds)
        throws SQLException
    {
        try {
            realStatement.setQueryTimeout(seconds);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * Unlike the setters, cancel on a closed statement does nothing, so a cancel that loses a race
     * with close raises no error.
     */
    public void cancel()
        throws SQLException
    {
        try {
            realStatement.cancel();
        } catch(NullPointerException e) {
            // Already closed.
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * The warning chain is returned as the driver built it, without wrapping. Under JDBC it is
     * null when there are no warnings.
     */
    public SQLWarning getWarnings()
        throws SQLException
    {
        try {
            return realStatement.getWarnings();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public void clearWarnings()
        throws SQLException
    {
        try {
            realStatement.clearWarnings();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public void setCursorName(String name)
        throws SQLException
    {
        try {
            realStatement.setCursorName(name);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public ResultSet getResultSet()
        throws SQLException
    {
        try {
           ResultSet resultSet = realStatement.getResultSet();
           BaseResultSetWrapper wrapper = null;
           // A null from the driver, meaning the current result is an update count or there are no
           // more results, is returned as null rather than wrapped. Each call creates a new
           // wrapper around whatever the driver returns.
           if (resultSet != null) {
              wrapper = new BaseResultSetWrapper(this, resultSet, connectionWrapper);
           }
           return wrapper;
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * Under JDBC this is -1 when the current result is a result set or there are none left. A
     * caller walking multiple results loops until getMoreResults is false and this returns -1.
     */
    public int getUpdateCount()
        throws SQLException
    {
        try {
            return realStatement.getUpdateCount();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * By JDBC default, advancing closes the driver's current result set, so a wrapper returned
     * earlier by getResultSet then sits over a closed driver result set.
     */
    public boolean getMoreResults()
        throws SQLException
    {
        try {
            return realStatement.getMoreResults();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public void setFetchDirection(int direction)
        throws SQLException
    {
        try {
            realStatement.setFetchDirection(direction);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public int getFetchDirection()
        throws SQLException
    {
        try {
            return realStatement.getFetchDirection();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * The size is only a hint and is forwarded unchanged. JDBC treats zero as letting the driver
     * choose.
     */
    public void setFetchSize(int rows)
        throws SQLException
    {
        try {
            realStatement.setFetchSize(rows);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public int getFetchSize()
        throws SQLException
    {
        try {
            return realStatement.getFetchSize();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public int getResultSetConcurrency()
        throws SQLException
    {
        try {
            return realStatement.getResultSetConcurrency();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public int getResultSetType()
        throws SQLException
    {
        try {
            return realStatement.getResultSetType();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * Batched SQL accumulates on the driver statement, so addBatch, clearBatch and executeBatch
     * all work on the same realStatement. After close the batch is gone with it.
     */
    public void addBatch(String sql)
        throws SQLException
    {
        try {
            realStatement.addBatch(sql);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public void clearBatch()
        throws SQLException
    {
        try {
            realStatement.clearBatch();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * The per-command counts come straight from the driver. JDBC reports a failing batch as
     * BatchUpdateException, which is an SQLException, so it gets the same class-08 check before
     * being rethrown unchanged.
     */
    public int[] executeBatch()
        throws SQLException
    {
        try {
            return realStatement.executeBatch();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * Returns the connection wrapper, not the driver connection. It does not consult
     * realStatement, so it answers the same after close.
     */
    public Connection getConnection()
        throws SQLException
    {
        try {
            return connectionWrapper;
        } catch (NullPointerException e) {
            throw closedException();
        }
    }

    /**
     * Returns the exception rather than throwing it, so call sites write throw closedException()
     * and the compiler treats the catch branch as ending. The exception comes from the connection
     * wrapper's exceptions table under code 6009.
     */
    protected SQLException closedException()
    {
        return connectionWrapper.exceptions.getException(6009);
    }

    /**
     * current is one of JDBC's CLOSE_CURRENT_RESULT, KEEP_CURRENT_RESULT or CLOSE_ALL_RESULTS. It
     * decides whether result sets wrapped earlier stay usable on the driver side.
     */
    public boolean getMoreResults(int current)throws SQLException
    {
        try {
            return realStatement.getMoreResults(current);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
        }

    public  java.sql.ResultSet getGeneratedKeys ()throws SQLException
    {
        try {
            ResultSet generatedKeys= realStatement.getGeneratedKeys();
            // The keys result set is wrapped with this statement as parent, the same way
            // executeQuery wraps its result.
            return  new BaseResultSetWrapper(this, generatedKeys, connectionWrapper);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public int executeUpdate(String sql, int autoGeneratedKeys ) throws SQLException
    {
    	try {
    		return realStatement.executeUpdate(sql, autoGeneratedKeys);
    	} catch (NullPointerException e) {
    		throw closedException();
    	} catch (SQLException e) {
    		if (connectionWrapper.pooledConnection != null
    				&& e.getSQLState() != null
    				&& e.getSQLState().startsWith("08"))
    			connectionWrapper.pooledConnection.connectionErrorOccurred(e);
    		throw e;
    	}
    }

    /**
     * The column indexes select the generated-key columns, and the array is passed to the driver
     * as given.
     */
    public int executeUpdate(String sql, int[] cols ) throws SQLException
    {
    	try {
    		return realStatement.executeUpdate(sql, cols);
    	} catch (NullPointerException e) {
    		throw closedException();
    	} catch (SQLException e) {
    		if (connectionWrapper.pooledConnection != null
    				&& e.getSQLState() != null
    				&& e.getSQLState().startsWith("08"))
    			connectionWrapper.pooledConnection.connectionErrorOccurred(e);
    		throw e;
    	}
    }

    public int executeUpdate(String sql, String[] colnames ) throws SQLException
    {
    	try {
    		return realStatement.executeUpdate(sql, colnames);
    	} catch (NullPointerException e) {
    		throw closedException();
    	} catch (SQLException e) {
    		if (connectionWrapper.pooledConnection != null
    				&& e.getSQLState() != null
    				&& e.getSQLState().startsWith("08"))
    			connectionWrapper.pooledConnection.connectionErrorOccurred(e);
    		throw e;
    	}
    }


    /**
     * These execute overloads mirror the three executeUpdate ones. Instead of a count, they return
     * whether the first result is a result set.
     */
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
    {
    	try {
    		return realStatement.execute(sql, autoGeneratedKeys);
    	} catch (NullPointerException e) {
    		throw closedException();
    	} catch (SQLException e) {
    		if (connectionWrapper.pooledConnection != null
    				&& e.getSQLState() != null
    				&& e.getSQLState().startsWith("08"))
    			connectionWrapper.pooledConnection.connectionErrorOccurred(e);
    		throw e;
    	}
    }

    public boolean execute(String sql, int[] cols ) throws SQLException
    {
    	try {
    		return realStatement.execute(sql, cols);
    	} catch (NullPointerException e) {
    		throw closedException();
    	} catch (SQLException e) {
    		if (connectionWrapper.pooledConnection != null
    				&& e.getSQLState() != null
    				&& e.getSQLState().startsWith("08"))
    			connectionWrapper.pooledConnection.connectionErrorOccurred(e);
    		throw e;
    	}
    }

    public boolean execute(String sql, String[] colnames ) throws SQLException
    {
    	try {
    		return realStatement.execute(sql, colnames);
    	} catch (NullPointerException e) {
    		throw closedException();
    	} catch (SQLException e) {
    		if (connectionWrapper.pooledConnection != null
    				&& e.getSQLState() != null
    				&& e.getSQLState().startsWith("08"))
    			connectionWrapper.pooledConnection.connectionErrorOccurred(e);
    		throw e;
    	}
    }

    public int getResultSetHoldability() throws SQLException
    {
        try {
            return realStatement.getResultSetHoldability();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * A closed statement reports true rather than throwing, as BaseConnectionWrapper.isClosed does.
     */
    public boolean isClosed() throws SQLException
    {
        try {
            // While the wrapper is open, the driver's answer is returned. A driver statement that
            // closed on its own, for example through closeOnCompletion, therefore also reads as
            // closed.
            return realStatement.isClosed();
        } catch (NullPointerException e) {
            return true;
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * Only a hint to the driver's statement pool. In this wrapper it changes nothing but the
     * driver statement's flag.
     */
    public void setPoolable(boolean poolable) throws SQLException
    {
        try {
            realStatement.setPoolable(poolable);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public boolean isPoolable() throws SQLException
    {
        try {
            return realStatement.isPoolable();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public void closeOnCompletion() throws SQLException
    {
        try {
            // If the driver later closes the statement itself, realStatement stays non-null and
            // the wrapper stays among the connection's dependents. Later calls then get the
            // driver's own SQLException instead of closedException.
            realStatement.closeOnCompletion();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public boolean isCloseOnCompletion() throws SQLException
    {
        try {
            return realStatement.isCloseOnCompletion();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * This wrapper answers for the interfaces it implements; other interfaces are asked of the
     * real statement.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Checked before realStatement is touched. Asking for Statement, ExtStatement or
        // BaseDependent therefore returns this wrapper even after close; for example,
        // unwrap(ExtStatement.class) yields this object, never the driver statement.
        if (iface.isInstance(this))
            return iface.cast(this);
        try {
            // Other interfaces go to the driver statement. What it returns is a driver object, so
            // later calls on it skip this wrapper's closed and class-08 handling.
            return realStatement.unwrap(iface);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        try {
            // The || short-circuits, so a match on this wrapper answers true without touching
            // realStatement. Only a non-matching interface on a closed wrapper throws the closed
            // exception.
            return iface.isInstance(this) || realStatement.isWrapperFor(iface);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08"))
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            throw e;
        }
    }

    // Begin extension interfaces

    /* inherit doc */
    public void setLongDataCacheSize(int longDataCacheSize) throws java.sql.SQLException {
        // The extension calls assume the real statement is an ExtStatement (a BaseStatement, or a
        // BasePreparedStatementPoolable when statements are pooled). Any other Statement fails
        // with ClassCastException, which is not mapped.
        try {
            ((ExtStatement)realStatement).setLongDataCacheSize(longDataCacheSize);
        }
        catch (NullPointerException e) {
            // A closed wrapper still ends up here: casting null to ExtStatement succeeds, and it
            // is the following call on null that throws.
            throw closedException();
        }
        catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08")) {
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
            }
            throw e;
        }
    }

    /* inherit doc */
    public int getLongDataCacheSize() throws java.sql.SQLException {
        try {
            // Reads the value from the driver-side ExtStatement. While the same real statement is
            // held, it returns what setLongDataCacheSize stored there.
            return ((ExtStatement)realStatement).getLongDataCacheSize();
        }
        catch (NullPointerException e) {
            throw closedException();
        }
        catch (SQLException e) {
            if (connectionWrapper.pooledConnection != null &&
                e.getSQLState() != null &&
                e.getSQLState().startsWith("08")) {
                connectionWrapper.pooledConnection.connectionErrorOccurred(e);
                }
            throw e;
        }
    }

    // End extension interfaces

}
