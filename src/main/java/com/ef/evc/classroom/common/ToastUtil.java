/*
 * Reuses one static Toast so each call replaces the visible text instead of queuing new toasts.
 * The context and duration of the first call stay for all later calls.
 */
package com.ef.evc.classroom.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
   private static Toast toast;

   private static Toast obtainToast(Context context, String text, int duration) {
      if(toast == null) {
         toast = Toast.makeText(context, text, duration);
      }

      return toast;
   }

   public static void showToast(Context context, String text) {
      // 0 is Toast.LENGTH_SHORT.
      int duration = 0;
      if(toast != null) {
         toast.setText(text);
      } else {
         toast = obtainToast(context, text, duration);
      }

      toast.show();
   }

   /**
    * duration is used only when no toast exists yet.
    */
   public static void showToast(Context context, String text, int duration) {
      if(toast != null) {
         toast.setText(text);
      } else {
         toast = obtainToast(context, text, duration);
      }

      toast.show();
   }
}
