package weblogic.jdbc.base;

import weblogic.util.UtilVectorUnsynced;

/**
 * Ordered list of BaseTypeInfo entries, kept in insertion order; indexes run from 0 to count() -
 * 1.
 */
public class BaseTypeInfos
{

	private static String footprint ="$Revision:   3.1.4.0  $"; 

	UtilVectorUnsynced typeInfos = new UtilVectorUnsynced();

	//----------------------------------------------------------------------------------
	public	void	
	add(BaseTypeInfo baseTypeInfo)
	{
		typeInfos.addElement(baseTypeInfo);
	}

	//----------------------------------------------------------------------------------
	// Note that we do no error checking - the caller is to ensure that index is not out of range.
	public	BaseTypeInfo	
	get(int index)
	{
		return ((BaseTypeInfo)typeInfos.elementAt(index));
	}


	//----------------------------------------------------------------------------------
	public	int	
	count()
	{
		return (typeInfos.size());
	}


	//----------------------------------------------------------------------------------
	// Replaces the element at index and returns the previous one.
	// Note that we do no error checking - the caller is to ensure that index is not out of range.
	public Object	
	set(int index, Object newValue)
	{
		Object			oldValue;

		// The old value is read first, so an out-of-range index fails before anything is replaced.
		oldValue = typeInfos.elementAt(index);
	
		typeInfos.setElementAt(newValue, index);

		return oldValue;
	}
					
}
