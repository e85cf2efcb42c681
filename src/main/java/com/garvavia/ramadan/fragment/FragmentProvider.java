/*
 * A function that returns the fragment given to its constructor; LocationFragment hands it to
 * ViewModelStoreProvider as the source of the store owner.
 */
package com.garvavia.ramadan.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

public final class FragmentProvider implements Function0<Fragment> {
   final Fragment fragment;

   public FragmentProvider(Fragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Fragment invoke() {
      return this.fragment;
   }
}
