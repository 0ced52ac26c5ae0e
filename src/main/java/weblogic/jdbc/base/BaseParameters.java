package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * The parameters of one statement execution, by one based index: the input value bound to each
 * marker and the out parameter registered for it (both for an INOUT parameter).  Direction 1 of
 * get and set means input, 2 means output.
 * <p>
 * Named parameters take the index slots in the order their names are first used; getName tells a
 * driver which name a slot carries.
 */
public class BaseParameters {
   private static String footprint = "$Revision:   1.0  $";

   /**
    * Values of the direction argument; any direction other than 2 is treated as input.
    */
   private static final int INPUT = 1;
   private static final int OUTPUT = 2;

   private BaseParameter[] inputs;
   private BaseParameter[] outputs;
   private String[] names;
   BaseExceptions exceptions;
   private BaseConnection connection;

   /**
    * Set whenever a parameter's SQL type or an out registration changes, so the driver binds the
    * parameters anew; the driver clears it once it has done so.
    */
   public boolean newParameterBindings = true;

   /**
    * The parameter descriptions by zero based index, or null while nothing describes them.
    */
   public BaseParameterInfo[] parameterMetaData;

   public BaseParameters(int count, BaseExceptions exceptions, BaseConnection connection) {
      this.inputs = new BaseParameter[count];
      this.outputs = new BaseParameter[count];
      this.names = new String[count];
      this.exceptions = exceptions;
      this.connection = connection;
   }

   /**
    * A new set holding copies of source's input values and out registrations.
    */
   public BaseParameters(BaseParameters source, BaseExceptions exceptions,
      BaseConnection connection) {
      this(source.count(), exceptions, connection);
      copy(source, exceptions, connection);
   }

   /**
    * Makes this set a copy of source: input values are copied so that later changes to either set
    * leave the other alone; out registrations are copied without their values.
    */
   public void copy(BaseParameters source, BaseExceptions exceptions,
      BaseConnection connection) {
      int count = source.count();
      this.exceptions = exceptions;
      this.connection = connection;
      // The arrays are only reallocated when the counts differ. Otherwise every slot is
      // overwritten below, so nothing of the old content survives.
      if (inputs.length != count) {
         inputs = new BaseParameter[count];
         outputs = new BaseParameter[count];
      }
      for (int i = 0; i < count; i++) {
         BaseParameter input = source.inputs[i];
         // Inputs keep their value. Outputs keep only their type, scale and transliterator, with
         // value type 0.
         inputs[i] = (input == null) ? null : copyParameter(input, true);
         BaseParameter output = source.outputs[i];
         outputs[i] = (output == null) ? null : copyParameter(output, false);
      }
      // Cloned, so a name assigned in one set takes no slot in the other.
      names = (String[])source.names.clone();
      newParameterBindings = source.newParameterBindings;
      // The array is shared, not copied: while it is non-null, setParameterInfo on either set
      // changes what both report.
      parameterMetaData = source.parameterMetaData;
   }

   public int count() {
      return inputs.length;
   }

   /**
    * The bound input (direction 1) or registered output (direction 2) at the one based index, or
    * null when there is none.  An input that holds no value yet counts as unbound.
    */
   public BaseParameter get(int index, int direction) throws SQLException {
      validateIndex(index);
      if (direction == OUTPUT) {
         return outputs[index - 1];
      }
      BaseParameter input = inputs[index - 1];
      // Type 0 is the empty parameter that getParameter creates; it counts as unbound until a
      // setter fills it.
      return (input != null && input.getType() != 0) ? input : null;
   }

   public BaseParameter get(String name, int direction) throws SQLException {
      int index = indexOf(name, false);
      // An unknown name gives null and leaves every slot free.
      return (index == 0) ? null : get(index, direction);
   }

   /**
    * Puts parameter in as the input (direction 1) or the out registration (direction 2) of the one
    * based index, replacing what was there.
    */
   public void set(int index, int direction, BaseParameter parameter)
      throws SQLException {
      validateIndex(index);
      if (direction == OUTPUT) {
         outputs[index - 1] = parameter;
      } else {
         inputs[index - 1] = parameter;
      }
      // Any set forces a rebind, even one that repeats the same value.
      newParameterBindings = true;
   }

   public void set(String name, int direction, BaseParameter parameter)
      throws SQLException {
      set(indexOf(name, true), direction, parameter);
   }

   /**
    * The input parameter at the one based index, made empty on first use, for a setter to fill.
    */
   public BaseParameter getParameter(int index) throws SQLException {
      validateIndex(index);
      if (inputs[index - 1] == null) {
         // Value type 0 and scale -1 make this parameter empty, so get still reports it as
         // unbound.
         inputs[index - 1] = new BaseParameter(0, 0, null, -1, connection);
      }
      return inputs[index - 1];
   }

   public BaseParameter getParameter(String name) throws SQLException {
      return getParameter(indexOf(name, true));
   }

   /**
    * The name of the one based index, or null when it was used by index only.
    */
   public String getName(int index) {
      // There is no index check here; an index outside 1..count throws
      // ArrayIndexOutOfBoundsException.
      return names[index - 1];
   }

   /**
    * Drops every input value (clearParameters); out registrations stay.
    */
   public void clearInput() {
      for (int i = 0; i < inputs.length; i++) {
         inputs[i] = null;
      }
      newParameterBindings = true;
   }

   /**
    * With removeRegistrations the out registrations are dropped; without it only their values
    * are, so each out parameter waits for a new value (type 0) from the next execution.
    */
   public void clearOutput(boolean removeRegistrations) {
      for (int i = 0; i < outputs.length; i++) {
         if (outputs[i] != null) {
            if (removeRegistrations) {
               outputs[i] = null;
               // Only removing a registration forces a rebind; clearing the values keeps the
               // bindings.
               newParameterBindings = true;
            } else {
               // A fresh copy drops the value of the previous execution and keeps sqlType, scale
               // and transliterator.
               outputs[i] = copyParameter(outputs[i], false);
            }
         }
      }
   }

   public boolean anyOutputParamsRegistered() {
      for (int i = 0; i < outputs.length; i++) {
         if (outputs[i] != null) {
            return true;
         }
      }
      return false;
   }

   /**
    * True when every parameter has an input value or an out registration.
    */
   public boolean haveMinimalBindings() throws SQLException {
      for (int i = 1; i <= inputs.length; i++) {
         // An INOUT parameter counts as bound through either of its two sides.
         if (get(i, INPUT) == null && outputs[i - 1] == null) {
            return false;
         }
      }
      return true;
   }

   /**
    * Stores the description of the zero based parameter index.
    */
   public void setParameterInfo(int index, BaseParameterInfo info) {
      if (parameterMetaData == null) {
         // Sized to the parameter count on first use. The index is zero based, unlike the rest of
         // this class, and one outside the array throws ArrayIndexOutOfBoundsException.
         parameterMetaData = new BaseParameterInfo[inputs.length];
      }
      parameterMetaData[index] = info;
   }

   /**
    * An index outside 1..count fails with 6010 (SQLState 07009).
    */
   private void validateIndex(int index) throws SQLException {
      if (index < 1 || index > inputs.length) {
         throw exceptions.getException(6010, "07009");
      }
   }

   /**
    * The one based index of name, compared without case.  With assign, an unknown name takes the
    * first slot no name holds yet; otherwise it gives 0.
    */
   private int indexOf(String name, boolean assign) throws SQLException {
      for (int i = 0; i < names.length; i++) {
         // A name already in use keeps its slot, whatever its case: "Id" finds the slot that "ID"
         // took.
         if (names[i] != null && names[i].equalsIgnoreCase(name)) {
            return i + 1;
         }
      }
      if (assign) {
         for (int i = 0; i < names.length; i++) {
            if (names[i] == null) {
               names[i] = name;
               return i + 1;
            }
         }
         // Once every slot holds a name, a new name fails like an out-of-range index. With 2
         // markers, "a" and "b" take 1 and 2, and "c" fails.
         throw exceptions.getException(6010, "07009");
      }
      return 0;
   }

   /**
    * A copy of parameter, with its value or, without withValue, as a registration that holds no
    * value yet.
    */
   private BaseParameter copyParameter(BaseParameter parameter, boolean withValue) {
      BaseParameter copy = new BaseParameter(parameter.sqlType, withValue ? parameter.getType() : 0,
         withValue ? parameter.getData() : null, parameter.scale, connection);
      copy.transliterator = parameter.transliterator;
      return copy;
   }
}
