package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * The BaseImplResultSetClientSideFilter is based on the ImplResultSetService class.<br><br>
 *
 * It passes on only those rows of the underlying result set that match the
 * restrictions set in a BaseResultSetFilterDescriptor.<br><br>
 *
 * subImplResultSet.next() is used to retrieve rows, and upon each call to next() the
 * method compares optional restriction conditions as part of each row in a continual
 * loop, until finally a row is found that matches all criteria set in the filterDescriptor,
 * or the subImplResultSet.next() method returns false.
 */
public final class BaseImplResultSetClientSideFilter extends BaseImplResultSetService
{
    // Identify the object with a unique version identifier.
    private static String footprint = "$Revision:   3.1.7.0  $";


    /**
     * Must be set through setFilterCriteria before the first fetch.
     */
    BaseResultSetFilterDescriptor filterDescriptor;
    boolean sendEndOfResultSetNotification = false;

    // -------------------------------------------------------------------------

    /**
     * Sets the filter descriptor used to match rows.<br><br>
     */
    public void setFilterCriteria(BaseResultSetFilterDescriptor filterDescriptor)
    {
        this.filterDescriptor = filterDescriptor;
    }

    // -------------------------------------------------------------------------

    /**
     * Advances the proxied result set to its next matching row; the requested
     * position is not used.<br><br>
     *
     * If no match is found for the current subImplResultSet.next() call, further
     * calls to subImplResultSet.next() shall be made until a match is found
     * or shall return false for no more values.<br><br>
     *
     */
    public boolean fetchAtPosition(int requestedRow) throws SQLException
    {
        boolean matchFound = false;

        // Returns false once the sub result set is exhausted.
        while(subImplResultSet.next())
        {
            matchFound = currentSubResultSetRowMatches();
            if(matchFound) break;
        }
        return matchFound;
    }

    // -------------------------------------------------------------------------

    /**
     * Performs matching of the current subImplResultSet row according to the
     * filter criteria specified for the current filterDescriptor.<br><br>
     *
     * This method shall return true if the current subImplResultSet's row
     * matches every non-null restriction in the filterDescriptor, or shall
     * return false for no match.<br><br>
     *
     */
    private boolean currentSubResultSetRowMatches() throws SQLException
    {
        boolean matchFound = true;

        // The loop ends at the first restriction that fails.
        for(int i=0;i<filterDescriptor.getRestrictionCount() && matchFound;i++){
            Object restrictionVal = filterDescriptor.getRestrictionByIndex(i);
            // A null restriction places no constraint on its column.
            if(restrictionVal == null) continue;

            int posInResultSet = filterDescriptor.getRestrictionColumnByIndex(i);
            boolean isPattern  = filterDescriptor.isPatternByIndex(i);
            // The column's declared JDBC type decides which Java object type the value is read as.
            // The columns list is indexed by the same result-set position.
            matchFound = matches(subImplResultSet.getData(posInResultSet,BaseData.mapJDBCTypeToJavaObjectType(((BaseColumn)columns.get(posInResultSet)).type)),restrictionVal,isPattern);
        }
        return matchFound;
    }

    // -------------------------------------------------------------------------

    /**
     * Matches a restriction with a data object and returns a boolean to signify
     * whether the data matches the restriction.<br><br>
     *
     * A String[] restriction (such as table types) matches any of its entries. An
     * empty restriction matches a null or empty value. A pattern restriction is a
     * LIKE pattern: % any run of characters, _ one character, a backslash escapes the next.
     */
    private boolean matches(BaseData data, Object restriction, boolean isPattern) throws SQLException
    {
        String value = data.isNull() ? null : data.getString(0, exceptions);
        if (restriction instanceof String[]) {
            return java.util.Arrays.asList((String[])restriction).contains(value);
        }
        String text = (String)restriction;
        if (text.length() == 0) {
            return (value == null) || (value.length() == 0);
        }
        if ((value == null) || !isPattern) {
            return text.equals(value);
        }
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                if ((c == '\\') && (i + 1 < text.length())) {
                    c = text.charAt(++i);
                }
                regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        return java.util.regex.Pattern.compile(regex.toString(), java.util.regex.Pattern.DOTALL).matcher(value).matches();
    }
}
