package com.norrerex.app.fragments;

import android.view.View;

import com.norrerex.app.R;
import com.norrerex.app.servicelinks.ServiceNavigator;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.listener.MultiClickListener;

public class ServiceCopyrightFragment extends BaseFragment {

    @Override
    protected void initView(View view) {
        // Positions 1 to 8 go to the a_layout rows in order, and 9 to 12 continue with z_layout_1
        // to z_layout_4, so each of these twelve rows gets its own position.
        view.findViewById(R.id.a_layout_1).setOnClickListener(new CopyrightClickListener(1));
        view.findViewById(R.id.a_layout_2).setOnClickListener(new CopyrightClickListener(2));
        view.findViewById(R.id.a_layout_3).setOnClickListener(new CopyrightClickListener(3));
        view.findViewById(R.id.a_layout_4).setOnClickListener(new CopyrightClickListener(4));
        view.findViewById(R.id.a_layout_5).setOnClickListener(new CopyrightClickListener(5));
        view.findViewById(R.id.a_layout_6).setOnClickListener(new CopyrightClickListener(6));
        view.findViewById(R.id.a_layout_7).setOnClickListener(new CopyrightClickListener(7));
        view.findViewById(R.id.a_layout_8).setOnClickListener(new CopyrightClickListener(8));
        view.findViewById(R.id.z_layout_1).setOnClickListener(new CopyrightClickListener(9));
        view.findViewById(R.id.z_layout_2).setOnClickListener(new CopyrightClickListener(10));
        view.findViewById(R.id.z_layout_3).setOnClickListener(new CopyrightClickListener(11));
        view.findViewById(R.id.z_layout_4).setOnClickListener(new CopyrightClickListener(12));
        // z_layout_5 is built with position 1, so tapping it opens service 125, the same target as
        // a_layout_1.
        view.findViewById(R.id.z_layout_5).setOnClickListener(new CopyrightClickListener(1));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_copyright_layout;
    }

    /**
     * An inner rather than static class, so onMultiClick can reach the enclosing fragment's
     * getActivity() for navigation.
     */
    private class CopyrightClickListener extends MultiClickListener {

        private final int position;

        public CopyrightClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onMultiClick(View v) {
            // Each case maps a position to a service id. For example, position 9 (z_layout_1)
            // gives 32 and position 11 (z_layout_3) gives 31. A position outside 1 to 12 matches
            // no case, so the tap does nothing.
            switch (position) {
                case 1:
                    ServiceNavigator.openService(getActivity(), 125);
                    break;
                case 2:
                    ServiceNavigator.openService(getActivity(), 25);
                    break;
                case 3:
                    ServiceNavigator.openService(getActivity(), 26);
                    break;
                case 4:
                    ServiceNavigator.openService(getActivity(), 27);
                    break;
                case 5:
                    ServiceNavigator.openService(getActivity(),28);
                    break;
                case 6:
                    ServiceNavigator.openService(getActivity(), 29);
                    break;
                case 7:
                    ServiceNavigator.openService(getActivity(), 291);
                    break;
                case 8:
                    ServiceNavigator.openService(getActivity(), 30);
                    break;
                case 9:
                    ServiceNavigator.openService(getActivity(), 32);
                    break;
                case 10:
                    ServiceNavigator.openService(getActivity(), 33);
                    break;
                case 11:
                    ServiceNavigator.openService(getActivity(), 31);
                    break;
                case 12:
                    ServiceNavigator.openService(getActivity(), 34);
                    break;
            }
        }
    }
}
