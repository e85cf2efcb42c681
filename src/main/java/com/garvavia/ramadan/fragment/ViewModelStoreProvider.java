/*
 * Supplies a ViewModelStore by invoking the wrapped function and taking the store of the
 * ViewModelStoreOwner it returns; any other result makes the cast throw ClassCastException.
 */
package com.garvavia.ramadan.fragment;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProvider implements Function0<ViewModelStore> {
   final Function0 provider;

   public ViewModelStoreProvider(Function0 provider) {
      this.provider = provider;
   }

   @Override
   public final ViewModelStore invoke() {
      ViewModelStore store = ((ViewModelStoreOwner) this.provider.invoke()).getViewModelStore();
      return store;
   }
}
