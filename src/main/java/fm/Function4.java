package fm;

/** Delegate for a function with 4 parameters. */
public class Function4<T1, T2, T3, T4, R> extends BaseDelegate<Function4<T1, T2, T3, T4, R>> {
   @Override public Function4<T1, T2, T3, T4, R> newInstance() {
      return new Function4<T1, T2, T3, T4, R>();
   }

   @Override public Function4<T1, T2, T3, T4, R> self() {
      return this;
   }

   /** Invokes the first delegate function and returns its result, or null if there is none. */
   public R invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4) {
      // Returns inside the loop, so only the first of the delegates is invoked and any later ones
      // are skipped.
      for (Function4<T1, T2, T3, T4, R> i : getDelegates()) {
         return i.invoke(arg1, arg2, arg3, arg4);
      }

      return null;
   }
}
