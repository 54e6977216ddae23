/*
 * Stand-in for the maker's base library (com.viterbi.common), which no registry serves; the app
 * names this class by its compiled short name.
 */
package com.viterbi.common.base;

/**
 * A view model type argument of the base screens; nothing of it is called.
 */
public class b_2 extends BaseViewModel {
}
