/*
 * Stand-in for the maker's base library (com.viterbi.common): another name of
 * com.viterbi.common.utils.PermissionUtil.
 */
package com.viterbi.common.util;

public class PermissionUtil extends com.viterbi.common.utils.PermissionUtil {
}
