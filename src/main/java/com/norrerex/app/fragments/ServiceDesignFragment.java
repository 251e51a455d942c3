/*
 * Wires rows of its layout to ServiceNavigator. initView attaches a DesignClickListener carrying a
 * position to each row, and a tap maps that position to a service id that is opened against the
 * host activity. The target depends only on the stored position, not on which view was tapped.
 */
package com.norrerex.app.fragments;

import android.view.View;

import com.norrerex.app.R;
import com.norrerex.app.servicelinks.ServiceNavigator;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.listener.MultiClickListener;

public class ServiceDesignFragment extends BaseFragment {

    @Override
    protected void initView(View view) {
        // a_layout_1 to a_layout_6 receive positions 1 to 6 in order; for example, a_layout_4 gets
        // 4 and opens service 40.
        view.findViewById(R.id.a_layout_1).setOnClickListener(new DesignClickListener(1));
        view.findViewById(R.id.a_layout_2).setOnClickListener(new DesignClickListener(2));
        view.findViewById(R.id.a_layout_3).setOnClickListener(new DesignClickListener(3));
        view.findViewById(R.id.a_layout_4).setOnClickListener(new DesignClickListener(4));
        view.findViewById(R.id.a_layout_5).setOnClickListener(new DesignClickListener(5));
        view.findViewById(R.id.a_layout_6).setOnClickListener(new DesignClickListener(6));
        // a_layout_8 reuses position 1, so a tap on it opens service 37, the same as a_layout_1.
        view.findViewById(R.id.a_layout_8).setOnClickListener(new DesignClickListener(1));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_design_layout;
    }

    private class DesignClickListener extends MultiClickListener {

        private final int position;

        public DesignClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onMultiClick(View v) {
            // The switch has no default, so a position without a matching case leaves the tap with
            // no effect.
            switch (position) {
                case 1:
                    ServiceNavigator.openService(getActivity(), 37);
                    break;
                case 2:
                    ServiceNavigator.openService(getActivity(), 35);
                    break;
                case 3:
                    ServiceNavigator.openService(getActivity(), 38);
                    break;
                case 4:
                    ServiceNavigator.openService(getActivity(), 40);
                    break;
                case 5:
                    ServiceNavigator.openService(getActivity(), 39);
                    break;
                case 6:
                    ServiceNavigator.openService(getActivity(), 388);
                    break;
                case 7:
                    ServiceNavigator.openService(getActivity(), 399);
                    break;
            }
        }
    }
}
