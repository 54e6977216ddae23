/*
 * Maps a layout resource id to the hand-written binding class for that layout, so data binding can
 * build a binding for an inflated single-root view. getDataBinder compares layoutId against each
 * layout constant in turn and constructs the matching binding with the component and root view.
 * Each binding then looks up its own views in its constructor. A layout with no branch here gets a
 * null binding. The array overload, tag lookup and BR-id conversion return null or 0 for any
 * input.
 */
package androidx.databinding;

import android.view.View;

import com.gkdwy.wtwxyjgkd.R;
import com.prilania.base.databinding.ActivityChooseContactsBinding;
import com.prilania.base.databinding.ActivityDeviceInfoBinding;
import com.prilania.base.databinding.ActivityMainBinding;
import com.prilania.base.databinding.ActivityMediaFileBinding;
import com.prilania.base.databinding.ActivityReceiveCountBinding;
import com.prilania.base.databinding.ActivitySendBinding;
import com.prilania.base.databinding.FraContactBinding;
import com.prilania.base.databinding.FraFileManage2Binding;
import com.prilania.base.databinding.FraFileManageBinding;
import com.welnovel.tf.databinding.VbftActivityAffirmTransferBinding;
import com.welnovel.tf.databinding.VbftActivityReceiverBinding;

/**
 * What DataBindingUtil loads by this name: the binding class of each layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * A new binding class needs its own branch here, or binding its layout yields null. Each
     * branch creates a fresh binding, so every call looks up the views again.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) {
            return new ActivityMainBinding(component, view);
        } else if (layoutId == R.layout.activity_choose_contacts) {
            return new ActivityChooseContactsBinding(component, view);
        } else if (layoutId == R.layout.activity_device_info) {
            return new ActivityDeviceInfoBinding(component, view);
        } else if (layoutId == R.layout.activity_media_file) {
            return new ActivityMediaFileBinding(component, view);
        } else if (layoutId == R.layout.activity_receive_count) {
            return new ActivityReceiveCountBinding(component, view);
        } else if (layoutId == R.layout.activity_send) {
            return new ActivitySendBinding(component, view);
        } else if (layoutId == R.layout.fra_contact) {
            return new FraContactBinding(component, view);
        } else if (layoutId == R.layout.fra_file_manage) {
            return new FraFileManageBinding(component, view);
        } else if (layoutId == R.layout.fra_file_manage2) {
            return new FraFileManage2Binding(component, view);
        } else if (layoutId == R.layout.vbft_activity_affirm_transfer) {
            return new VbftActivityAffirmTransferBinding(component, view);
        } else if (layoutId == R.layout.vbft_activity_receiver) {
            return new VbftActivityReceiverBinding(component, view);
        }
        // Reached for any layout id not listed above, including ids from other modules.
        return null;
    }

    /**
     * Layouts whose root is several views get no binding, whatever the layout id.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Every tag maps to 0, so no layout can be resolved from a view's tag.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * No BR id has a name here; null comes back for every id.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
