/*
 * Stand-in for the maker's base library (com.viterbi.common), which no registry serves.
 */
package com.viterbi.common.base;

import androidx.databinding.ViewDataBinding;

/**
 * A BaseActivity variant; the stand-in adds nothing to it.
 */
public abstract class WrapperBaseActivity<B extends ViewDataBinding, P> extends BaseActivity<B, P> {
}
