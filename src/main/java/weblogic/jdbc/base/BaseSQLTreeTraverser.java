/*
 * Base for tree traversers. It holds the visitor, the BaseExceptions passed to traversals and a
 * level counter that subclasses keep up to date. visit hands each node to the visitor. Without a
 * visitor it prints the node to standard output, indented by level, with its type name and its
 * value, or "NULL" when there is no value.
 */
package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * Base class for tree traversers. Without a visitor, each visited node
 * is printed to standard output.
 */
public class BaseSQLTreeTraverser {
    private static String footprint = "$Revision:   3.1.6.0  $";
    /**
     * Starts at -1 so the post-order traverser's first increment puts the start node's children at
     * level 0; the pre-order traverser sets it to 0 itself.
     */
    int level = -1;
    private BaseSQLTreeTraversalVisitor visitor;
    /**
     * Set through setExceptions; it is not read in this class.
     */
    BaseExceptions exceptions;

    public void setVisitor(BaseSQLTreeTraversalVisitor visitor) {
	this.visitor = visitor;
    }

    public void setExceptions(BaseExceptions exceptions) {
	this.exceptions = exceptions;
    }

    public boolean visit(BaseSQLTreeNode t, int l) throws SQLException {
	boolean keepGoing = true;
	if (visitor != null) {
	    keepGoing = visitor.visit(t, l);                         
	} else {
	    
	    // Code below just prints out what kind of node we found.
	    for (int idx = 0; idx < l; idx++) {
		System.out.print ("     ");
	    }
	    // Types with no case here, such as the insert, update, delete, comment and predicate
	    // codes, fall to the default label.
	    switch (t.type) {
	    case BaseSQLTreeNode.NODE_WHERE_CLAUSE:
		System.out.print ("NODE_WHERE_CLAUSE - ");
		break;
	    case BaseSQLTreeNode.NODE_FROM_CLAUSE:
		System.out.print ("NODE_FROM_CLAUSE - ");
		break;                           
	    case BaseSQLTreeNode.NODE_GROUPBY_CLAUSE:
		System.out.print ("NODE_GROUPBY_CLAUSE - ");
		break;
            case BaseSQLTreeNode.NODE_HAVING_CLAUSE:
		System.out.print ("NODE_HAVING_CLAUSE - ");
		break;
	    case BaseSQLTreeNode.NODE_ORDERBY_CLAUSE:
		System.out.print ("NODE_ORDERBY_CLAUSE - ");
		break;
	    case BaseSQLTreeNode.NODE_PARAMETER:
		System.out.print ("NODE_PARAMETER - ");
		break;
	    case BaseSQLTreeNode.NODE_ESCAPE_PARAMETER:
		System.out.print ("NODE_ESCAPE_PARAMETER - ");
		break;
	    case BaseSQLTreeNode.NODE_QUERY_EXP:
		System.out.print ("NODE_QUERY_EXP - ");
		break;
	    case BaseSQLTreeNode.NODE_ROOT:
		System.out.print ("NODE_ROOT - ");
		break;
	    case BaseSQLTreeNode.NODE_SELECT_STATEMENT:
		System.out.print ("NODE_SELECT_STATEMENT - ");
		break;
	    case BaseSQLTreeNode.NODE_STATEMENT_ROOT:
		System.out.print ("NODE_STATEMENT_ROOT - ");
		break;
	    case BaseSQLTreeNode.NODE_UNKNOWN_STATEMENT:
		System.out.print ("NODE_UNKNOWN_STATEMENT - ");
		break;
	    case BaseSQLTreeNode.NODE_PAREN_ROOT:
		System.out.print ("NODE_PAREN_ROOT - ");
		break;
	    case BaseSQLTreeNode.NODE_WHITESPACE:
		System.out.print ("NODE_WHITESPACE - ");
		break;                           
	    case BaseSQLTreeNode.NODE_TABLE_REFERENCE:
		System.out.print ("NODE_TABLE_REFERENCE - ");
		break;
	    case BaseSQLTreeNode.NODE_LEFT_OUTER_JOIN_OP:
		System.out.print ("NODE_LEFT_OUTER_JOIN_OP - ");
		break;
	    case BaseSQLTreeNode.NODE_RIGHT_OUTER_JOIN_OP:
		System.out.print ("NODE_RIGHT_OUTER_JOIN_OP - ");
		break;
	    case BaseSQLTreeNode.NODE_FULL_OUTER_JOIN_OP:
		System.out.print ("NODE_FULL_OUTER_JOIN_OP - ");
		break;
	    case BaseSQLTreeNode.NODE_SEARCH_CONDITION:
		System.out.print ("NODE_SEARCH_CONDITION - ");
		break;
	    case BaseSQLTreeNode.NODE_LIST_PART:
		System.out.print ("NODE_LIST_PART - ");
		break;
	    case BaseSQLTreeNode.NODE_SETOP_ROOT:
		System.out.print ("NODE_SETOP_ROOT - ");
		break;
	    case BaseSQLTreeNode.NODE_COMMA:
		System.out.print ("NODE_COMMA - ");
		break;
	    case BaseSQLTreeNode.NODE_STATEMENT_SEPARATOR:
		System.out.print ("NODE_STATEMENT_SEPARATOR - ");
		break;
	    case BaseSQLTreeNode.NODE_DATE_ESCAPE:
		System.out.print ("NODE_DATE_ESCAPE - ");
		break;
	    case BaseSQLTreeNode.NODE_TIME_ESCAPE:
		System.out.print ("NODE_TIME_ESCAPE - ");
		break;
	    case BaseSQLTreeNode.NODE_TIMESTAMP_ESCAPE:
		System.out.print ("NODE_TIMESTAMP_ESCAPE - ");
		break;
	    case BaseSQLTreeNode.NODE_ESCAPE_ESCAPE:
		System.out.print ("NODE_ESCAPE_ESCAPE - ");
		break;
	    case BaseSQLTreeNode.NODE_FUNCTION_ESCAPE:
		System.out.print ("NODE_FUNCTION_ESCAPE - ");
		break;
	    case BaseSQLTreeNode.NODE_OUTER_JOIN_ESCAPE:
		System.out.print ("NODE_OUTER_JOIN_ESCAPE - ");
		break;
	    case BaseSQLTreeNode.NODE_UNKNOWN:
		System.out.print ("NODE_UNKNOWN - ");
		break;
	    case BaseSQLTreeNode.NODE_CALL_PROCEDURE_ESCAPE:
		System.out.print ("NODE_CALL_PROCEDURE_ESCAPE - ");
		break;
	    case BaseSQLTreeNode.NODE_CALL_FUNCTION_ESCAPE:
		System.out.print ("NODE_CALL_FUNCTION_ESCAPE - ");
		break;
	    default:
		System.out.print ("*** Uknown Node *** - ");
	    }
	    if (t.value != null) {
		System.out.println(t.value);
	    } else {
		System.out.println("NULL");
	    }
	}
	// When printing, keepGoing stays true, so the traversal never stops early.
	return keepGoing;
    }



}
