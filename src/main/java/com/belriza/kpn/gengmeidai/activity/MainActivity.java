/*
 * Hosts three tab fragments in one container and switches them from a RadioGroup. onCheckedChanged
 * creates each fragment on first use under a tag equal to the button id, then only hides and shows
 * it, so a tab keeps its state. currentFragment is the visible tab. It receives
 * onTabFragmentResume after each resume and each switch made while the activity is resumed, and it
 * receives every onActivityResult the host gets. isResumed keeps those resume calls from reaching
 * a fragment before the activity has resumed.
 */
package com.belriza.kpn.gengmeidai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.user.UserCenterFragment;
import com.belriza.kpn.gengmeidai.activity.user.UserFragment;

/**
 * The older tab host: WalletFragment (home), UserCenterFragment and UserFragment. The tab
 * fragments refresh only through onTabFragmentResume, which the host calls whenever a tab is
 * shown; screens they start on the host report back through onTabFragmentResult.
 */
@Deprecated
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /** Called when the tab becomes visible. */
    public interface OnTabFragmentResumeListener {
        void onTabFragmentResume();
    }

    /** Receives the results of screens the tab started on the host. */
    public interface OnTabFragmentResultListener {
        void onTabFragmentResult(int requestCode, int resultCode, Intent data);
    }

    private RadioGroup tabGroup;
    private Fragment currentFragment;
    /**
     * -1 means no tab shown yet, so the first check always switches.
     */
    private int currentTabId = -1;
    /**
     * True only between onResume and onPause; decides whether a switch refreshes the new tab at
     * once.
     */
    private boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        // The listener is set on the line above, so this check runs onCheckedChanged and adds the
        // home fragment during onCreate.
        setHomeChecked();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        notifyTabResume();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so a switch during pausing does not notify the tab.
        isResumed = false;
        super.onPause();
    }

    /** Shows the home (wallet) tab. */
    public void setHomeChecked() {
        tabGroup.check(R.id.tab_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Re-checking the shown tab does nothing; -1 comes from a cleared RadioGroup and is
        // ignored.
        if (checkedId == currentTabId || checkedId == -1) {
            return;
        }
        currentTabId = checkedId;
        // The button id as tag lets a later switch find the same fragment instead of adding a
        // second one.
        String tag = String.valueOf(checkedId);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            // Hidden rather than removed, so the old tab keeps its views and state.
            transaction.hide(currentFragment);
        }
        if (fragment == null) {
            if (checkedId == R.id.tab_user_center) {
                fragment = new UserCenterFragment();
            } else if (checkedId == R.id.tab_user) {
                fragment = new UserFragment();
            } else {
                // Any id other than the two user tabs, including tab_home, gets the wallet
                // fragment.
                fragment = new WalletFragment();
            }
            transaction.add(R.id.tab_content, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // commit is asynchronous; the fragment is added later unless pending transactions are
        // executed.
        transaction.commit();
        currentFragment = fragment;
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton tab = (RadioButton) group.getChildAt(i);
            // Only the checked tab takes the brand colour; the others get grey.
            tab.setTextColor(tab.getId() == checkedId ? ResConfig.get().commonColor : getResources().getColor(R.color.grey_text));
        }
        // Before the first resume the fragment has no view yet; onResume refreshes it then.
        if (isResumed) {
            // Runs the commit now so the fragment is attached before it is told to refresh.
            getSupportFragmentManager().executePendingTransactions();
            notifyTabResume();
        }
    }

    private void notifyTabResume() {
        if (currentFragment instanceof OnTabFragmentResumeListener) {
            ((OnTabFragmentResumeListener) currentFragment).onTabFragmentResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tabs start their screens on this activity, so their results are handed on here.
        if (currentFragment instanceof OnTabFragmentResultListener) {
            ((OnTabFragmentResultListener) currentFragment).onTabFragmentResult(requestCode, resultCode, data);
        }
    }
}
