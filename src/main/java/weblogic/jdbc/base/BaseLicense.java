package weblogic.jdbc.base;

/**
 * Base class to load driver specific license code.
 */
public class BaseLicense {

    private static String footprint=
        "$Revision:   3.6.1.0  $";

    /**
     *
     * Overridden by driver specific license classes
     *
     * @return returns the major release version
     */
    public int getMajorVer(){
      return 0;
    };

    /**
     *
     * Overridden by driver specific license classes
     *
     * @return returns the minor release version
     */
    public int getMinorVer(){
      return 0;
    };

    /**
     * Overridden by driver specific license classes
     *
     * @return true if the number of CPUs must be checked
     */
    public boolean doCPUCheck(){
        return true;
    }
}
