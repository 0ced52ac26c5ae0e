package weblogic.jdbc.base;

import java.sql.ResultSetMetaData;

import weblogic.util.UtilException;
import weblogic.util.UtilTransliterator;

/**
 * A BaseColumn is a class which represents an abstract database column,
 * and holds the various metadata attributes of that column that JDBC
 * asks for.
 */

public class BaseColumn {
    static private String footprint = "$Revision:   3.5.1.0  $";

    public BaseColumn(int type) {
        initializeFields();
        setType(type);
    }
    public BaseColumn() {
        initializeFields();
    }
    /**
     * Public so a column can be reset. label and name become null, the other strings empty;
     * nullability is unknown, and the column is searchable, writable and signed. baseDataType and
     * the transliterator fields are left as they were.
     */
    public void initializeFields() {
        this.catalogName = "";
        this.label = null;
        this.name = null;
        this.typeName = "";
        this.schemaName = "";
        this.tableName = "";
        this.isAutoIncrement = false;
        this.isCaseSensitive = false;
        this.isCurrency = false;
        this.isDefinitelyWritable = false;
        this.isWritable = true;
        this.isReadOnly = false;
        this.isNullable = ResultSetMetaData.columnNullableUnknown;
        this.isSearchable = SEARCHABLE;
        this.isHidden = false;
        this.displaySize = 0;
        this.precision = 0;
        this.scale = 0;
        this.isSigned = true;
        this.isKey = false;
    }
    
    // If a driver only knows the int type then this method should
    // be used so that the other meta data parameters can be initialized         
    public void setType(int type) {
        // Set the type
        this.type = type;
        
        // Get the meta-data information from the BaseData abstraction
        // (display size, precision, scale, base data type)
        int typeInfo[] = BaseData.getInfoForSQLType(this.type);
        
        // Set the other parameters. Default is to throw away values of
        // -1 leaving the initialized value instead.
        if (typeInfo[0] != -1) 
        {
            this.displaySize = typeInfo[0];
        }
        if (typeInfo[1] != -1) 
        {
            this.precision = typeInfo[1];
        }
        if (typeInfo[2] != -1) 
        {
            this.scale = typeInfo[2];
        }
        if (typeInfo[3] != -1) 
        {
            // baseDataType has no default in initializeFields, so a -1 here keeps its previous
            // value, which is 0 on a new object.
            this.baseDataType = typeInfo[3];
        }
    }
  
    public String catalogName;
    public int displaySize;
    public String label;
    public String name;
    public int type;
    public String typeName;
    public int precision;
    public int scale;
    public String schemaName;
    public String tableName;
    public boolean isAutoIncrement;
    
    public boolean isAutoIncrementDeterminedPostDescribe = false;
    
    public boolean isCaseSensitive;
    public boolean isCurrency;
    public boolean isDefinitelyWritable;
    public boolean isWritable;
    public boolean isReadOnly;
    public int isNullable;
    public int isSearchable;
    
    // Values for the isSearchable field
    public static final int UNSEARCHABLE = 1;
    public static final int LIKE_ONLY = 2;
    public static final int EXCEPT_LIKE = 3;
    public static final int SEARCHABLE = 4;
        
    public boolean isHidden;
    public boolean isSigned;
    public boolean isKey;
    public int baseDataType;
    public UtilTransliterator transliterator;
    public String transliteratorCharSet;
    
    /**
     * A set transliterator wins. Otherwise a new one is built from the charset on every call,
     * without caching. The result is null when neither is set or construction fails.
     */
    public UtilTransliterator getTransliterator(){
        UtilTransliterator trans = null;
        if (this.transliterator != null) {
            trans = this.transliterator;
        } else if (this.transliteratorCharSet != null) {
            // UtilException is swallowed, so callers must handle a null result.
            try {
                trans = UtilTransliterator.GetNewTransliterator(this.transliteratorCharSet);
            } catch (UtilException ue) {}
        }     
        return trans;
    }
}
