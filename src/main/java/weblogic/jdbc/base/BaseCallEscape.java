package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * This class is used to store and manage calls escape parameters.
 * They get passed down to stored procedures.
 */  
public class BaseCallEscape extends BaseEscapeParameterList
{
	private static String footprint= "$Revision:   3.1.6.0  $";
	public BaseCallEscape(BaseSQLTreeNode escapeRoot,
						   BaseExceptions exceptions)
	{
		super( escapeRoot, exceptions );
	}
	/**
     * gets the procedure name that corresponds to the "call escape".
	 *
	 * @return the name of the procedure, or null if it can't be generated
	 */
	public final StringBuffer getProcedureName( )
	{
		// The name node is found by counting siblings from the leftmost child: two steps for
		// escape type 8209, four steps for any other type.
		BaseSQLTreeNode currentNode = escapeRoot.leftMostChild( );
	    BaseSQLTreeNode procedureNameNode;

		if ( getEscapeType( ) == BaseSQLTreeNode.NODE_CALL_PROCEDURE_ESCAPE)
		{
			// skip the '{call' keywords
			procedureNameNode =
				currentNode.getRightSibling( ).getRightSibling( );
		}
		else
		{
			// also skip the return parameter tokens
			procedureNameNode =
	    		currentNode.getRightSibling( ).
					getRightSibling( ).
					getRightSibling( ).
					getRightSibling( );
		}
        try
        {
            // A generation failure returns null instead of throwing, so callers must check for
            // null.
            return new StringBuffer(generator.generateSQL(procedureNameNode,false,exceptions));
        }
        catch (SQLException sqle)
        {
            return null;
        }
	}

	/**
	 * used to find the leftmost parameter after all procedure name "nodes"
	 * have been skipped past
	 */
	void setLeftmostparameter( )
	{
		// The parameters are the children of the node reached here. Escape type 8210 skips five
		// siblings; every other type skips three.
		leftmostParameter = escapeRoot.leftMostChild( );

		// if return value exists, then list of parameters starts after '?'
		if ( getEscapeType( ) == BaseSQLTreeNode.NODE_CALL_FUNCTION_ESCAPE
	         )
		{
			leftmostParameter = leftmostParameter.getRightSibling( );
			leftmostParameter = leftmostParameter.getRightSibling( );
		}
		
		leftmostParameter = leftmostParameter.getRightSibling( );
		leftmostParameter = leftmostParameter.getRightSibling( );
		leftmostParameter = leftmostParameter.getRightSibling( );
		leftmostParameter = leftmostParameter.leftMostChild( );
	}
}
