package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilVectorUnsynced;

/**
 * This class contains methods useful for manipulating the elements in an
 * INSERT / UPDATE column list.  It can be used to extract or modify
 * information that has been previously stored in a list node.
 */
class
BaseSQLListManipulator
implements BaseSQLTreeTraversalVisitor
{
    private static String footprint = "$Revision:   3.5.4.0  $";

    // This is the complete list of all elements; each element has an
    // Integer key value and then the actual element relative to that key.
    // This way, we can support multivalue updates/inserts within the same
    // class instance.
    protected UtilVectorUnsynced listElements;

    BaseSQLListManipulator()
    {
	listElements = new UtilVectorUnsynced();
    }

    /**
     * Get an element from the list specified via list index.
     *
     * @param valueListIndex     list index
     */
    UtilVectorUnsynced getElement(int valueListIndex)
    throws SQLException
    {
	BaseSQLTreeNode subnode = null;
	int i;
	int limit;

	// Grab all elements matching the given index.
	limit = listElements.size();
	Integer currentIndex;
	UtilVectorUnsynced elements = new UtilVectorUnsynced();
	// Entries are read in pairs of an Integer key and a tree node; the ++i consumes the node, so
	// the loop steps by two and the list must have even length.
	for (i = 0; i < limit; i++)
	{
	    currentIndex = (Integer)listElements.elementAt(i);
	    subnode = (BaseSQLTreeNode)listElements.elementAt(++i);
	    if (currentIndex.intValue() == valueListIndex)
		elements.addElement(subnode.value);
	}
	// When nothing matches, null is returned, not an empty vector; the same holds for
	// getElementNodes.
	if (elements.size() == 0) elements = null;

	return elements;
    }

    /**
     * Returns the parse tree nodes for each of the elements matching the
     * given list index.
     *
     * @param valueListIndex     list index
     */
    UtilVectorUnsynced getElementNodes(int valueListIndex)
    throws SQLException
    {
	BaseSQLTreeNode subnode = null;
	int i;
	int limit;

	// Grab all elements matching the given index.
	limit = listElements.size();
	Integer currentIndex;
	UtilVectorUnsynced elements = new UtilVectorUnsynced();
	for (i = 0; i < limit; i++)
	{
	    currentIndex = (Integer)listElements.elementAt(i);
	    subnode = (BaseSQLTreeNode)listElements.elementAt(++i);
	    if (currentIndex.intValue() == valueListIndex)
		elements.addElement(subnode);
	}
	if (elements.size() == 0) elements = null;

	return elements;
    }

    /**
     * Replace the element with the given list index by the parsed term.
     *
     * This function works for both INSERTs and UPDATEs, and works with multi-
     * INSERT statements.
     *
     * @param valueListIndex     list index
     */
    void
    setElement(int valueListIndex, String term, BaseExceptions exceptions)
    throws SQLException
    {
	// The parse tree nodes corresponding to the element in the list
	// we want to change are already present.
	int i;
	Integer currentIndex;
	BaseSQLTreeNode subnode;
	int limit;
	BaseSQLTreeNode subnodeAfter = null;
	BaseSQLTreeNode subnodeBefore = null;
	limit = listElements.size();
	subnode = null;
	// Finds the first non-blank node and the last node with the given index. The range between
	// them is replaced, so leading whitespace nodes survive and trailing ones are replaced.
	for (i = 0; i < limit; i++)
	{
	    currentIndex = (Integer)listElements.elementAt(i);
	    subnode = (BaseSQLTreeNode)listElements.elementAt(++i);
	    if (currentIndex.intValue() == valueListIndex)
	    {
		if (subnodeBefore == null
		  && subnode.value.trim().length() != 0
		 ) subnodeBefore = subnode;
		subnodeAfter = subnode;
	    }
	}
	if (subnodeAfter != null)
	{
	    // A fresh parser for each call, with no translator, so the term is parsed without escape
	    // translation.
	    BaseSQLParser parser = new BaseSQLParser();
	    parser.setUp(null, exceptions);
	    BaseSQLTreeNode newSubnode = parser.parse(term, '"');
	    // The range is replaced within the parent of the first node, so both ends must share that
	    // parent.
	    subnodeBefore.getParent().replaceRange(
	      subnodeBefore, subnodeAfter, newSubnode, exceptions);
	}
    }

   /**
    * Visit the node in the parse tree.
    */
   public boolean visit(BaseSQLTreeNode node, int level)
   throws SQLException
   {
      // This visitor collects nothing itself and lets the traversal descend into every child.
      return true;
   }
}
