package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilVectorUnsynced;

/**
 * For each parameter marker, builds SELECT statements over the operand that the marker is compared
 * with. Their results serve as describe information for the marker.
 */
final class BaseSQLPredicateParamProcessor
											implements BaseSQLTreeTraversalVisitor
{
	private static String footprint = "$Revision:   1.2.2.0  $";


	private BaseExceptions exceptions;
	private UtilVectorUnsynced paramNodes = new UtilVectorUnsynced();

	//**************************************************************************
	// Name:		getDescribeSelectStatements
	//
	// Description:	Collects all parameter nodes of the abstract syntax tree
	//				with a post-order traversal.  Then, using the list of
	//				parameter nodes, generates a number of SQL statements that
	//				can be used to find describe information about the
	//				parameter nodes.  Returns a vector of vectors; each
	//				member vector has all the strings for each parameter.
	//
	// Arguments:	t - the abstract syntax tree
	//				exceptions - the exceptions container.
	//			
	// Returns:		vector of vectors of strings, or null
	//**************************************************************************

	UtilVectorUnsynced getDescribeSelectStatements(BaseSQLTreeNode t,
								BaseExceptions exceptions)
	{
		try
		{
		this.exceptions = exceptions;

		BaseSQLTreePostOrderTraverser traverser =
			new BaseSQLTreePostOrderTraverser();

		traverser.setExceptions(exceptions);
		traverser.setVisitor(this);
		traverser.traverse(t);

		UtilVectorUnsynced vv = new UtilVectorUnsynced();

		int paramNodesSize = paramNodes.size();
		boolean inconsistent = false;

		// for each parameter node
		for (int i = 0; i < paramNodesSize && !inconsistent; i++)
		{
			UtilVectorUnsynced v = new UtilVectorUnsynced();
			vv.add(v);

			BaseSQLTreeNode parameterNode =
				(BaseSQLTreeNode)paramNodes.get(i);
			BaseSQLTreeNode currentNode = parameterNode;

			BaseSQLTreeNode predicateNode;
			int currentNodeType = BaseSQLTreeNode.NODE_UNKNOWN;

			// walk up to the enclosing predicate type root
			do
			{
				currentNode = currentNode.getParent();

				if (currentNode != null)
				{
					currentNodeType = currentNode.type;
				}
			}
			while ((currentNode != null) &&
				   (currentNodeType != BaseSQLTreeNode.NODE_PREDICATE_TYPE_ROOT));

			if (currentNode == null)
			{
				// A marker outside any search condition makes the whole result null, not just its
				// own entry.
				inconsistent = true;
				continue;
			}

			// Only the first child of the search condition is inspected. Its type selects the
			// predicate kind.
			predicateNode = currentNode.leftMostChild();

			/* now, descend down the predicate */
			switch (predicateNode.type)
			{
				case BaseSQLTreeNode.NODE_COMPARISON_PREDICATE_ROOT:	// comparison predicate
				{
					BaseSQLTreeNode pred;

					// find the parameter's immediate predicate parent (1047).
					pred = parameterNode;
					// Assumes the marker has a 1047 ancestor. Otherwise getParent() returns null,
					// the loop throws a NullPointerException, and only SQLException is caught
					// below.
					do
					{
						pred = pred.getParent();
					}
					while (pred.type != BaseSQLTreeNode.NODE_VALUE_EXPRESSION_ROOT);


					BaseSQLTreeNode otherSideOfTheOperatorsValueExpressionNode;

					if (pred.getRightSibling() != null)
					{
						// parameter is on the left side of the operator;
						// use the value expression on the right side
						BaseSQLTreeNode rightOperand = pred.getRightSibling().getRightSibling();

						String stmt = generateSelectStatement(rightOperand);
			
						if (stmt == null)
						{
							inconsistent = true;
						}
						else
						{
							v.add(stmt);
						}
					}
					else
					{
						// parameter is on the right side of the operator;
						// use the leftmost child of the predicate's parent
						otherSideOfTheOperatorsValueExpressionNode = 
							pred.getParent().leftMostChild();

						String stmt = generateSelectStatement(otherSideOfTheOperatorsValueExpressionNode);
			
						if (stmt == null)
						{
							inconsistent = true;
						}
						else
						{
							v.add(stmt);
						}
					}
					break;
				}
				case BaseSQLTreeNode.NODE_LIKE_PREDICATE_ROOT:	// like predicate
				{
					// parameter used with "like" or "not" leftmost child
					v.add("charish");

					// to check for "like" or "not" right siblings of parameter
					BaseSQLTreeNode pred;
					pred = parameterNode;
					do
					{
						pred = pred.getParent();
					}
					while (pred.type != BaseSQLTreeNode.NODE_VALUE_EXPRESSION_ROOT);

					BaseSQLTreeNode right = null;
					
					// "not like" puts one extra node before the pattern operand, so three siblings
					// are skipped instead of two.
					if (pred.rightSibling != null && 
						(pred.rightSibling.value.equalsIgnoreCase("like") ||
						 pred.rightSibling.value.equalsIgnoreCase("not")))
					{
						if (pred.rightSibling.value.equalsIgnoreCase("not"))
						{
							right = pred.rightSibling.rightSibling.rightSibling;
						}
						else	
						{
							right = pred.rightSibling.rightSibling;
						}
					}
					else
					{
						right = pred.parent.leftMostChild;
					}

					String stmt = generateSelectStatement(right);

					// Unlike the comparison case, a failed statement here only leaves the entry
					// shorter.
					if (stmt != null)
					{
						v.add(stmt);
					}
				
					break;
				}
				case BaseSQLTreeNode.NODE_BETWEEN_PREDICATE_ROOT:	// between predicate
				{
					boolean lesserParameterNode = false;
					boolean greaterParameterNode = false;
					boolean upperBoundNode = false;

					BaseSQLTreeNode pred;

					// find the parameter's immediate predicate parent (1047).
					pred = parameterNode;
					do
					{
						pred = pred.getParent();
					}
					while (pred.type != BaseSQLTreeNode.NODE_VALUE_EXPRESSION_ROOT);

					// decide which of the other operands to describe
					if (pred.getRightSibling() == null)
					{
						lesserParameterNode = true;
						greaterParameterNode = true;
					}
					else if (pred == pred.parent.leftMostChild)
					{
						greaterParameterNode = true;
						upperBoundNode = true;
					}
					else
					{
						lesserParameterNode = true;
						upperBoundNode = true;
					}

					BaseSQLTreeNode predicate = pred.parent;

					if (lesserParameterNode)
					{
						String stmt = generateSelectStatement(predicate.leftMostChild);

						if (stmt != null)
						{
							v.add(stmt);
						}
					}

					if (greaterParameterNode)
					{
						BaseSQLTreeNode saveTopRight =
							predicate.leftMostChild.rightSibling.rightSibling;
						// NOT shifts the operands one place right, as in "x not between a and b".
						if (saveTopRight.type != BaseSQLTreeNode.NODE_VALUE_EXPRESSION_ROOT)
						{
							saveTopRight = saveTopRight.rightSibling;
						}

						if (saveTopRight.type == BaseSQLTreeNode.NODE_VALUE_EXPRESSION_ROOT)
						{
							String stmt = generateSelectStatement(saveTopRight);

							if (stmt != null)
							{
								v.add(stmt);
							}
						}
					}

					if (upperBoundNode)
					{
						// the operand following "and"
						BaseSQLTreeNode currentTopLeft =
							predicate.leftMostChild.rightSibling.rightSibling.rightSibling;
						// Same shift for NOT when locating the upper bound after "and".
						if (currentTopLeft.value == null ||
							!currentTopLeft.value.equalsIgnoreCase("and"))
						{
							currentTopLeft = currentTopLeft.rightSibling;
						}

						currentTopLeft = currentTopLeft.rightSibling;

						if (currentTopLeft.type == BaseSQLTreeNode.NODE_VALUE_EXPRESSION_ROOT)
						{
							String stmt = generateSelectStatement(currentTopLeft);
							if (stmt != null)
							{
								v.add(stmt);
							}
						}
					}
					break;

				}
				case BaseSQLTreeNode.NODE_IN_PREDICATE_ROOT:	// in predicate
				{
					BaseSQLTreeNode  p;
					p = predicateNode;

					boolean parameterInList = false;
					boolean searchInList;

					String stmt = "";

					// find the parameter's immediate predicate parent (1047).
					BaseSQLTreeNode pred;
					pred = parameterNode;
					do
					{
						pred = pred.getParent();
					}
					while (pred.type != BaseSQLTreeNode.NODE_VALUE_EXPRESSION_ROOT);

					// the parameter is in the list unless "in" or "not"
					// follows it
					if (pred.rightSibling != null && 
						(pred.rightSibling.value.equalsIgnoreCase("in") ||
						 pred.rightSibling.value.equalsIgnoreCase("not")))
					{
						searchInList = true;
					}
					else
					{
						searchInList = false;
						parameterInList = true;
					}

					if (parameterInList)
					{
						// create select statement for the left operand
						stmt = generateSelectStatement(p.leftMostChild);

						// A statement that still contains '?' would hold an unbound marker of its
						// own, so it is not used.
						if (stmt != null && stmt.indexOf('?') == -1)
						{
							v.add(stmt);
						}
						else
						{
							searchInList = true;
						} 						
					}

					if (searchInList)
					{

						BaseSQLTreeNode b;

						b = p.leftMostChild;

						if (b.rightSibling.value.equalsIgnoreCase("not"))
						{
							b = b.rightSibling.rightSibling.rightSibling;
						}
						else
						{
							b = b.rightSibling.rightSibling;
						}

						// The first child of the list is skipped and the loop stops before the
						// last one. The first entry whose statement has no '?' is used, and
						// separator nodes are passed over.
						b = b.leftMostChild;

						b = b.rightSibling;

						// use the first list entry without parameters,
						// skipping commas (1019)
						while (searchInList && (b.rightSibling != null))
						{
							if (b.type != BaseSQLTreeNode.NODE_COMMA)
							{
								stmt = generateSelectStatement(b);
								if (stmt != null && stmt.indexOf('?') == -1)
								{
									searchInList = false;
									v.add(stmt);
								}
							}

							b = b.rightSibling;
						}

					} 
					break;
				}
				default:
				{
					// skip this node
					break;
				}
			}
		}
		if (inconsistent == true)
		{
			return null;
		}
		else
		{
			return vv;
		}
		}
		catch(SQLException se)
		{
			// Any SQLException during the walk or statement building turns the whole result into
			// null.
			return null;	// caller assumes responsibilty for errors
		}

	}

	/**
	 * Builds "select <operand text> " followed by the text of a fixed descendant of the nearest
	 * enclosing 1003 node. Returns null on SQLException.
	 */
	private String generateSelectStatement(BaseSQLTreeNode t)
	{

		try
		{
			BaseSQLTreeNode t1 = t.leftMostChild();
			if (t1.type == BaseSQLTreeNode.NODE_PAREN_ROOT)
			{
				// Only the grandchild is null-checked; the intermediate child must exist. A
				// matching subtree is rendered with its where clause replaced by "where 0 = 1".
				t1 = t1.leftMostChild().leftMostChild();
				if (t1 != null && t1.type == BaseSQLTreeNode.NODE_QUERY_EXP)
				{
					BaseSQLStringGenerator stringGen =
						new BaseSQLStringGenerator();
					return stringGen.generateSQLWhereZeroEqualOne(t1 , exceptions);
				}
			}
	

			StringBuffer selectStmt = new StringBuffer();

			selectStmt.append("select ");
	
			BaseSQLStringGenerator stringGen = new BaseSQLStringGenerator();
			selectStmt.append(stringGen.generateSQL(t, false, exceptions));
	
			selectStmt.append(' ');

			// walk up to the enclosing 1003 node
			do
			{
				t = t.getParent();
			} while (t.type != BaseSQLTreeNode.NODE_SELECT_STATEMENT);

			BaseSQLTreeNode b = 
				t.leftMostChild().leftMostChild().getRightSibling().getRightSibling();

			selectStmt.append(stringGen.generateSQL(b, false, exceptions));
			return selectStmt.toString();

			
		}
		catch(SQLException se)
		{
			return null;
		}
	}

	public boolean visit(BaseSQLTreeNode node, int level)
		throws SQLException
	{
		// parameter marker node
		if (node != null && node.type == BaseSQLTreeNode.NODE_PARAMETER)
		{
			paramNodes.add(node);
		}

		return true;
	}
}
