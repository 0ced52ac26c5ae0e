/*
 * Represents a SQL parse tree as nodes linked by parent, leftmost-child and right-sibling
 * references, each holding an int type code and an optional text value. A node's children form a
 * singly linked list that starts at leftMostChild, so appending walks to the tail and n appends
 * cost work proportional to n squared. getPrevious gives the left sibling, or the parent for a
 * first child. replaceRange splices one node in place of a run of siblings, using
 * BaseSQLNodeLocator to find which sibling is, or contains, the end node.
 */
package weblogic.jdbc.base;

import java.sql.SQLException;

/** 
 * Node of a SQL parse tree.
 *
 */
public class BaseSQLTreeNode  {
	
	private static final String footprint = "$Revision:   3.10.2.0  $";

	//
	// Escape node types.
	//
	static final int NODE_ESCAPE_ROOT            = 0x2000;		
	
	/**
	 * Every escape code has the 0x2000 bit set. Only the first four low parts are single bits (1,
	 * 2, 4, 8), and 0x2010 through 0x2014 share bits, so types are compared by equality, as in the
	 * switch in BaseSQLTreeTraverser, not by masking.
	 */
	static final int NODE_TIME_ESCAPE            = 0x2001;
	static final int NODE_DATE_ESCAPE            = 0x2002;
	static final int NODE_TIMESTAMP_ESCAPE       = 0x2004;
	static final int NODE_FUNCTION_ESCAPE        = 0x2008;
	static final int NODE_OUTER_JOIN_ESCAPE      = 0x2010;
	static final int NODE_CALL_PROCEDURE_ESCAPE  = 0x2011;
	static final int NODE_CALL_FUNCTION_ESCAPE   = 0x2012;
	static final int NODE_ESCAPE_ESCAPE          = 0x2014;
	
	//
	// Statement, clause and other node types.
	//
	static final int NODE_ROOT                   = 0x3E9;
	/**
	 * The codes run upward from 0x3E9, with 0x3F9 and 0x401 through 0x40A not assigned; a new code
	 * must not reuse a value already taken here.
	 */
	static final int NODE_STATEMENT_ROOT         = 0x3EA;
	static final int NODE_SELECT_STATEMENT       = 0x3EB;
	static final int NODE_INSERT_STATEMENT       = 0x3EC;
	static final int NODE_UPDATE_STATEMENT       = 0x3ED;
	static final int NODE_UNKNOWN_STATEMENT      = 0x3EE;
        static final int NODE_PAREN_ROOT             = 0x3EF;
	static final int NODE_FROM_CLAUSE            = 0x3F0;
	static final int NODE_WHERE_CLAUSE           = 0x3F1;
	static final int NODE_GROUPBY_CLAUSE         = 0x3F2;
	static final int NODE_SETOP_ROOT             = 0x3F3;
	static final int NODE_ORDERBY_CLAUSE         = 0x3F4;
        static final int NODE_HAVING_CLAUSE          = 0x3F5;
	static final int NODE_LIST_PART              = 0x3F6;
	static final int NODE_STATEMENT_SEPARATOR    = 0x3F7;
	static final int NODE_UNKNOWN                = 0x3F8;
	static final int NODE_PARAMETER              = 0x3FA;
	static final int NODE_COMMA                  = 0x3FB;
	static final int NODE_WHITESPACE             = 0x3FC;
	static final int NODE_COMMENT                = 0x3FD;
	static final int NODE_QUERY_EXP              = 0x3FE;
	static final int NODE_TABLE_REFERENCE        = 0x3FF;
	static final int NODE_ESCAPE_PARAMETER       = 0x400;
	static final int NODE_LEFT_OUTER_JOIN_OP     = 0x40B;
	static final int NODE_RIGHT_OUTER_JOIN_OP    = 0x40C;
	static final int NODE_FULL_OUTER_JOIN_OP     = 0x40D;
	static final int NODE_SEARCH_CONDITION       = 0x40E;
	static final int NODE_CREATE_TABLE_STATEMENT = 0x40F;
	static final int NODE_FOR_CLAUSE             = 0x410;
	static final int NODE_PREDICATE_ROOT         = 0x411; 	
	static final int NODE_PREDICATE_TYPE_ROOT    = 0x412; 	
	static final int NODE_COMPARISON_PREDICATE_ROOT = 0x413; 	
	static final int NODE_BETWEEN_PREDICATE_ROOT    = 0x414; 	
	static final int NODE_IN_PREDICATE_ROOT         = 0x415; 	
	static final int NODE_LIKE_PREDICATE_ROOT       = 0x416; 
	static final int NODE_VALUE_EXPRESSION_ROOT     = 0x417; 
	static final int NODE_DELETE_STATEMENT        = 0x418;
	

	/**
	 * Holds one of the NODE_ codes above; value stays null when the one-argument constructor is
	 * used.
	 */
	int type;
	String value;
	/**
	 * First-child/next-sibling form: a node reaches its children only through leftMostChild and
	 * then the rightSibling chain.
	 */
	BaseSQLTreeNode parent, rightSibling, leftMostChild;

	BaseSQLTreeNode(int type) {
		this.type = type;
	}

	BaseSQLTreeNode(int type, String value) {
		this.type = type;
		this.value = value;
	}

	public void setParent(BaseSQLTreeNode parentNode) {
		this.parent = parentNode;
	}
	
	public BaseSQLTreeNode getParent() {
		return parent;
	}

	/**
	 * Appends childNode, plus any siblings already chained after it, at the end of this node's
	 * child list and makes this node their parent; null is ignored.
	 */
	public void setNextChild(BaseSQLTreeNode childNode) {
		if (childNode != null) {
			childNode.parent = this;
			if (leftMostChild == null) {
				leftMostChild = childNode;
			} else {
				// Walks to the last existing child, so the cost grows with the number of children
				// already present.
				BaseSQLTreeNode t = leftMostChild;
				while (t.rightSibling != null) {
					t = t.rightSibling;
				}
				t.rightSibling = childNode;
			}
			
			/**
			 * If the childNode itself has siblings, then mark them as belonging to
			 * this node as their parent.
			 */
			while (childNode.rightSibling != null)
			{
				// Without this loop the chained siblings would keep their old parent while sitting
				// in this node's child list.
				childNode = childNode.rightSibling;
				childNode.parent = this;
			}
		}
	}

	/**
	 * Does not necessarily need to connect to a parent at this point.
	 */
	public void setRightSibling(BaseSQLTreeNode rightNode) {
		this.rightSibling = rightNode;
	}

	/**
	 * Appends nextNode at the end of this node's sibling chain and gives it this node's parent;
	 * siblings already chained after nextNode keep their old parent, unlike in setNextChild.
	 */
	public void addNextSibling(BaseSQLTreeNode nextNode) {
		if (nextNode != null) {
			BaseSQLTreeNode current = this;
			while (current.rightSibling != null) {
				current = current.rightSibling;
			}
			current.rightSibling = nextNode;
			nextNode.parent = this.parent;
		}
	}

	public BaseSQLTreeNode leftMostChild() {
		return leftMostChild;
	}

	public BaseSQLTreeNode getRightSibling() {
		return rightSibling;
	}

	/**
	 * Returns the left sibling, the parent when this is the first child, and null when there is no
	 * parent; this node must be in its parent's child chain, or current becomes null and the loop
	 * throws NullPointerException.
	 */
	public BaseSQLTreeNode getPrevious() {
		BaseSQLTreeNode previous = null;
		if (this.parent != null) {
			BaseSQLTreeNode current = parent.leftMostChild;
			while (current != this) {
				previous = current;
				current = current.rightSibling;
			}
			if (previous == null) {
				previous = parent;
			}
		}
		return previous;
	}

	/**
	 * Clears leftMostChild and nulls each old child's parent; the old children keep their sibling
	 * links to one another.
	 */
	public void removeChildren() {
		if (leftMostChild != null) {
			BaseSQLTreeNode t = leftMostChild;
			leftMostChild = null;
			while (t != null) {
				t.parent = null;
				t = t.rightSibling;
			}
		}
	}

	/**
	 * Makes node the only child list; node keeps its own rightSibling, and the old children are
	 * not reparented.
	 */
	public void replaceSubTreeWithSingleNode(BaseSQLTreeNode node) {
		leftMostChild = node;
		node.parent = this;
	}

	/**
	 * Replaces node1 and the following siblings up to the one that is or contains node2 with node.
	 * Example: children A, B, C, D, with node1 = B and node2 inside C, give A, node, D. node1
	 * needs a parent, and node2 must lie in node1's run of siblings, or t becomes null.
	 */
	public void replaceRange(BaseSQLTreeNode node1, BaseSQLTreeNode node2, BaseSQLTreeNode node, BaseExceptions exceptions)
	  throws SQLException
	{
		BaseSQLTreeNode parent = node1.getParent();
		if (parent.leftMostChild == node1) {
			parent.leftMostChild = node;
			node.parent = parent;
		} else {
			BaseSQLTreeNode n = parent.leftMostChild;
			while (n.rightSibling != node1) {
				n = n.rightSibling;
			}
			n.rightSibling = node;
			node.parent = n.parent;
		}
		BaseSQLTreeNode t = node1;
		while (!(existsInSubtree(t, node2, exceptions))) {
			t = t.rightSibling;
		}
		node.rightSibling = t.rightSibling;
	}
	
	/**
	 * Identity is checked first, which avoids building a locator when node1 is node2 itself.
	 */
	private boolean existsInSubtree(BaseSQLTreeNode node1, BaseSQLTreeNode node2, BaseExceptions exceptions)
	  throws SQLException
	{
		if (node1 == node2) {
			return true;
		} else {
			return new BaseSQLNodeLocator().exists(node1, node2, exceptions);
		}
	}
}
