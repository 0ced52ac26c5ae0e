/*
 * JDBC Savepoint that is either named or numbered. A non-null name makes getSavepointId throw
 * exception 6080, and a null name makes getSavepointName throw 6081, both taken from the
 * BaseExceptions it holds. previous and next link it into BaseSavepoints' doubly linked list,
 * keyObject holds the connection it was created for, and released marks it removed.
 */
package weblogic.jdbc.base;

import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * Savepoint identified either by an id or by a name.
 *
 */
public final class BaseSavepoint implements Savepoint {

	private static String footprint = "$Revision:   3.0.8.0  $";

	BaseExceptions exceptions;
	/**
	 * BaseSavepoints.isValid compares this by reference with its connection to reject savepoints
	 * from another connection.
	 */
	Object keyObject;
	int id;
	String name;
	boolean released = false;
	BaseSavepoint previous;
	BaseSavepoint next;

	public int getSavepointId() throws SQLException {
		if (name != null) {
			throw exceptions.getException(6080);
		}
		return id;
    }

	public String getSavepointName() throws SQLException {
		if (name == null) {
			throw exceptions.getException(6081);
		}
		return name;
    }

}
