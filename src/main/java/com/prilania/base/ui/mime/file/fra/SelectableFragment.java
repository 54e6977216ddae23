/*
 * Base for fragments that must let a caller switch their edit state on or off through
 * setEditState.
 */
package com.prilania.base.ui.mime.file.fra;

import androidx.databinding.ViewDataBinding;

import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BaseViewModel;

public abstract class SelectableFragment<B extends ViewDataBinding, V extends BaseViewModel> extends BaseFragment<B, V> {
    public abstract void setEditState(boolean inEditState);
}
