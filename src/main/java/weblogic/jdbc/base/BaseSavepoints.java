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
		BaseSavepoint s_save = (BaseSavepoint) savepoint;
		if (s_save == null) {
			return;
		}
		if (firstSavepoint == s_save) {
			// The next savepoint, if any, becomes the head.
			firstSavepoint = s_save.next;
		}
		if (lastSavepoint != null && lastSavepoint.id >= s_save.id && (cascade || lastSavepoint == s_save)) {
			idGenerator = s_save.id;
			lastSavepoint = s_save.previous;
		}
		s_save.released = true;
		if (s_save.previous != null) {
			s_save.previous.next = s_save.next;
		}
		if (s_save.next != null) {
			s_save.next.previous = s_save.previous;
		}
		BaseSavepoint next = s_save.next;
		s_save.next = null;
		s_save.previous = null;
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
		BaseSavepoint max = lastSavepoint;
		while (max != null) {
			if (max.name != null && max.name.equalsIgnoreCase(name)) {
				remove(max, false);
				break;
			}
			max = max.previous;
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
		BaseSavepoint max = lastSavepoint;
		while (max != null) {
			if (max.name != null && max.name.equalsIgnoreCase(name)) {
				return max;
			}
			max = max.previous;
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
