package androidx.databinding;

import android.view.View;

/**
 * A binding of a layout that holds no variables or expressions, only its views looked up by id.
 * The data binding compiler is not part of this build, so the binding classes extend this by hand.
 */
public abstract class StaticLayoutBinding extends ViewDataBinding {

    protected StaticLayoutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(int id) {
        return (T) getRoot().findViewById(id);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
