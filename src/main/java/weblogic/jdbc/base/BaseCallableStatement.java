/*
 * Implements JDBC callable statements on top of the inherited prepared-statement machinery, adding
 * out-parameter registration, out-parameter reads by index or by name, and setters for named input
 * parameters. Registration stores a typed BaseParameter in currentParameters under mode 2, marked
 * out. Each getter checks that the statement is open and fetches the parameter through
 * getAndValidateOutParameter, which pulls out values from implStatement and drains pending results
 * if they are not there yet. The getter then records the parameter's null flag in lastGetWasNull,
 * which wasNull reports, and converts the value. Named setters funnel into setObjectInternal,
 * which raises currentParameters.newParameterBindings whenever a parameter's SQL type changes, and
 * most public methods hold the inherited synchronizer lock.
 */
package weblogic.jdbc.base;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
 * Final class, so no subclass can override the lock-then-check pattern that every getter and
 * setter here repeats.
 */
public final class BaseCallableStatement
	extends BasePreparedStatement
	implements CallableStatement
{

	private static String footprint = "$Revision:   3.22.1.0  $";

	/**
	 * Shared between the getters and wasNull: each getter that reads a parameter overwrites it
	 * with that parameter's null flag before converting the value, so a getter whose conversion
	 * then throws still leaves the new flag in place.
	 */
	boolean		lastGetWasNull = false;

	public BaseCallableStatement(BaseConnection conn,String sql, 
								 int resultSetType, int resultSetConcurrency) 
        throws SQLException
	{
		// A callable statement always passes false and two nulls for the parent's extra
		// constructor arguments; only the SQL text, result set type and concurrency vary per
		// caller.
		super(conn,sql,resultSetType,resultSetConcurrency,false,null,null);

	}
	public int[] executeBatch() throws SQLException
	{
		// Batched execution returns only update counts and offers no point at which out values
		// could be read, so any registered out parameter makes the batch fail with 6092 before
		// anything is sent.
		if (currentParameters.anyOutputParamsRegistered())
		{
			throw exceptions.getException(6092);
		}

		return super.executeBatch();
	}

	/**
	 * Clears the current parameter values immediately.
	 * <P>In general, parameter values remain in force for repeated used of a
	 * Statement.  Setting a parameter value automatically clears its
	 * previous value.  However, in some cases, it is useful to immediately 
	 * release the resources used by the current parameter values; this can
	 * be done by calling clearParameters.
	 * @exception SQLException thrown on failure
	 */
	public void clearParameters() throws SQLException
	{
		// Both clears run under one lock so that no concurrent execute sees out parameters gone
		// while inputs remain.
		synchronized (synchronizer) 
		{
			// Output state is dropped before the parent clears the input values, so the parent's
			// step never sees stale output entries.
			currentParameters.clearOutput(true); // get rid of any output params
			super.clearParameters();		
		}
	}

	void preImplExecute() throws SQLException 
	{
		// Runs before the parent's own pre-execute step, so out values from a previous run are
		// reset before new data can arrive and cannot be returned by a later getter.
		currentParameters.clearOutput(false); /* make sure all output
											     parameters are reinitialized */
		super.preImplExecute();
	}

	/**
	 * Get the value of a JDBC ARRAY parameter as an Array in
	 * the Java programming language.
	 * @param i the first parameter is 1, the second is 2, ...
	 * @return an Array object in the Java programming language
	 * @exception SQLException thrown on failure
	 */
	public Array      getArray(int i) throws SQLException
	{
		synchronized (synchronizer)
		{
			// Each getter that reads a parameter itself rejects a closed statement, or one whose
			// connection no longer has an implementation object, with 6009 before any lookup takes
			// place.
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}


			// This call may contact the server or skip pending results to obtain the value; see
			// getAndValidateOutParameter below.
			BaseParameter param = getAndValidateOutParameter(i);
			
			// The null flag is stored before conversion, so wasNull describes this read even when
			// the converted value is a Java default such as 0 or false.
			lastGetWasNull = param.isNull();

			// The registered SQL type and this statement are handed to the parameter, which builds
			// the Array from them.
			return param.getArray(param.sqlType,this);
		}
	}

	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			// No scale is passed here, so the scale of the stored value is kept, whereas the
			// deprecated overload below imposes one.
			return param.getBigDecimal(exceptions);
		}

	}

	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			// The caller's scale is applied during conversion instead of any scale given at
			// registration.
			return param.getBigDecimal(scale,exceptions);
		}
	}

	public Blob       getBlob(int parameterIndex) throws SQLException
	{

		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);

			// Accepts BLOB always, and accepts LONGVARBINARY only when the connection
			// implementation's enableXlobOnLongVarX returns true. For example, a parameter
			// registered as VARBINARY fails with 6008 here before lastGetWasNull is touched, so
			// wasNull still reports the previous read.
			if (param.sqlType != Types.BLOB && 
				(param.sqlType != Types.LONGVARBINARY || !connection.implConnection.enableXlobOnLongVarX()) )
			{
				throw exceptions.getException(6008);
			}

			
			lastGetWasNull = param.isNull();

			return param.getBlob(connection,exceptions);
		}
	
	}

	public boolean    getBoolean(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			return param.getBoolean(exceptions);
		}
	}

	public byte       getByte(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{	
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			return param.getByte(exceptions);
		}
	}

	public byte[]     getBytes(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			// The parameter's own transliterator is passed along, so any character-to-byte
			// conversion uses the encoding tied to that parameter; -1 is passed as the same
			// argument that getString passes.
			return param.getBytes(-1,param.getTransliterator(),exceptions);
		}
	}


	public Clob       getClob(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);

			// Accepts CLOB and the numeric type -10 unconditionally, and accepts LONGVARCHAR only
			// when enableXlobOnLongVarX returns true; any other registered type fails with 6008
			// before the null flag is updated.
			if (param.sqlType != Types.CLOB && param.sqlType != -10 && 
				(param.sqlType != Types.LONGVARCHAR  || !connection.implConnection.enableXlobOnLongVarX() ) )
			{
				throw exceptions.getException(6008);
			}

			
			lastGetWasNull = param.isNull();

			return param.getClob(connection,exceptions);
		}
	}

	public Date       getDate(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			return param.getDate(exceptions);
		}
	}

	public Date       getDate(int parameterIndex, Calendar cal) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			return param.getDate(cal,exceptions);
		}
	}

	public double     getDouble(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			return param.getDouble(exceptions);
		}
	}

	public float      getFloat(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			return param.getFloat(exceptions);
		}
	}

	public int        getInt(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			// The int getter delegates to the parameter's getInteger.
			return param.getInteger(exceptions);
		}
	}

	public long       getLong(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			return param.getLong(exceptions);
		}
	}

	public Object     getObject(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			// A null value returns null at once, so no type mapping or conversion runs on an empty
			// parameter.
			if (lastGetWasNull)
			{
				return null;
			}
			else
			{
				// The Java object type is derived from the SQL type stored with the parameter, so
				// the class of the returned object follows the registered type, not the Java type
				// of any input value.
				int  javatype = BaseData.mapJDBCTypeToJavaObjectType(param.sqlType);
				return param.getObject(javatype,
									   -1,connection,exceptions);
			}			
		}
	}

	public Object     getObject(int parameterIndex, Map map) throws SQLException
	{
		synchronized (synchronizer)
		{
			// The type map is ignored, so this returns exactly what getObject(int) returns; the
			// nested lock is reentrant, so the inner call does not block.
			return getObject(parameterIndex);
		}
	}

	public Ref        getRef(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			// Always throws 6003 with the method name as its argument; no state check or lookup
			// happens, and lastGetWasNull is left unchanged.
			String args[] = {"CallableStatement.getRef"};
			throw exceptions.getException(6003,args);
		}
	}

	public short      getShort(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			return param.getShort(exceptions);
		}
	}

	public String     getString(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			return param.getString(-1,exceptions);
		}
	}

	public Time       getTime(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			return param.getTime(exceptions);
		}
	}

	public Time     getTime(int parameterIndex, Calendar cal) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			return param.getTime(cal,exceptions);
		}
	}


	public Timestamp  getTimestamp(int parameterIndex) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			// The check must come first because the result is unwrapped through a second
			// getTimestamp call on the object that param.getTimestamp returns.
			if (lastGetWasNull)
			{
				return null;
			}
			else
			{
				return (param.getTimestamp(exceptions).getTimestamp());
			}
		}
	}

	public  Timestamp  getTimestamp(int parameterIndex, Calendar cal) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			BaseParameter param = getAndValidateOutParameter(parameterIndex);
			
			lastGetWasNull = param.isNull();

			if (lastGetWasNull)
			{
				return null;
			}
			else
			{
				// The calendar goes into the conversion step, and the resulting wrapper is then
				// unwrapped to a plain Timestamp.
				return (param.getTimestamp(cal,exceptions).getTimestamp());
			}
		}
	}

	public void       registerOutParameter(int parameterIndex, int sqlType) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			// The SQL type is validated before any parameter object is built, so an invalid type
			// leaves the existing registration untouched.
			validateSqlType(sqlType);

			// A scale of -1 is the same "no scale" value that setObjectInternal tests for, so
			// registering without a scale leaves the value's own scale in effect.
			BaseParameter pb = new BaseParameter(sqlType,0,null,-1,connection);

			// Stored in mode 2, the out mode that getAndValidateOutParameter later asks for when
			// it looks the parameter up by this index.
			currentParameters.set(parameterIndex,
						2 /* out */,pb);
		}
	}

	public void       registerOutParameter(int parameterIndex, int sqlType, int scale) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			validateSqlType(sqlType);

			// The same as the two-argument form, except that the given scale is kept on the out
			// parameter for later conversions.
			BaseParameter pb = new BaseParameter(sqlType,0,null,scale,connection);

			currentParameters.set(parameterIndex,
						2 /* out */,pb);
		}		
	}

	public void       registerOutParameter(int parameterIndex, int sqlType, String typeName) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			// The type name is ignored; registration behaves exactly like the two-argument form.
			registerOutParameter(parameterIndex,sqlType);
		}
	}

	
	/**
	 * Did the last result of a get call return Java nulls ?
	 * @return true if the last get call, a null value was returned.
	 */
	public boolean      wasNull() throws SQLException
	{
		synchronized (synchronizer)
		{
			// wasNull also requires an open statement, so checking the flag after close throws
			// 6009 instead of returning a stale answer.
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			// Reports the flag from the most recent getter that read a parameter; getters that
			// throw before the lookup, such as getRef or getURL, leave it as it was.
			return lastGetWasNull;
		}
	}

	//--------------------------------------------------------------------------
	// helpers
	//--------------------------------------------------------------------------

	
	BaseParameter getAndValidateOutParameter(int index) 
        throws SQLException
	{
		// The caller must already hold the synchronizer lock, because this method does not lock.
		// The lookup proceeds in three stages: take the registered out entry, ask the
		// implementation for out data if the entry has no value yet, and finally drain every
		// pending result before giving up.
		BaseParameter param = 
			currentParameters.get(index,2 /* out */);

		if (param == null)
		{
			// When no out entry exists at this index, the error carries the SQLState 07009.
			throw exceptions.getException(6010,"07009");
		}

		if (param.getType() == 0)  // no value received yet
		{
			// The first attempt asks the implementation statement to deliver the out values it can
			// currently read.
			implStatement.getOutParameterData();
			
			/*  if this does not work, the stmt may be forward only and
				may have results ahead of it.
			*/
			if (param.getType() == 0)
			{
				// Results still ahead of the out values are closed, so that advancing further can
				// reach the point where the out data arrives.
				closeCurrentResults(CLOSE_ALL_RESULTS,true);  // clean up any pending results

				// Each result skipped on the way adds warning 6084 when the result type is 3, and
				// 6083 for any other type; getNextResultType then advances until type 1 is
				// reached.
				while (currentResultType != 1)  // no more results left anywhere
				{
					if (currentResultType == 3)
					{
						warnings.add(6084);	
					}
					else
					{
						warnings.add(6083);	
					}
					getNextResultType();
				}

				/* 
					OK. Out params aren't ready and no more
					results left anywhere, so complain bitterly
				*/
				if (param.getType() == 0)
				{
					// The value is still missing once every result has been consumed, so the read
					// fails with 6025; the warnings added in the loop remain on the statement.
					throw exceptions.getException(6025);
				}
			}
		}

		// OK, we finally got the outparameter!!

		return param;
	}

	/**
	 * Performs the same three-stage fetch as the index form, but keyed by parameter name; the
	 * caller must already hold the lock.
	 */
	BaseParameter getAndValidateOutParameter(String name) throws SQLException
	{
		BaseParameter param = 
			currentParameters.get(name,2 /* out */);

		if (param == null)
		{
			throw exceptions.getException(6010,"07009");
		}

		if (param.getType() == 0)  // no value received yet
		{
			// Any change to the draining steps must be made in both overloads so that name and
			// index reads stay consistent.
			implStatement.getOutParameterData();
			
			/*  if this does not work, the stmt may be forward only and
				may have results ahead of it.
			*/
			if (param.getType() == 0)
			{
				closeCurrentResults(CLOSE_ALL_RESULTS,true);  // clean up any pending results

				while (currentResultType != 1)  // no more results left anywhere
				{
					if (currentResultType == 3)
					{
						warnings.add(6084);	
					}
					else
					{
						warnings.add(6083);	
					}
					getNextResultType();
				}

				/* 
					OK. Out params aren't ready and no more
					results left anywhere, so complain bitterly
				*/
				if (param.getType() == 0)
				{
					throw exceptions.getException(6025);
				}
			}
		}

		// OK, we finally got the outparameter!!

		return param;
	}


	/**
	 * Register the specified named out parameter to the JDBC SQL type.
	 * @param name  Name of the DB parameter to register as out
	 * @param sqlType the JDBC SQL type of the out parameter.
	 * @exception SQLException Unable to register the out parameter
	*/
	public void registerOutParameter(String name, int sqlType)
		throws SQLException
	{
		synchronized (synchronizer)
		{
			// This check runs before the closed check, the reverse of the named getters and
			// setters, so on a connection without named parameters a closed statement reports 6003
			// instead of 6009.
			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.registerOutParameter"};
				throw exceptions.getException(6003,args);
			}

			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			validateSqlType(sqlType);


			BaseParameter pb = new BaseParameter(sqlType,0,null,-1,connection);

			// Stored under the name in out mode 2, where the named getters look for it through
			// getAndValidateOutParameter(String).
			currentParameters.set(name,
						2 /* out */,pb);
		}

	}

	
	/**
	 * Register the specified named out parameter to the JDBC SQL type.
	 * @param name  Name of the DB parameter to register as out
	 * @param sqlType the JDBC SQL type of the out parameter.
	 * @param scale the scale to use when returning the value
	 * @exception SQLException Unable to register the out parameter
	*/
	public void registerOutParameter(String name, int sqlType, int scale)
		throws SQLException
	{
		synchronized (synchronizer)
		{
			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.registerOutParameter"};
				throw exceptions.getException(6003,args);
			}

			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			validateSqlType(sqlType);

			// Keeps the caller's scale on the named out parameter, unlike the two-argument form,
			// which stores -1.
			BaseParameter pb = new BaseParameter(sqlType,0,null,scale,connection);

			currentParameters.set(name,
						2 /* out */,pb);
		}

	}

	/**
	 * Register the specified named out parameter to the JDBC SQL type.
	 * @param name  Name of the DB parameter to register as out
	 * @param sqlType the JDBC SQL type of the out parameter.
	 * @param typeName  The typename of the user defined type to return;
	 *  this is ignored.
	 * @exception SQLException Unable to register the out parameter
	*/
	public void registerOutParameter(String name, int sqlType, String typeName)
		throws SQLException
	{
		synchronized (synchronizer)
		{
			// The type name is ignored and the call goes to the two-argument named form under the
			// same reentrant lock.
			registerOutParameter(name,sqlType);
		}

	}


	public void       setURL(String name, URL val)                 throws SQLException
	{
		// Throws 6003 without taking the lock or checking state.
		String args[] = {"CallableStatement.setURL"};
		throw exceptions.getException(6003,args);
	}

	public final void setNull(String name, int sqlType) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setNull"};
				throw exceptions.getException(6003,args);
			}

			// Binds a null value with the Java type mapped from sqlType and no scale, so the
			// parameter's SQL type still changes to sqlType and may raise newParameterBindings.
			setObjectInternal(name,
							  null,BaseData.mapJDBCTypeToJavaObjectType(sqlType),
							  sqlType,-1);
		}
		
	}

	public final void setBoolean(String name, boolean val) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setBoolean"};
				throw exceptions.getException(6003,args);
			}

			// The named slot comes from getParameter, whereas the typed primitive setters here
			// write the value directly rather than going through setObjectInternal.
			BaseParameter param = currentParameters.getParameter(name);
			
			// The old type is compared before it is overwritten. For example, two setBoolean calls
			// in a row raise newParameterBindings only on the first call, if the parameter
			// previously held another type.
			if (param.sqlType != Types.BIT) 
			{
				currentParameters.newParameterBindings = true;
			}

			param.setBoolean(val);
			// The type is assigned after the value, so the comparison above always saw the
			// previous binding.
			param.sqlType = Types.BIT;
		}
	}

	public final void setByte(String name, byte val) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setByte"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = currentParameters.getParameter(name);
			
			if (param.sqlType != Types.TINYINT)
			{
				currentParameters.newParameterBindings = true;
			}

			// A byte is bound as TINYINT; as with setBoolean, the flag is raised only when the
			// previous type differed.
			param.setByte(val);
			param.sqlType = Types.TINYINT;
		}
	}


	public final void setShort(String name, short val) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setShort"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = currentParameters.getParameter(name);
			
			if (param.sqlType != Types.SMALLINT)
			{
				currentParameters.newParameterBindings = true;
			}

			// A short is bound as SMALLINT.
			param.setShort(val);
			param.sqlType = Types.SMALLINT;
		}
	}


	public final void  setInt(String name, int val) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setInt"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = currentParameters.getParameter(name);
			
			if (param.sqlType != Types.INTEGER)
			{
				currentParameters.newParameterBindings = true;
			}

			// An int is bound as INTEGER through the parameter's setInteger.
			param.setInteger(val);
			param.sqlType = Types.INTEGER;
		}
	}

	public final void  setLong(String name, long val) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setLong"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = currentParameters.getParameter(name);
			
			if (param.sqlType != Types.BIGINT)
			{
				currentParameters.newParameterBindings = true;
			}

			// A long is bound as BIGINT.
			param.setLong(val);
			param.sqlType = Types.BIGINT;
		}
	}

	public final void  setFloat(String name, float val) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setFloat"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = currentParameters.getParameter(name);
			
			if (param.sqlType != Types.REAL)
			{
				currentParameters.newParameterBindings = true;
			}

			// A float is bound as REAL, not FLOAT, so switching between setFloat and setObject
			// with Types.FLOAT counts as a type change and raises the flag.
			param.setFloat(val);
			param.sqlType = Types.REAL;
		}
	}

	public final void  setDouble(String name, double val) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setDouble"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = currentParameters.getParameter(name);
			
			if (param.sqlType != Types.DOUBLE)
			{
				currentParameters.newParameterBindings = true;
			}


			// A double is bound as DOUBLE.
			param.setDouble(val);
			param.sqlType = Types.DOUBLE;
		}

	}

	public final void  setBigDecimal(String name, BigDecimal val) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setBigDecimal"};
				throw exceptions.getException(6003,args);
			}

			// A BigDecimal is bound as NUMERIC with Java type 8; a scale of -1 means no rescaling,
			// so the value keeps its own scale.
			setObjectInternal(name,val,8 /* BigDecimal */,Types.NUMERIC,-1);
		}
	}

	public final void  setString(String name, String val) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setString"};
				throw exceptions.getException(6003,args);
			}
			
			// A String is bound as VARCHAR with Java type 10; setNString below reuses this path
			// unchanged.
			setObjectInternal(name,val,10 /* String */,Types.VARCHAR,-1);
		}
	}

	public final void  setBytes(String name, byte[] val) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setBytes"};
				throw exceptions.getException(6003,args);
			}

			// A byte array is bound as VARBINARY with Java type 2.
			setObjectInternal(name,val,2 /* byte[] */,Types.VARBINARY,-1);
		}
	}

	public final void  setDate(String name, Date val) 
        throws SQLException
	{
		// The clone is made before the lock is taken, so changes the caller later makes to its
		// Date object cannot alter the bound value.
		if (val != null)
		{
			// keep a private copy of the caller's value
			val = (Date) val.clone(); 
		}
			
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setDate"};
				throw exceptions.getException(6003,args);
			}

			setObjectInternal(name,val,
							  11 /* Date */,Types.DATE,-1);
		}
	}


	public final void  setTime(String name, Time val) 
        throws SQLException
	{
		// The Time value is copied before locking for the same reason as in setDate.
		if (val != null)
		{
			// keep a private copy of the caller's value
			val = (Time) val.clone(); 
		}
			
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setTime"};
				throw exceptions.getException(6003,args);
			}

			setObjectInternal(name,val,12 /* Time */,Types.TIME,-1);
		}
	}

	public final void  setTime(String name, Time val,Calendar cal) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setTime"};
				throw exceptions.getException(6003,args);
			}

			// The calendar form passes the value through applyCalender with true, not through
			// clone, so any copy here depends on applyCalender.
			setObjectInternal(name,BaseData.applyCalender(val,cal,true),12 /* Time */,Types.TIME,-1);
		}
		
	}

	public final void  setTimestamp(String name, Timestamp val) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setTimestamp"};
				throw exceptions.getException(6003,args);
			}

			// A null timestamp is bound as null with the Timestamp type codes, so the SQL type
			// binding still updates.
			if (val == null)
			{
				setObjectInternal(name,null,13 /* Timestamp */,Types.TIMESTAMP,-1);
			}
			else
			{
				// A non-null value is wrapped in BaseTimestamp with no calendar; the calendar form
				// below passes the caller's calendar into the wrapper instead.
				setObjectInternal(name,new BaseTimestamp(val,null),13 /* Timestamp */,Types.TIMESTAMP,-1);
			}
		}
	}


	public final void  setTimestamp(String name, Timestamp val,Calendar cal) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setTimestamp"};
				throw exceptions.getException(6003,args);
			}

			if (val == null)
			{
				setObjectInternal(name,null,13 /* Timestamp */,Types.TIMESTAMP,-1);
			}
			else
			{
				setObjectInternal(name,new BaseTimestamp(val,cal),13 /* Timestamp */,Types.TIMESTAMP,-1);
			}
		}
	}

	public final void  setAsciiStream(String name, InputStream stream, int length) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setAsciiStream"};
				throw exceptions.getException(6003,args);
			}

			// A non-null stream is wrapped together with its declared length, the connection and
			// the exception factory, so the wrapper reports read failures through the same
			// exceptions as the statement.
			if (stream != null)
			{
				BaseInputStreamWrapper s = new BaseInputStreamWrapper(stream,length,connection,exceptions);

				// The wrapper is marked as an input stream before binding.
				s.setIsInputStream();

				setObjectInternal(name,s,
								  15 /* ascii stream */,Types.LONGVARCHAR,-1);
			}
			else
			{
				// A null stream still binds type 15 and LONGVARCHAR, so clearing the value also
				// settles the parameter's SQL type.
				setObjectInternal(name,null,
								  15 /* ascii stream */,Types.LONGVARCHAR,-1);				
			}
		}
	}

	public final void  setBinaryStream(String name, InputStream stream, int length) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setBinaryStream"};
				throw exceptions.getException(6003,args);
			}

			if (stream != null)
			{
				// Binary streams use the same wrapper as ASCII streams but bind as Java type 14
				// and LONGVARBINARY.
				BaseInputStreamWrapper s = new BaseInputStreamWrapper(stream,length,connection,exceptions);

				s.setIsInputStream();
			
				setObjectInternal(name,s,
								  14 /* binary stream */,Types.LONGVARBINARY,-1);
			}
			else
			{
				setObjectInternal(name,null,
								  14 /* binary stream */,Types.LONGVARBINARY,-1);
			}
		}
	}

	/**
	 * The shared end point of the named setters, and it does not lock or check state, so callers
	 * must do both. It validates the type, and when a scale is given for NUMERIC or DECIMAL it
	 * converts the value to a BigDecimal at that scale, stores Java type 8 and resets the scale to
	 * -1. For example, "12.345" with DECIMAL and scale 2 is stored as a BigDecimal with no pending
	 * scale, while VARCHAR with scale 2 keeps the scale on the parameter. Finally it raises
	 * newParameterBindings on a type change and stores the value.
	 */
	final private void setObjectInternal(String paramName, Object val,
										 int javatype,int sqlType,int scale)
		throws SQLException
	{
		// Validation comes first, so an invalid sqlType leaves the parameter's previous value and
		// type intact.
		validateSqlType(sqlType);

		if (scale != -1)
		{
			if (sqlType == Types.NUMERIC || sqlType == Types.DECIMAL)
			{
				// The conversion goes through a temporary BaseData built from the caller's Java
				// type, so any value that BaseData can turn into a BigDecimal is accepted here.
				BaseData b = new BaseData(javatype,val,connection);
				val = b.getBigDecimal(scale,exceptions); // here we set the scale explicitely
				javatype = 8; // BigDecimal
				// The scale is already applied to the value, so -1 prevents it from being applied
				// a second time later.
				scale = -1;
			}
		}

		BaseParameter param = currentParameters.getParameter(paramName);
			
		// The flag is raised only on a real type change; rebinding a value of the same SQL type
		// leaves newParameterBindings as it was.
		if (param.sqlType != sqlType)
		{
			param.sqlType = sqlType;
			currentParameters.newParameterBindings = true;
		}
		
		param.setData(javatype,val);
		// The scale is assigned after setData, so a scale left over from an earlier call is always
		// overwritten, with -1 when none applies.
		param.scale = scale;
	}

	
	public final void setObject(String paramName, Object val,int sqlType, int scale) 
		throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setObject"};
				throw exceptions.getException(6003,args);
			}
			
			// The Java type code is derived from both the value and the requested SQL type; 0
			// means the pair is not recognised.
			int  ptype = BaseData.getJavaObjectType(val,sqlType);
			
			if (ptype == 0)  // unknown type
			{
				// This overload reports an unrecognised value with 6069, while the two overloads
				// below use 6033.
				throw exceptions.getException(6069);
			}
			else if ((ptype == 20 /* Clob */) &&
					!((val instanceof BaseClob) && ((BaseClob)val).connection == connection))
			{
				// A Clob that is not a BaseClob from this same connection is read out as a
				// character stream of its full length, so the requested sqlType and scale are
				// dropped and the value is bound as LONGVARCHAR.
				this.setCharacterStream(paramName,((Clob)val).getCharacterStream(),(int)((Clob)val).length());
			}

			else if ((ptype == 19 /* Blob */) &&
					 !((val instanceof BaseBlob) && ((BaseBlob)val).connection == connection))
			{
				// A foreign Blob is likewise rebound through setBinaryStream as LONGVARBINARY;
				// lengths up to Integer.MAX_VALUE survive the int cast unchanged.
				this.setBinaryStream(paramName,((Blob)val).getBinaryStream(),(int)((Blob)val).length());
			}

			else
			{
				if (ptype == 13 /* Timestamp */)
				{
					if (val != null)
					{
						// Timestamps are wrapped without a calendar, and null values stay null so
						// that a null can still be bound.
						val = new BaseTimestamp((Timestamp)val,null);
					}
				}
				else
				{
					// Every non-timestamp value goes through the parent's wrapStreamFromSetObject
					// before binding.
					val = wrapStreamFromSetObject(val);
				}
				
				// The caller's scale is forwarded, where it matters only for NUMERIC and DECIMAL.
				setObjectInternal(paramName,val,ptype,sqlType,scale);
			}
		}
	}
	public final void setObject(String paramName, Object val, int sqlType) 
		throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setObject"};
				throw exceptions.getException(6003,args);
			}

			int  ptype = BaseData.getJavaObjectType(val,sqlType);
			
			if (ptype == 0)  // unknown type
			{
				// An unrecognised value fails with 6033; otherwise this follows the scaled
				// overload, passing -1 as the scale.
				throw exceptions.getException(6033);
			}
			
			else if ((ptype == 20 /* Clob */) &&
					 !((val instanceof BaseClob) && ((BaseClob)val).connection == connection))
			{
				this.setCharacterStream(paramName,((Clob)val).getCharacterStream(),(int)((Clob)val).length());
			}
			
			else if ((ptype == 19 /* Blob */) &&
					 !((val instanceof BaseBlob) && ((BaseBlob)val).connection == connection))
			{
				this.setBinaryStream(paramName,((Blob)val).getBinaryStream(),(int)((Blob)val).length());
			}
			else
			{
				if (ptype == 13 /* Timestamp */)
				{
					if (val != null)
					{
						val = new BaseTimestamp((Timestamp)val,null);
					}
				}
				else
				{
					val = wrapStreamFromSetObject(val);
				}
				
				setObjectInternal(paramName,val,ptype,sqlType,-1);
			}
		}
	}

	public final void setObject(String paramName, Object val) 
		throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setObject"};
				throw exceptions.getException(6003,args);
			}

			// No SQL type is given, so 0 is passed only to fill the argument, and the SQL type is
			// derived afterwards from the detected Java type.
			int  ptype = BaseData.getJavaObjectType(val,0 /* dummy */);
			
			if (ptype == 0)  // unknown type
			{
				throw exceptions.getException(6033);
			}
			
			else if ((ptype == 20 /* Clob */) &&
					 !((val instanceof BaseClob) && ((BaseClob)val).connection == connection))
			{
				this.setCharacterStream(paramName,((Clob)val).getCharacterStream(),(int)((Clob)val).length());
			}
			
			else if ((ptype == 19 /* Blob */) &&
					 !((val instanceof BaseBlob) && ((BaseBlob)val).connection == connection))
			{
				this.setBinaryStream(paramName,((Blob)val).getBinaryStream(),(int)((Blob)val).length());
			}
			else
			{
				if (ptype == 13 /* Timestamp */)
				{
					// Unlike the two overloads above, this branch wraps the value without a null
					// check.
					val = new BaseTimestamp((Timestamp)val,null);
				}
				else
				{
					val = wrapStreamFromSetObject(val);
				}
				
				// The SQL type used for binding comes from the detected Java type, so binding the
				// same object twice always gives the same SQL type and does not raise
				// newParameterBindings again.
				int sqlType = 
					BaseImplConnection.mapJavaTypeToSQLType(ptype);

				setObjectInternal(paramName,val,ptype,sqlType,-1);
			}
		}
	}
	
	public final void  setCharacterStream(String name, Reader reader, int length) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setCharacterStream"};
				throw exceptions.getException(6003,args);
			}

			if (reader != null)
			{
				// The reader is wrapped together with its length, and the wrapper is marked as an
				// input stream, the same as for byte streams.
				BaseCharacterStreamWrapper r = new BaseCharacterStreamWrapper(reader,length,connection,exceptions);

				r.setIsInputStream();

				// Character streams bind as Java type 18 with LONGVARCHAR, the same SQL type as
				// ASCII streams but a different Java type code.
				setObjectInternal(name,r,
							  18 /* character stream */,Types.LONGVARCHAR,-1);
			}
			else
			{
				setObjectInternal(name,null,
							  18 /* character stream */,Types.LONGVARCHAR,-1);
			}
		}


	}

	public final void  setDate(String name, Date val,Calendar cal) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.setDate"};
				throw exceptions.getException(6003,args);
			}

			// The date goes through applyCalender with true, the same as setTime with a calendar,
			// instead of being cloned.
			setObjectInternal(name,BaseData.applyCalender(val,cal,true),11 /* Date */,Types.DATE,-1);
		}
	}

	public final void  setNull(String name, int sqlType, String typeName) 
        throws SQLException
	{
		// The type name is ignored; the lock and checks are taken inside the two-argument setNull.
		setNull(name,sqlType);
	}
	
	public String      getString(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			// Named getters check that the statement is open before checking named-parameter
			// support, so a closed statement reports 6009 first.
			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getString"};
				throw exceptions.getException(6003,args);
			}

			// The name lookup follows the same fetch-and-drain path as the index form.
			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			return param.getString(-1,exceptions);
		}
	}

	public boolean     getBoolean(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getBoolean"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			return param.getBoolean(exceptions);
		}
	}

	public byte        getByte(String name) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getByte"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			return param.getByte(exceptions);
		}
	}

	public short       getShort(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getShort"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			return param.getShort(exceptions);
		}
	}

	public int         getInt(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getInt"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			return param.getInteger(exceptions);
		}
	}

	public long        getLong(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getLong"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			return param.getLong(exceptions);
		}
	}

	public float       getFloat(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getFloat"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			return param.getFloat(exceptions);
		}
	}

	public double      getDouble(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getDouble"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			return param.getDouble(exceptions);
		}
	}

	public byte[]      getBytes(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getBytes"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			// The same transliterator and -1 arguments are used as in the index form of getBytes.
			return param.getBytes(-1,param.getTransliterator(),exceptions);
		}
	}

	public Date        getDate(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getDate"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			return param.getDate(exceptions);
		}
	}

	public Time        getTime(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getTime"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			return param.getTime(exceptions);
		}
	}

	public Timestamp   getTimestamp(String name) throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getTimestamp"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			// The null check avoids unwrapping the object returned by param.getTimestamp when
			// there is no value.
			if (lastGetWasNull)
			{
				return null;
			}
			else
			{
				return (param.getTimestamp(exceptions).getTimestamp());
			}
		}
	}

	public Object      getObject(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getObject"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			if (lastGetWasNull)
			{
				return null;
			}
			else
			{
				// The Java type comes from the registered SQL type, the same as in getObject(int).
				int  javatype = BaseData.mapJDBCTypeToJavaObjectType(param.sqlType);
				return param.getObject(javatype,
									   -1,connection,exceptions);
			}
		}
	}

	public BigDecimal   getBigDecimal(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getBigDecimal"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			return param.getBigDecimal(exceptions);
		}
	}

	public Object      getObject(String name,Map typeMap) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			// The map is ignored, as in the index form.
			return getObject(name);
		}
	}
	
	public Ref        getRef(String name) 
        throws SQLException
	{
		// Throws 6003 at once, without the lock or a state check.
		String args[] = {"CallableStatement.getRef"};
		throw exceptions.getException(6003,args);
	}

	public Blob       getBlob(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getBlob"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);

			// The same BLOB and LONGVARBINARY rule as getBlob(int), checked before the null flag
			// is recorded.
			if (param.sqlType != Types.BLOB && 
				(param.sqlType != Types.LONGVARBINARY || !connection.implConnection.enableXlobOnLongVarX()))
			{
				throw exceptions.getException(6008);
			}

			
			lastGetWasNull = param.isNull();

			return param.getBlob(connection,exceptions);
		}
	}

	public Clob       getClob(String name) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getClob"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);

			// The same CLOB, -10 and LONGVARCHAR rule as getClob(int).
			if (param.sqlType != Types.CLOB && param.sqlType != -10 && 
				(param.sqlType != Types.LONGVARCHAR || !connection.implConnection.enableXlobOnLongVarX()))
			{
				throw exceptions.getException(6008);
			}
			
			lastGetWasNull = param.isNull();

			return param.getClob(connection,exceptions);
		}
	}

	public Array      getArray(String name)               
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getArray"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			// The registered SQL type and this statement are passed on, as in getArray(int).
			return param.getArray(param.sqlType,this);
		}
	}

	public Date     getDate(String name,Calendar cal) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getDate"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			return param.getDate(cal,exceptions);
		}
	}

	public Time     getTime(String name,Calendar cal) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getTime"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			return param.getTime(cal,exceptions);
		}
	}

	public Timestamp  getTimestamp(String name,Calendar cal) 
        throws SQLException
	{
		synchronized (synchronizer)
		{
			if (state==STATE_CLOSED || connection.implConnection == null)
			{
				throw exceptions.getException(6009);
			}

			if ( !connection.getMetaData().supportsNamedParameters() )
			{
				String args[] = {"CallableStatement.getTimestamp"};
				throw exceptions.getException(6003,args);
			}

			BaseParameter param = getAndValidateOutParameter(name);
			
			lastGetWasNull = param.isNull();

			if (lastGetWasNull)
			{
				return null;
			}
			else
			{
				// The calendar is applied in the conversion, and the wrapper is unwrapped only for
				// a non-null value.
				return (param.getTimestamp(cal,exceptions).getTimestamp());
			}
		}
	}

	public URL        getURL(int parameterIndex)    
        throws SQLException
	{
		// Both getURL forms throw 6003 without locking.
		String args[] = {"CallableStatement.getURL"};
		throw exceptions.getException(6003,args);
	}

	public URL        getURL(String parameterName)  
        throws SQLException
	{
		String args[] = {"CallableStatement.getURL"};
		throw exceptions.getException(6003,args);
	}

	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException
	{
		// The value is fetched through the untyped getObject, so lastGetWasNull and the
		// fetch-and-drain behaviour are the same; only the class check is added.
		return castObject(getObject(parameterIndex), type);
	}

	public <T> T getObject(String name, Class<T> type) throws SQLException
	{
		return castObject(getObject(name), type);
	}

	// A value of another class than the one asked for is an unsupported conversion.
	private <T> T castObject(Object value, Class<T> type) throws SQLException
	{
		// Null passes through for any requested class. A non-null value must already be an
		// instance of that class, and nothing is converted, so asking for String.class when
		// getObject returned a BigDecimal fails with 6008.
		if ((value != null) && !type.isInstance(value))
			throw exceptions.getException(6008);
		return type.cast(value);
	}

	public Reader getCharacterStream(int parameterIndex) throws SQLException
	{
		// The whole value is read as a String first, then wrapped in a StringReader; a null value
		// gives a null reader, and wasNull reflects the getString call.
		String value = getString(parameterIndex);
		return (value == null) ? null : new StringReader(value);
	}

	public Reader getCharacterStream(String name) throws SQLException
	{
		// Same as the index form: the reader is built in memory from getString, and null gives
		// null.
		String value = getString(name);
		return (value == null) ? null : new StringReader(value);
	}

	public Reader getNCharacterStream(int parameterIndex) throws SQLException
	{
		// National-character reads share the plain character-stream path, with no separate
		// conversion.
		return getCharacterStream(parameterIndex);
	}

	public Reader getNCharacterStream(String name) throws SQLException
	{
		return getCharacterStream(name);
	}

	public String getNString(int parameterIndex) throws SQLException
	{
		// Returns exactly what getString returns for the same index.
		return getString(parameterIndex);
	}

	public String getNString(String name) throws SQLException
	{
		return getString(name);
	}

	public NClob getNClob(int parameterIndex) throws SQLException
	{
		// Both getNClob forms throw 6003 without locking or a lookup.
		String args[] = {"CallableStatement.getNClob"};
		throw exceptions.getException(6003,args);
	}

	public NClob getNClob(String name) throws SQLException
	{
		String args[] = {"CallableStatement.getNClob"};
		throw exceptions.getException(6003,args);
	}

	public RowId getRowId(int parameterIndex) throws SQLException
	{
		// Both getRowId forms throw 6003.
		String args[] = {"CallableStatement.getRowId"};
		throw exceptions.getException(6003,args);
	}

	public RowId getRowId(String name) throws SQLException
	{
		String args[] = {"CallableStatement.getRowId"};
		throw exceptions.getException(6003,args);
	}

	public SQLXML getSQLXML(int parameterIndex) throws SQLException
	{
		// Both getSQLXML forms throw 6003.
		String args[] = {"CallableStatement.getSQLXML"};
		throw exceptions.getException(6003,args);
	}

	public SQLXML getSQLXML(String name) throws SQLException
	{
		String args[] = {"CallableStatement.getSQLXML"};
		throw exceptions.getException(6003,args);
	}

	public void setAsciiStream(String name, InputStream stream, long length) throws SQLException
	{
		// The long length is narrowed with an int cast, which keeps its value for lengths up to
		// Integer.MAX_VALUE.
		setAsciiStream(name, stream, (int)length);
	}

	// A stream given without its length is read to its end.
	public void setAsciiStream(String name, InputStream stream) throws SQLException
	{
		setAsciiStream(name, stream, -1);
	}

	public void setBinaryStream(String name, InputStream stream, long length) throws SQLException
	{
		setBinaryStream(name, stream, (int)length);
	}

	public void setBinaryStream(String name, InputStream stream) throws SQLException
	{
		// Passes -1 as the length, the same convention as the ASCII form above.
		setBinaryStream(name, stream, -1);
	}

	public void setCharacterStream(String name, Reader reader, long length) throws SQLException
	{
		setCharacterStream(name, reader, (int)length);
	}

	public void setCharacterStream(String name, Reader reader) throws SQLException
	{
		// The -1 length convention applies to character streams as well.
		setCharacterStream(name, reader, -1);
	}

	public void setBlob(String name, Blob blob) throws SQLException
	{
		// Goes through setObject(String, Object), so a Blob from another connection or another
		// driver is rebound as a binary stream of its full length.
		setObject(name, blob);
	}

	public void setBlob(String name, InputStream stream, long length) throws SQLException
	{
		// A stream given for a Blob is bound as LONGVARBINARY through setBinaryStream, not as
		// BLOB.
		setBinaryStream(name, stream, (int)length);
	}

	public void setBlob(String name, InputStream stream) throws SQLException
	{
		// Same path as above, with the -1 length convention.
		setBinaryStream(name, stream, -1);
	}

	public void setClob(String name, Clob clob) throws SQLException
	{
		// A Clob goes through setObject, where a foreign Clob becomes a LONGVARCHAR character
		// stream.
		setObject(name, clob);
	}

	public void setClob(String name, Reader reader, long length) throws SQLException
	{
		// A reader given for a Clob is bound through setCharacterStream with the length narrowed
		// to int.
		setCharacterStream(name, reader, (int)length);
	}

	public void setClob(String name, Reader reader) throws SQLException
	{
		setCharacterStream(name, reader, -1);
	}

	public void setNString(String name, String value) throws SQLException
	{
		// Bound exactly like setString, as VARCHAR with Java type 10.
		setString(name, value);
	}

	public void setNCharacterStream(String name, Reader reader, long length) throws SQLException
	{
		// National-character streams share the plain character-stream binding, as LONGVARCHAR with
		// Java type 18.
		setCharacterStream(name, reader, (int)length);
	}

	public void setNCharacterStream(String name, Reader reader) throws SQLException
	{
		setCharacterStream(name, reader, -1);
	}

	public void setNClob(String name, NClob clob) throws SQLException
	{
		// Goes through setObject, so the NClob is typed by getJavaObjectType like any other
		// object.
		setObject(name, clob);
	}

	public void setNClob(String name, Reader reader, long length) throws SQLException
	{
		// A reader given for an NClob is bound as a plain character stream.
		setCharacterStream(name, reader, (int)length);
	}

	public void setNClob(String name, Reader reader) throws SQLException
	{
		setCharacterStream(name, reader, -1);
	}

	public void setRowId(String name, RowId rowId) throws SQLException
	{
		// setRowId and setSQLXML throw 6003 without locking or a state check.
		String args[] = {"CallableStatement.setRowId"};
		throw exceptions.getException(6003,args);
	}

	public void setSQLXML(String name, SQLXML xml) throws SQLException
	{
		String args[] = {"CallableStatement.setSQLXML"};
		throw exceptions.getException(6003,args);
	}
}
