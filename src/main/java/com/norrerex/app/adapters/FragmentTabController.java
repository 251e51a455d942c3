/*
 * Switches between a fixed list of fragments that share one container view in an activity. The
 * constructor adds the first three fragments to the container in a single transaction. showTab
 * hides every fragment except the chosen one. selectTab wraps showTab with pause and resume calls,
 * adds a fragment the first time it is selected, and calls the listener. selectedIndex, which
 * getCurrentFragment reads, is changed only by showTab.
 */
package com.norrerex.app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

public class FragmentTabController {
    private final List<Fragment> fragments;
    private final FragmentActivity activity;
    private final int containerId;

    /**
     * Starts at 0, so before any tab is selected getCurrentFragment returns fragments.get(0).
     */
    private int selectedIndex;
    private OnTabChangeListener listener;

    public FragmentTabController(FragmentActivity activity,List<Fragment> fragments,int containerId) {
        this.fragments = fragments;
        this.activity=activity;
        this.containerId=containerId;
        // The list needs at least three entries, or get(2) throws IndexOutOfBoundsException;
        // fragments past index 2 are not added here but by selectTab when first chosen.
        FragmentTransaction transaction=activity.getSupportFragmentManager().beginTransaction();
        //add all fragments
        VdsAgent.onFragmentTransactionAdd(transaction,containerId,fragments.get(1),transaction.add(containerId, fragments.get(1)));
        VdsAgent.onFragmentTransactionAdd(transaction,containerId,fragments.get(2),transaction.add(containerId, fragments.get(2)));
        // Index 0 is added after 1 and 2; in each line transaction.add is evaluated as an
        // argument, so it runs before the VdsAgent call.
        VdsAgent.onFragmentTransactionAdd(transaction,containerId,fragments.get(0),transaction.add(containerId, fragments.get(0)));
        //commit
        try {
            // Allowing state loss lets the commit go ahead after the activity has saved its state;
            // an exception is only printed, and then the fragments are not added.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onTabChanged(0);
        }
    }

    public void showTab(int idx){
        // Each fragment gets its own transaction, committed in list order; only the fragment at
        // idx is shown.
        for(int i=0;i<fragments.size();i++){
            Fragment fragment=fragments.get(i);
            FragmentTransaction ft=newTransaction(idx);
            if(idx==i){
                VdsAgent.onFragmentShow(ft,fragment,ft.show(fragment));
            }else{
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        }
        selectedIndex=idx;
    }

    private FragmentTransaction newTransaction(int idx) {
        FragmentTransaction transaction =activity.getSupportFragmentManager().beginTransaction();
        return transaction;
    }

    public Fragment getCurrentFragment(){
        return fragments.get(selectedIndex);
    }

    public void selectTab(int idx){
        Fragment tab=fragments.get(idx);
        FragmentTransaction ft = newTransaction(idx);
        // Read before showTab moves selectedIndex to idx, so the tab being left is the one paused.
        getCurrentFragment().onPause();//暂停当前tab
        if(tab.isAdded()){
            tab.onResume();
        }else{
            VdsAgent.onFragmentTransactionAdd(ft,containerId,tab,ft.add(containerId,tab));
        }
        showTab(idx);//显示目标tab
        ft.commitAllowingStateLoss();
        if (listener != null) {
            listener.onTabChanged(idx);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTabChangeListener {
        void onTabChanged(int position);
    }
}
