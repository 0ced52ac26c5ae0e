package weblogic.jdbcx.base;

/*
An object that wraps a real JDBC object and can be closed together
with the other dependents of its owner.

This is a package scoped interface.
*/

interface BaseDependent
{
   public static final String footprint =
      "$Revision:   3.0.8.0  $";

   /**
    * BaseDependents.doClose calls this for every dependent that is still reachable.
    */
   public abstract void doClose ();
   /**
    * BaseDependents.getDependent matches this by identity (==), not equals.
    */
   public abstract Object realObject ();
}
