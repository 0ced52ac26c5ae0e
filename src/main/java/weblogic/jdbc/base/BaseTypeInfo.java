package weblogic.jdbc.base;

/**
 * One row of DatabaseMetaData.getTypeInfo. Each field holds the column of the same name; a null
 * object field is reported as SQL NULL.
 */
public class BaseTypeInfo
{

	private static String footprint = "$Revision:   1.0  $";

	public String typeName;              // TYPE_NAME
	public int dataType;                 // DATA_TYPE, a java.sql.Types code
	/**
	 * The wrapper fields are the columns that may be NULL. The int and boolean fields always
	 * report a value, 0 or false where the source was NULL.
	 */
	public Integer precision;            // PRECISION
	public String literalPrefix;         // LITERAL_PREFIX
	public String literalSuffix;         // LITERAL_SUFFIX
	public String createParams;          // CREATE_PARAMS
	public int nullable;                 // NULLABLE, a DatabaseMetaData.typeNull... value
	public boolean caseSensitive;        // CASE_SENSITIVE
	public int searchable;               // SEARCHABLE, a DatabaseMetaData.typePred... value
	public Boolean unsignedAttribute;    // UNSIGNED_ATTRIBUTE
	public boolean fixedPrecScale;       // FIXED_PREC_SCALE
	public Boolean autoIncrement;        // AUTO_INCREMENT
	public String localTypeName;         // LOCAL_TYPE_NAME
	public Integer minimumScale;         // MINIMUM_SCALE
	public Integer maximumScale;         // MAXIMUM_SCALE
	public Integer sqlDataType;          // SQL_DATA_TYPE
	public Integer sqlDatetimeSub;       // SQL_DATETIME_SUB
	public Integer numPrecRadix;         // NUM_PREC_RADIX
}
