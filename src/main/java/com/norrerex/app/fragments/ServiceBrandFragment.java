/*
 * Lays out a grid of service entries in four sections and opens the matching service when one is
 * tapped. Each view gets its own ItemClickListener holding a position and a section type, and on
 * click the listener maps that pair to a ServiceNavigator id or, for one entry, to MainActivity.
 * The presenter is a LeavePhonePresenter, and getNetData loads nothing.
 */
package com.norrerex.app.fragments;

import android.os.Bundle;
import android.view.View;

import com.norrerex.app.MainActivity;
import com.norrerex.app.R;
import com.norrerex.app.presenter.LeavePhonePresenter;
import com.norrerex.app.view2.NoOpView;
import com.norrerex.app.servicelinks.ServiceNavigator;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.util.ActivityNavigator;

public class ServiceBrandFragment extends MvpFragment implements NoOpView {
    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }

    @Override
    protected void initView(View view) {
        // Section 0 uses s_layout_1 to s_layout_8 as positions 1 to 8.
        view.findViewById(R.id.s_layout_1).setOnClickListener(new ItemClickListener(1, 0));
        view.findViewById(R.id.s_layout_2).setOnClickListener(new ItemClickListener(2, 0));
        view.findViewById(R.id.s_layout_3).setOnClickListener(new ItemClickListener(3, 0));
        view.findViewById(R.id.s_layout_4).setOnClickListener(new ItemClickListener(4, 0));
        view.findViewById(R.id.s_layout_5).setOnClickListener(new ItemClickListener(5, 0));
        view.findViewById(R.id.s_layout_6).setOnClickListener(new ItemClickListener(6, 0));
        view.findViewById(R.id.s_layout_7).setOnClickListener(new ItemClickListener(7, 0));
        view.findViewById(R.id.s_layout_8).setOnClickListener(new ItemClickListener(8, 0));
        // b_layout_t reuses position 8 of section 0, so it behaves exactly like s_layout_8.
        view.findViewById(R.id.b_layout_t).setOnClickListener(new ItemClickListener(8, 0));
        // Section 1 has positions 1 to 7 only, so the position 8 branch never receives type 1 from
        // these views.
        view.findViewById(R.id.a_layout_1).setOnClickListener(new ItemClickListener(1, 1));
        view.findViewById(R.id.a_layout_2).setOnClickListener(new ItemClickListener(2, 1));
        view.findViewById(R.id.a_layout_3).setOnClickListener(new ItemClickListener(3, 1));
        view.findViewById(R.id.a_layout_4).setOnClickListener(new ItemClickListener(4, 1));
        view.findViewById(R.id.a_layout_5).setOnClickListener(new ItemClickListener(5, 1));
        view.findViewById(R.id.a_layout_6).setOnClickListener(new ItemClickListener(6, 1));
        view.findViewById(R.id.a_layout_7).setOnClickListener(new ItemClickListener(7, 1));
        // Section 2 covers all eight positions.
        view.findViewById(R.id.b_layout_1).setOnClickListener(new ItemClickListener(1, 2));
        view.findViewById(R.id.b_layout_2).setOnClickListener(new ItemClickListener(2, 2));
        view.findViewById(R.id.b_layout_3).setOnClickListener(new ItemClickListener(3, 2));
        view.findViewById(R.id.b_layout_4).setOnClickListener(new ItemClickListener(4, 2));
        view.findViewById(R.id.b_layout_5).setOnClickListener(new ItemClickListener(5, 2));
        view.findViewById(R.id.b_layout_6).setOnClickListener(new ItemClickListener(6, 2));
        view.findViewById(R.id.b_layout_7).setOnClickListener(new ItemClickListener(7, 2));
        view.findViewById(R.id.b_layout_8).setOnClickListener(new ItemClickListener(8, 2));
        // Section 3 has positions 1 to 4, which are the only positions with a type 3 branch.
        view.findViewById(R.id.z_layout_1).setOnClickListener(new ItemClickListener(1, 3));
        view.findViewById(R.id.z_layout_2).setOnClickListener(new ItemClickListener(2, 3));
        view.findViewById(R.id.z_layout_3).setOnClickListener(new ItemClickListener(3, 3));
        view.findViewById(R.id.z_layout_4).setOnClickListener(new ItemClickListener(4, 3));
    }

    public LeavePhonePresenter newPresenter() {
        return new LeavePhonePresenter();
    }

    // Opens the service for a grid position; type selects the section the item belongs to
    private class ItemClickListener extends MultiClickListener {
        /**
         * Grid position, 1 to 8 in the views wired above; any other value makes onMultiClick
         * return without navigating.
         */
        private final int position;
        /**
         * Section index 0 to 3, which picks the id a position maps to.
         */
        private final int type;

        public ItemClickListener(int position, int type) {
            this.position = position;
            this.type = type;
        }

        /**
         * Resolves the pair through nested position tests. Each non-matching position falls into
         * the next inner block, so the code for position 8 is innermost and the code for position
         * 1 sits at the bottom. Any pair without a branch returns without navigating.
         */
        @Override
        public void onMultiClick(View view) {
            // The bundle is filled only in the MainActivity case.
            Bundle bundle = new Bundle();
            int position = this.position;
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position != 4) {
                            if (position != 5) {
                                if (position != 6) {
                                    if (position != 7) {
                                        // Position 8 is the only entry that can open an activity
                                        // instead of a service.
                                        if (position == 8) {
                                            int type = this.type;
                                            if (type == 0) {
                                                // Example: s_layout_8 or b_layout_t gives (8, 0),
                                                // which starts MainActivity with index 1 and from
                                                // set to brand.
                                                bundle.putInt("index", 1);
                                                bundle.putString("from", "brand");
                                                ActivityNavigator.start(ServiceBrandFragment.this.getActivity(), MainActivity.class, bundle);
                                                return;
                                            } else if (type != 1 && type == 2) {
                                                ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 20);
                                                return;
                                            } else {
                                                return;
                                            }
                                        }
                                        // Reached only for positions outside 1 to 8.
                                        return;
                                    }
                                    // Position 7: types 0, 1 and 2 map to 53, 12 and 20; for
                                    // example a_layout_7 gives (7, 1) and opens 12.
                                    int type = this.type;
                                    if (type == 0) {
                                        ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 53);
                                        return;
                                    } else if (type == 1) {
                                        ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 12);
                                        return;
                                    } else if (type == 2) {
                                        ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 20);
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                                // Position 6 has no type 3 branch; types 0, 1 and 2 map to 3, 11
                                // and 23.
                                int type = this.type;
                                if (type == 0) {
                                    ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 3);
                                    return;
                                } else if (type == 1) {
                                    ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 11);
                                    return;
                                } else if (type == 2) {
                                    ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 23);
                                    return;
                                } else {
                                    return;
                                }
                            }
                            // Position 5: types 0, 1 and 2 map to 4, 10 and 21; s_layout_5 gives
                            // (5, 0) and opens 4.
                            int type = this.type;
                            if (type == 0) {
                                ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 4);
                                return;
                            } else if (type == 1) {
                                ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 10);
                                return;
                            } else if (type == 2) {
                                ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 21);
                                return;
                            } else {
                                return;
                            }
                        }
                        // Position 4 is the last position with a type 3 entry: z_layout_4 gives
                        // (4, 3) and opens service 9.
                        int type = this.type;
                        if (type == 0) {
                            ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 2);
                            return;
                        } else if (type == 1) {
                            ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 16);
                            return;
                        } else if (type == 2) {
                            ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 22);
                            return;
                        } else if (type == 3) {
                            ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 9);
                            return;
                        } else {
                            return;
                        }
                    }
                    // Position 3: the four sections map to 52, 15, 19 and 8; for example
                    // b_layout_3 gives (3, 2) and opens 19.
                    int type = this.type;
                    if (type == 0) {
                        ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 52);
                        return;
                    } else if (type == 1) {
                        ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 15);
                        return;
                    } else if (type == 2) {
                        ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 19);
                        return;
                    } else if (type == 3) {
                        ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 8);
                        return;
                    } else {
                        return;
                    }
                }
                // Position 2: the four sections map to 51, 14, 18 and 7; s_layout_2 gives (2, 0)
                // and opens 51.
                int type = this.type;
                if (type == 0) {
                    ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 51);
                    return;
                } else if (type == 1) {
                    ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 14);
                    return;
                } else if (type == 2) {
                    ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 18);
                    return;
                } else if (type == 3) {
                    ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 7);
                    return;
                } else {
                    return;
                }
            }
            // Position 1: the four sections map to 1, 13, 17 and 6. No return is needed because
            // this is the method's last statement, and a type outside 0 to 3 does nothing.
            int type = this.type;
            if (type == 0) {
                ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 1);
            } else if (type == 1) {
                ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 13);
            } else if (type == 2) {
                ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 17);
            } else if (type == 3) {
                ServiceNavigator.openService(ServiceBrandFragment.this.getActivity(), 6);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_brand_layout;
    }

    /**
     * The grid is fixed in the layout, so nothing is fetched.
     */
    @Override
    public void getNetData() {
    }
}
