/*
 * Runs view setup for subclasses in a fixed order after the platform's own onViewCreated work:
 * initDependencies, bindViews, setupClickListeners, then observeData. onDestroyView empties the
 * view cache map if one has been created.
 */
package com.garvavia.ramadan.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public abstract class BaseViewCacheFragment extends Fragment {
    private HashMap findViewCache;

    public void clearViewCache() {
        HashMap cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Dependencies come first so that bindViews and the later steps can use what they set up.
        this.initDependencies();
        this.bindViews(view);
        this.setupClickListeners();
        this.observeData();
    }

    public abstract void setupClickListeners();

    public abstract void observeData();

    public abstract void initDependencies();

    public abstract void bindViews(View view);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
