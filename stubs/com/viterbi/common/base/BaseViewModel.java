/*
 * Stand-in for the maker's base library (com.viterbi.common), which no registry serves.
 */
package com.viterbi.common.base;

/**
 * A type argument of the base screens; nothing of it is called.
 */
public class BaseViewModel {
}
