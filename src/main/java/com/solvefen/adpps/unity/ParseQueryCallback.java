/*
 * Adapts Parse's GetCallback to RxJava. done forwards the fetched object, the Parse error and the
 * package name, unchanged, to ParseResultHandler together with the SingleEmitter it was created
 * with. It keeps no other state.
 */
package com.solvefen.adpps.unity;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import io.reactivex.SingleEmitter;

/**
 * Trabajando la query con el parse
 */


public final class ParseQueryCallback implements GetCallback<ParseObject> {

   private final SingleEmitter emitter;
   private final String packageName;

   private ParseQueryCallback(SingleEmitter emitter, String packageName) {
      this.emitter = emitter;
      this.packageName = packageName;
   }

   public static GetCallback<ParseObject> create(SingleEmitter emitter, String packageName) {
      return new ParseQueryCallback(emitter, packageName);
   }

   @Override
   public final void done(ParseObject object, ParseException e) {
      ParseResultHandler.handle(this.emitter, this.packageName, object, e);
   }
}
