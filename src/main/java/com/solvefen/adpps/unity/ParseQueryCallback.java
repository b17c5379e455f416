package com.solvefen.adpps.unity;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import io.reactivex.SingleEmitter;

/**
 * Trabajando la query con el parse
 */


public final class ParseQueryCallback implements GetCallback {

   private final SingleEmitter emitter;
   private final String packageName;

   private ParseQueryCallback(SingleEmitter emitter, String packageName) {
      this.emitter = emitter;
      this.packageName = packageName;
   }

   public static GetCallback create(SingleEmitter emitter, String packageName) {
      return new ParseQueryCallback(emitter, packageName);
   }

   /**
    * Typed callback. It and the raw overload below route the same way.
    */
   @Override
   public final void done(ParseObject object, ParseException e) {
      ParseResultHandler.handle(this.emitter, this.packageName, object, e);
   }

   @Override
   public final void done(Object object, Throwable e) {
      // The raw overload casts its arguments. Nulls pass the casts, but any other type throws
      // ClassCastException.
      ParseResultHandler.handle(this.emitter, this.packageName, (ParseObject) object, (ParseException) e);
   }
}
