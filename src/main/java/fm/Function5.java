package fm;

/** Delegate for a function with 5 parameters. */
public class Function5<T1, T2, T3, T4, T5, R> extends BaseDelegate<Function5<T1, T2, T3, T4, T5, R>> {
   @Override public Function5<T1, T2, T3, T4, T5, R> newInstance() {
      return new Function5<T1, T2, T3, T4, T5, R>();
   }

   @Override public Function5<T1, T2, T3, T4, T5, R> self() {
      return this;
   }

   /** Invokes the first delegate function and returns its result, or null if there is none. */
   public R invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5) {
      // Returning from the first iteration means only the first delegate is called; with none,
      // null is returned.
      for (Function5<T1, T2, T3, T4, T5, R> i : getDelegates()) {
         return i.invoke(arg1, arg2, arg3, arg4, arg5);
      }

      return null;
   }
}
