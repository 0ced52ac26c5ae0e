package weblogic.jdbc.base;

import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * Keeps a connection's savepoints in a doubly linked list in creation order, with ids increasing
 * along the list.
 */
final class BaseSavepoints {

	private static String footprint = "$Revision:   3.3.6.0  $";

	private BaseExceptions exceptions;
	private BaseConnection connection;
	private BaseSavepoint firstSavepoint;
	private BaseSavepoint lastSavepoint;
	int idGenerator = 0;

	BaseSavepoints(BaseExceptions exceptions, BaseConnection connection) {
		this.exceptions = exceptions;
		this.connection = connection;
	}

	/**
	 * A null name makes an unnamed savepoint; another unnamed one is not removed because
	 * remove(String) skips null names.
	 */
	Savepoint createSavepoint(String name) {
		// If we already have a savepoint with this name, release it.
		remove(name);

		// Create the new savepoint.
		BaseSavepoint savepoint = new BaseSavepoint();
		savepoint.exceptions = exceptions;
		savepoint.keyObject = connection;
		savepoint.id = idGenerator++;
		savepoint.name = name;

		// Add it to the list of savepoints.
		if (firstSavepoint == null) {
			firstSavepoint = savepoint;
		}
		if (lastSavepoint != null) {
			lastSavepoint.next = savepoint;
			savepoint.previous = lastSavepoint;
		}
		lastSavepoint = savepoint;

		return savepoint;
	}

	/**
	 * Unlinks the savepoint and marks it released; with cascade, every later savepoint goes too.
	 * When that leaves no later savepoint, the id counter is rewound to the removed id, so after
	 * removing id 3 with cascade from 0..5 the next id is 3 again.
	 */
	void remove(Savepoint savepoint, boolean cascade) {
		BaseSavepoint s = (BaseSavepoint) savepoint;
		if (s == null) {
			return;
		}
		if (firstSavepoint == s) {
			// The next savepoint, if any, becomes the head.
			firstSavepoint = s.next;
		}
		if (lastSavepoint != null && lastSavepoint.id >= s.id && (cascade || lastSavepoint == s)) {
			idGenerator = s.id;
			lastSavepoint = s.previous;
		}
		s.released = true;
		if (s.previous != null) {
			s.previous.next = s.next;
		}
		if (s.next != null) {
			s.next.previous = s.previous;
		}
		BaseSavepoint next = s.next;
		s.next = null;
		s.previous = null;
		if (cascade) {
			remove(next, true);
		}
	}

	/**
	 * Releases every savepoint by cascading from the first.
	 */
	void remove() {
		if (firstSavepoint != null) {
			remove(firstSavepoint, true);
		}
	}

	/**
	 * Names match case-insensitively; the newest match is removed without cascading to later
	 * savepoints.
	 */
	private void remove(String name) {
		BaseSavepoint savepoint = lastSavepoint;
		while (savepoint != null) {
			if (savepoint.name != null && savepoint.name.equalsIgnoreCase(name)) {
				remove(savepoint, false);
				break;
			}
			savepoint = savepoint.previous;
		}
	}

	String getName(Savepoint savepoint) throws SQLException {
		BaseSavepoint s = (BaseSavepoint)savepoint;
		if (s.name == null) {
			// Unnamed savepoints get a name built from the id, for example id 7 gives SPMN7.
			return "SPMN" + Integer.toString(s.id);
		}
		return s.name;
	}

	Savepoint get(String name) {
		BaseSavepoint savepoint = lastSavepoint;
		while (savepoint != null) {
			if (savepoint.name != null && savepoint.name.equalsIgnoreCase(name)) {
				return savepoint;
			}
			savepoint = savepoint.previous;
		}
		return null;
	}

	/**
	 * Savepoints of another class are accepted; only a BaseSavepoint from another connection, or a
	 * released one when checkReleased is set, is rejected.
	 */
	boolean isValid(Savepoint savepoint, boolean checkReleased) {
		if (savepoint instanceof BaseSavepoint) {
			BaseSavepoint s = (BaseSavepoint) savepoint;
			if (s.keyObject != connection) {
				return false;
			}
			if (checkReleased) {
				if (s.released) {
					return false;
				}
			}
		}
		return true;
	}

}
