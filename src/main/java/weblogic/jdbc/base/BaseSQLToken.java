/*
 * Plain holder pairing a token's text with its integer type code.
 */
package weblogic.jdbc.base;

public class BaseSQLToken
{
	private static String footprint = "$Revision:   3.0.8.0  $";


	public String value;
	public int type;
}
