/*
 * Holds the top bar, a FrameLayout container and an empty-state TextView of the media-file screen,
 * each looked up by id once when the binding is built.
 */
package com.prilania.base.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.StaticLayoutBinding;

import com.gkdwy.wtwxyjgkd.R;
import com.viterbi.common.widget.view.TopNavBar;

/**
 * Binding of layout/activity_media_file.xml: its views by id.
 */
public class ActivityMediaFileBinding extends StaticLayoutBinding {

    /**
     * All three are final and set only in the constructor.
     */
    public final TopNavBar topNavBar;
    public final FrameLayout container;
    public final TextView emptyView;

    public ActivityMediaFileBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        topNavBar = find(R.id.top_nav_bar);
        container = find(R.id.container);
        emptyView = find(R.id.empty_view);
    }
}
