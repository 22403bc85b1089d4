package fm;

/** Delegate for a function with 6 parameters. */
public class Function6<T1, T2, T3, T4, T5, T6, R> extends BaseDelegate<Function6<T1, T2, T3, T4, T5, T6, R>> {
   @Override public Function6<T1, T2, T3, T4, T5, T6, R> newInstance() {
      return new Function6<T1, T2, T3, T4, T5, T6, R>();
   }

   @Override public Function6<T1, T2, T3, T4, T5, T6, R> self() {
      return this;
   }

   /** Invokes the first delegate function and returns its result, or null if there is none. */
   public R invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6) {
      // The first delegate's result is returned at once, so any further delegates in the list are
      // never invoked.
      for (Function6<T1, T2, T3, T4, T5, T6, R> i : getDelegates()) {
         return i.invoke(arg1, arg2, arg3, arg4, arg5, arg6);
      }

      return null;
   }
}
