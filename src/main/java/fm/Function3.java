package fm;

/** Delegate for a function with three parameters. */
public class Function3<T1, T2, T3, R> extends BaseDelegate<Function3<T1, T2, T3, R>> {
   @Override public Function3<T1, T2, T3, R> newInstance() {
      return new Function3<T1, T2, T3, R>();
   }

   @Override public Function3<T1, T2, T3, R> self() {
      return this;
   }

   /** Invokes the first delegate function and returns its result, or null if there is none. */
   public R invoke(T1 arg1, T2 arg2, T3 arg3) {
      // The loop returns on its first pass, so only the first delegate runs and its result is
      // returned.
      for (Function3<T1, T2, T3, R> i : getDelegates()) {
         return i.invoke(arg1, arg2, arg3);
      }

      return null;
   }
}
